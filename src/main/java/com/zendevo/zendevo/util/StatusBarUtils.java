/*
 * Puts the window into an edge-to-edge layout with a transparent status bar. It also reports the
 * bar's pixel height, so callers can pad content that now lies under the bar.
 */
package com.zendevo.zendevo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Immersive status bar: the layout runs under a transparent status bar. */
public class StatusBarUtils
{
	public static void apply(Activity activity)
	{
		// Below Lollipop the window is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// The translucent flag must be cleared and the bar-background flag added, or
			// setStatusBarColor has no effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// These flags let the content extend under the status bar while keeping the layout
			// stable as bars show and hide.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	public static int getStatusBarHeight(Context context)
	{
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Reads the platform's status_bar_height dimension by name. It returns 0 when the resource
		// is not found.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
