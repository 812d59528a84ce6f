/*
 * Holds a context only to resolve string ids for the toast path.
 */
package com.zendevo.zendevo.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.common.userwidget.ToastUtil;

/**
 * Shows a short message for a screen: in the anchor when the anchor is a TextView tip bar,
 * otherwise as a toast.
 */
public class TipHelper
{
	private final Context context;

	public TipHelper(Context context)
	{
		this.context = context;
	}

	public void showMessage(View anchor, int resId)
	{
		if (anchor instanceof TextView) {
			((TextView) anchor).setText(resId);
			// Made visible after the text is set, so a hidden tip bar appears; nothing here hides
			// it again.
			anchor.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.showToast(context.getString(resId));
		}
	}
}
