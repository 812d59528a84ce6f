/*
 * Keeps the single toast currently shown in a static field. Each show cancels it before making a
 * new one from the application context, so rapid calls replace the message instead of queueing it.
 */
package com.zendevo.zendevo.common.userwidget;

import android.view.LayoutInflater;
import android.widget.Toast;

import com.zendevo.zendevo.ZendevoApplication;

/** Short messages over the app (application context); one toast at a time, so cancelToast hides it. */
public class ToastUtil
{
	private static Toast toast;

	public static void showToast(int resId)
	{
		showToast(ZendevoApplication.getAppContext().getString(resId));
	}

	public static void showToast(String text)
	{
		// Cancelling first keeps at most one toast on screen. Without it, each call would wait for
		// the previous toast to end.
		cancelToast();
		toast = Toast.makeText(ZendevoApplication.getAppContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	/** Shows the given layout as the toast. */
	public static void showCustom(int layoutRes)
	{
		cancelToast();
		toast = new Toast(ZendevoApplication.getAppContext());
		// The layout is inflated with no parent, so its root's layout parameters are not applied.
		toast.setView(LayoutInflater.from(ZendevoApplication.getAppContext()).inflate(layoutRes, null));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void cancelToast()
	{
		if (toast != null) {
			toast.cancel();
			// Clearing the field makes a second cancelToast call do nothing.
			toast = null;
		}
	}
}
