/*
 * Shared string keys plus process-wide flags kept as plain static fields. The flags aren't
 * volatile or synchronized. They hold whatever the last writer set, for as long as the process
 * lives, and every class that touches them sees the same values.
 */
package com.zendevo.zendevo.constant;

/** App-wide keys, intent extras and run-time flags. */
public class AppConstants
{
	/** Object-store key of the camera the live screen shows. */
	public static final String CURRENT_CAMERA = "current_camera";

	/** Key under which MainActivity registers itself with ZendevoApplication. */
	public static final String mainActivityKey = "main_activity";

	/** Extras of the device warning broadcast. */
	public static final String EXTRA_WARNING_MSG = "extra_warning_msg";
	public static final String EXTRA_WARNING_TYPE = "extra_warning_type";

	/** Grant status strings the cloud gives for a free cloud grant. */
	public static final String GRANT_STATUS_ACTIVATED = "1";
	public static final String GRANT_STATUS_UNACTIVATED = "0";

	/** Where a cloud promotion is shown. */
	public enum PromotionPosition
	{
		LIVE_BOTTOM
	}

	/** Push token of the current run (FCM or the app's own push service). */
	public static String pushToken = "";

	/** The home popup shows once per start; the exit dialog sets this again. */
	public static boolean showHomePopup = true;

	public static boolean exitRequested;

	public static boolean exitCleanup;

	public static boolean isActivatingFreeCloud;

	public static boolean needRefreshAdInfo;
}
