/*
 * Inflates a title and a single-choice ListView into a full-width focusable PopupWindow. A caller
 * may dim its activity with setBackgroundAlpha before showing, and the dismiss listener puts that
 * activity's alpha back to 1 however the pop-up closes. An option tap dismisses first and then
 * reports the position to the listener, if one is set.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xvimtech.XvimSmart.R;

/**
 * A pop-up list of options under a title. Tapping an option reports its position and closes the
 * pop-up; closing it also restores the background dimmed by setBackgroundAlpha.
 */
public class OptionPickerDialog {

    public interface OnOptionSelectListener {
        void onOptionSelected(int position);
    }

    private final PopupWindow popupWindow;
    private final ListView optionList;
    private OnOptionSelectListener listener;
    private Activity dimmedActivity;

    public OptionPickerDialog(Context context, String[] options, String title) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_option_picker, null);
        // The last argument makes the window focusable so it takes key input, letting back close
        // it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) content.findViewById(R.id.tv_picker_title)).setText(title);
        optionList = content.findViewById(R.id.lv_picker_options);
        optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        optionList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, options));
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onOptionSelected(position);
                }
            }
        });
        // An opaque white background, which also lets outside touches dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only set once setBackgroundAlpha has run; without that call closing leaves the
                // window alpha alone.
                if (dimmedActivity != null) {
                    setBackgroundAlpha(dimmedActivity, 1f);
                }
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    /** Marks the option currently in force. */
    public void setSelectedIndex(int index) {
        // In single-choice mode checking one item clears the one checked before.
        optionList.setItemChecked(index, true);
    }

    /** Dims the activity behind the pop-up (1 is not dimmed). */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        // Remembered so dismissal can restore it; the restoring call in onDismiss passes through
        // here too and stores the same activity again.
        dimmedActivity = activity;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
