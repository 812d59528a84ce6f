/*
 * Builds dialogs from a layout resource. The builder collects a layout, a size, cancelability and
 * texts keyed by view id. build() inflates the layout, sets each text and wraps the view in a
 * dialog with the myDialog style. Click listeners are attached afterwards through setOnViewClick,
 * which looks the id up in the same inflated view.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xvimtech.XvimSmart.R;

/**
 * A dialog made from a layout by BaseDialogBuilder, with the texts and size the builder set;
 * clicks on views of the layout are handled through setOnViewClick.
 */
public class BaseDialog extends Dialog {

    private final View contentView;

    /**
     * The constructor is private, so dialogs come only from BaseDialogBuilder.build().
     */
    private BaseDialog(Context context, View contentView) {
        super(context, R.style.myDialog);
        this.contentView = contentView;
        setContentView(contentView);
    }

    public void setOnViewClick(int viewId, View.OnClickListener listener) {
        // The id must exist in the layout, since the found view is used directly.
        contentView.findViewById(viewId).setOnClickListener(listener);
    }

    public static class BaseDialogBuilder {
        private final Context context;
        private int layoutId;
        private int width;
        private int height;
        private boolean cancelable = true;
        /**
         * Texts are keyed by view id. Setting the same id twice keeps the last text.
         */
        private final SparseArray<String> texts = new SparseArray<>();

        public BaseDialogBuilder(Context context) {
            this.context = context;
        }

        public BaseDialogBuilder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** Width and height in px (or a LayoutParams constant). */
        public BaseDialogBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public BaseDialogBuilder setText(int viewId, String text) {
            texts.put(viewId, text);
            return this;
        }

        public BaseDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BaseDialog build() {
            // setLayout must have been called first. The layout is inflated with no parent, so the
            // size comes from setSize, not from the root's layout parameters.
            View view = View.inflate(context, layoutId, null);
            // Every id given to setText must name a TextView, or a subclass of it, in this layout.
            for (int i = 0; i < texts.size(); i++) {
                ((TextView) view.findViewById(texts.keyAt(i))).setText(texts.valueAt(i));
            }
            BaseDialog dialog = new BaseDialog(context, view);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            // A width of 0 means setSize was never called, and the window keeps its default size.
            // The height is applied only together with a width.
            if (window != null && width != 0) {
                window.setLayout(width, height);
            }
            return dialog;
        }
    }
}
