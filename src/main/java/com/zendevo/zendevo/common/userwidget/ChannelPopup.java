/*
 * Builds a PopupWindow holding a single-choice ListView of the given names. The constructor marks
 * the current camera and wires item taps, and one of the two show methods sizes and places the
 * window before it appears. A tap dismisses the window first and then reports the tapped position
 * to the listener, which may be null.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zendevo.zendevo.util.DensityUtil;
import com.xvimtech.XvimSmart.R;

/**
 * Pop-up list of the user's cameras for switching the live view; the current one is checked.
 * showDown drops it under the title, showList opens it as a list in the middle of the screen.
 */
public class ChannelPopup {

    /** The position of the camera picked. */
    public interface OnChannelSelected {
        void onSelected(int index);
    }

    private final Context context;
    private final PopupWindow popupWindow;

    public ChannelPopup(Context context, int index, String[] items, final OnChannelSelected listener) {
        this.context = context;
        ListView listView = new ListView(context);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.popup_list_item, items));
        // An index outside the array, such as -1, leaves no item checked instead of failing.
        if (index >= 0 && index < items.length) {
            listView.setItemChecked(index, true);
        }
        listView.setBackgroundColor(context.getResources().getColor(R.color.live_popup_background));
        // Created without a size; showDown and showList set width and height each time before
        // showing.
        popupWindow = new PopupWindow(listView);
        // Focusable, outside-touchable and given a background drawable so that a tap outside or
        // back closes it; the drawable itself is fully transparent.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismissPopup();
            if (listener != null) {
                listener.onSelected(position);
            }
        });
    }

    /** Drops the list under anchor, width in dp. */
    public void showDown(View anchor, int widthDp) {
        // The width arrives in dp and is converted with DensityUtil.dp2px, then truncated to whole
        // pixels.
        popupWindow.setWidth((int) DensityUtil.dp2px(widthDp, context));
        popupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor);
    }

    /** Opens the list in the middle of the screen, width in dp and at most half the screen high. */
    public void showList(View anchor, int widthDp) {
        popupWindow.setWidth((int) DensityUtil.dp2px(widthDp, context));
        // Half of heightPixels, e.g. 960 on a display 1920 pixels high; a shorter list is still
        // given this full height.
        popupWindow.setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
