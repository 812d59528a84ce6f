/*
 * Horizontal row holding an EditText that fills the free width and a clear button after it, both
 * built in code rather than inflated. The hint and input type are read from the layout attributes
 * once, at construction. Every text or focus change runs refresh() to show or hide the button and
 * then notifies the listener, which may be unset.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A text field with a clear button that shows while the field has focus and text. It takes
 * android:hint and android:inputType from the layout and reports text, focus and clear to its
 * listener.
 */
public class CommonEditText extends LinearLayout {

    private final EditText editText;
    private final ImageView clearButton;
    private EditExpandListener listener;

    public interface EditExpandListener {
        void onTextChanged(String text);

        void onFocusChanged(boolean isFocus);

        void onClear();
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Indices follow this array: 0 reads the hint, 1 reads inputType, which falls back to
        // TYPE_CLASS_TEXT when the layout sets none.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        editText = new EditText(context);
        editText.setHint(a.getText(0));
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // Recycled only after both values are read, since the TypedArray may not be used
        // afterwards.
        a.recycle();
        editText.setSingleLine(true);
        // Zero width with weight 1 lets the field take all the space the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        clearButton.setOnClickListener(v -> {
            // Clearing fires the text watcher at once, so the listener gets onTextChanged with an
            // empty string before onClear.
            editText.setText("");
            if (listener != null) {
                listener.onClear();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            refresh();
            if (listener != null) {
                listener.onFocusChanged(hasFocus);
            }
        });
        // Runs once at build time, when the field has no focus, so the button starts hidden.
        refresh();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Puts the cursor after the new text; the watcher also reports this text to the listener.
        editText.setSelection(editText.length());
    }

    /** Shows the clear button only while the field has focus and text. */
    public void refresh() {
        clearButton.setVisibility(editText.hasFocus() && editText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setEditExpandFuncListener(EditExpandListener listener) {
        this.listener = listener;
    }
}
