/*
 * Static helpers for starting screens and adjusting the current window. The startActivity
 * overloads all funnel into startActivityWithExtras, which builds the Intent, adds a new-task flag
 * when the context is not an Activity, and finishes the caller only when it is one. The other
 * methods read or change the window's title, orientation and brightness, and report the device
 * language.
 */
package com.zendevo.zendevo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.xvimtech.XvimSmart.R;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * Starts screens. finishCaller finishes the calling activity after the start; extras are put on the
 * Intent under their keys.
 */
public class ActivityNavigator
{
	public static void startActivity(Context context, Class<?> cls, boolean finishCaller)
	{
		// Passing null extras adds no extras to the Intent.
		startActivityWithExtras(context, cls, finishCaller, null);
	}

	/** With animate, the new screen slides in from the right. */
	public static void startActivity(Context context, Class<?> cls, boolean finishCaller, boolean animate)
	{
		// The transition is set after the start, and after the finish when finishCaller is true,
		// which is when Android applies it to this change. A context that is not an Activity gets
		// no animation.
		startActivity(context, cls, finishCaller);
		if (animate && context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	public static void startActivityWithExtras(Context context, Class<?> cls, boolean finishCaller, Map<String, Serializable> extras)
	{
		Intent intent = new Intent(context, cls);
		// Each entry's value is stored as a Serializable extra, and a repeated key keeps the last
		// value written.
		if (extras != null) {
			for (Map.Entry<String, Serializable> entry : extras.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		// Starting from a non-Activity context such as the application or a service needs
		// FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// finishCaller has no effect for contexts that are not Activities.
		if (finishCaller && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/** Called before setContentView: drops the title bar and keeps the screen in portrait. */
	public static void setupWindow(Activity activity, boolean noTitle, boolean portrait)
	{
		if (noTitle) {
			// An AppCompatActivity needs the support call to drop its action bar. Both calls must
			// come before setContentView.
			if (activity instanceof AppCompatActivity) {
				((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
			} else {
				activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
		}
		if (portrait) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/** The system screen brightness, 0-255. */
	public static int getBrightness(Activity activity)
	{
		// 255 is returned when the setting cannot be found.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static int getBrightnessMode(Activity activity)
	{
		// Returns SCREEN_BRIGHTNESS_MODE_MANUAL or SCREEN_BRIGHTNESS_MODE_AUTOMATIC. Manual is
		// used when the setting is absent.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/** Sets this window's brightness, 0.0-1.0. */
	public static void setBrightness(Activity activity, float brightness)
	{
		// Only this window changes and the system setting is left as it is. A negative value such
		// as -1 makes the window follow the system brightness again.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness;
		activity.getWindow().setAttributes(params);
	}

	public static boolean isChinese()
	{
		// Only the language code is compared, so both zh-CN and zh-TW count as Chinese.
		return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
	}
}
