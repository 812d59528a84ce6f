/*
 * Title-less dialog showing only a progress spinner on a transparent window.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** A spinner over the screen while work runs; cancelable lets back close it. */
public class LoadingDialog extends Dialog
{
	public LoadingDialog(Context context, boolean cancelable)
	{
		super(context);
		// Must come before setContentView, which installs the window decor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCancelable(cancelable);
		// Touching outside never closes it, even when cancelable is true.
		setCanceledOnTouchOutside(false);
	}
}
