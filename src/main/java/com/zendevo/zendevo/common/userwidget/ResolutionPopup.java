/*
 * Builds a single-choice list of the given items inside a pop-up window that closes when the user
 * touches outside it. The constructor marks the current item as checked and routes a click on any
 * row to the listener, after the window is closed. show measures the list first, so that the
 * window can be placed with its edge against the anchor. The streamMode flag does not change what
 * is shown.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xvimtech.XvimSmart.R;

/**
 * Pop-up list of the definitions (stream types or stream modes) a camera offers; the current one
 * is checked. It opens above the definition button, or beside it in full screen.
 */
public class ResolutionPopup {

    /** The position of the definition picked. */
    public interface OnResolutionSelected {
        void onSelected(int index);
    }

    private final PopupWindow popupWindow;
    private final ListView listView;

    /**
     * index is the item to check. Any value outside 0..items.length-1, such as -1, leaves every
     * row unchecked.
     */
    public ResolutionPopup(Context context, int index, String[] items, final OnResolutionSelected listener) {
        listView = new ListView(context);
        // Single-choice mode is what lets setItemChecked draw one row as selected.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.popup_list_item, items));
        if (index >= 0 && index < items.length) {
            listView.setItemChecked(index, true);
        }
        listView.setBackgroundColor(context.getResources().getColor(R.color.live_popup_background));
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is focusable and touchable outside, and it has a background drawable.
        // Together these make a touch outside the list or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The window closes before the listener runs, so a listener that opens another pop-up
            // does not stack it over this one.
            dismissPopup();
            if (listener != null) {
                listener.onSelected(position);
            }
        });
    }

    /**
     * streamMode tells whether the items are stream modes or stream types; both lists look the
     * same. In full screen the list opens to the left of anchor, otherwise above it.
     */
    public void show(View anchor, boolean streamMode, boolean fullScreen) {
        // The window is not shown yet, so the list is measured without limits to learn its natural
        // width and height for placement.
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (fullScreen) {
            // The list's right edge meets the anchor's left edge. For example, an anchor at x=900
            // with a list 250 wide gives x=650.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - listView.getMeasuredWidth(), location[1]);
        } else {
            // The list's bottom meets the anchor's top. For example, an anchor at (600, 1500) with
            // a list 400 high gives (600, 1100).
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - listView.getMeasuredHeight());
        }
    }

    public void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
