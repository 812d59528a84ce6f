/*
 * Answers questions about cameras and the app for the rest of the code. It covers the device kind
 * a UID names, the features a product reports through its abilities bit set and chip platform,
 * whether schedules and detection areas are full, where photos and recordings are stored, which
 * web and push addresses to use, and how the window handles full screen and notches. Almost every
 * check is a pure function of a Camera, ProductAllInfo or UID and returns false for null. The
 * camera list lives in ActivityStack.cameras, which this class fills and sorts under that list's
 * lock and searches on a copy. A few static fields hold app-wide state that other code sets.
 */
package com.zendevo.zendevo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.xvimtech.XvimSmart.R;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.EDefinitionMode;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.EPedestrianDetectType;
import com.zendevo.zendevo.request.PushServerLoginRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Camera rules and app-wide helpers.
 *
 * UIDs: 20 letters or digits, or 24 where the last four are the product code. Code character 0
 * (index 20) is the connection kind the add flow reads ('4' NVR, '8' station); character 1
 * (index 21) is the device kind: 'B' doorbell, 'L' spotlight, 'F' floodlight, 'R' IPC R5, 'C' IPC
 * on the IoT platform; character 3 (index 23) is a hex digit of model features: 1 siren,
 * 2 linkage, 4 face detection.
 *
 * Product features: ProductAllInfo.abilities is a set of the ABILITY_* bits below, as the device
 * reports them; ProductAllInfo.platType is the chip platform (PLAT_*).
 */
public class CameraUtils
{
	/**
	 * Each ability is one bit of the 64-bit abilities value. For example, a product with PTZ and
	 * audio reports 1 | 32 = 33. Bits 32 and above only fit because the constants are long.
	 */
	public static final long ABILITY_PTZ = 1L;
	public static final long ABILITY_OPTICAL_ZOOM = 1L << 1;
	public static final long ABILITY_DIGITAL_ZOOM = 1L << 2;
	public static final long ABILITY_PRESET = 1L << 3;
	public static final long ABILITY_CRUISE = 1L << 4;
	public static final long ABILITY_AUDIO = 1L << 5;
	public static final long ABILITY_TALK = 1L << 6;
	public static final long ABILITY_ROTATION = 1L << 7;
	public static final long ABILITY_EPT = 1L << 8;
	public static final long ABILITY_NIGHT_VISION = 1L << 9;
	public static final long ABILITY_IR_CUT = 1L << 10;
	public static final long ABILITY_WHITE_LIGHT = 1L << 11;
	public static final long ABILITY_FLIP = 1L << 12;
	public static final long ABILITY_MIRROR = 1L << 13;
	public static final long ABILITY_SLEEP = 1L << 14;
	public static final long ABILITY_SCHEDULE_SLEEP = 1L << 15;
	public static final long ABILITY_SMART_TRACKING = 1L << 16;
	public static final long ABILITY_HUMAN = 1L << 17;
	public static final long ABILITY_VEHICLE = 1L << 18;
	public static final long ABILITY_PEDESTRIAN = 1L << 19;
	public static final long ABILITY_FACE_DETECT = 1L << 20;
	public static final long ABILITY_BATTERY = 1L << 21;
	public static final long ABILITY_BULLET = 1L << 22;
	public static final long ABILITY_ALARM_DETECTION = 1L << 23;
	public static final long ABILITY_ALARM_LINKAGE = 1L << 24;
	public static final long ABILITY_WHITE_LIGHT_LINKAGE = 1L << 25;
	public static final long ABILITY_NEW_ALARM_PROTOCOL = 1L << 26;
	public static final long ABILITY_DETECT_AREA = 1L << 27;
	public static final long ABILITY_RECORD_DURATION = 1L << 28;
	public static final long ABILITY_DYNAMIC_RECORD_DURATION = 1L << 29;
	public static final long ABILITY_DEVICE_PUSH_INTERVAL = 1L << 30;
	public static final long ABILITY_PUSH_INTERVAL = 1L << 31;
	public static final long ABILITY_PIR_SCHEDULE = 1L << 32;
	public static final long ABILITY_PIR_AREA = 1L << 33;
	public static final long ABILITY_PIR_TRIGGER_INTERVAL = 1L << 34;
	public static final long ABILITY_VQE = 1L << 35;
	public static final long ABILITY_AEC = 1L << 36;
	public static final long ABILITY_JSON_COMMANDS = 1L << 37;
	public static final long ABILITY_EXTRA_CONFIG = 1L << 38;
	public static final long ABILITY_FIXED_STREAM = 1L << 39;
	public static final long ABILITY_RICH_MEDIA = 1L << 40;
	public static final long ABILITY_STORE = 1L << 41;

	/**
	 * platType values. A camera without product info reads as 0, which matches none of them.
	 */
	public static final int PLAT_MSTAR_313E = 1;
	public static final int PLAT_MSTAR_400W = 2;
	public static final int PLAT_MSTAR_337DE = 3;
	public static final int PLAT_IVY = 4;

	/** A schedule day with every half hour on (48 bits). */
	private static final long FULL_DAY = (1L << 48) - 1;

	/** Area coordinates are in 1/10000 of the picture. */
	private static final int FULL_AREA = 10000;

	/**
	 * null until onAppForeground first runs.
	 */
	public static NotificationManager notificationManager;

	/**
	 * Multi-device live view is on until setDoubleSwitch turns it off.
	 */
	private static boolean doubleSwitch = true;

	private static boolean appExiting;

	// ---- the add-device flow ----

	/** Finishes every activity of the current flow (ActivityStack.activityList). */
	public static void finishAddDeviceActivities()
	{
		// The loop walks a snapshot taken before clearing, so changes to
		// ActivityStack.activityList during the finishes cannot disturb it.
		List<Activity> activities = new ArrayList<>(ActivityStack.activityList);
		ActivityStack.activityList.clear();
		for (Activity activity : activities) {
			// Activities already finishing are skipped, so finish is never called twice on the
			// same one.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static int dpToPx(Context context, float dp)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
		// 2.75 gives 27.5 + 0.5, which becomes 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// ---- UIDs ----

	public static boolean isValidUid(String uid)
	{
		// Exactly 20 or 24 ASCII letters and digits. Lengths 21 to 23, other characters and null
		// all fail.
		return uid != null && uid.matches("^[0-9A-Za-z]{20}([0-9A-Za-z]{4})?$");
	}

	private static char kindOf(String uid)
	{
		// Only 24-character UIDs carry a kind. Others give char 0, which matches no kind letter.
		// Upper-casing makes 'b' count the same as 'B'. The rest of the UID is not validated here.
		return uid != null && uid.length() == 24 ? Character.toUpperCase(uid.charAt(21)) : 0;
	}

	private static int modelFeatures(String uid)
	{
		if (uid == null || uid.length() != 24) {
			return 0;
		}
		// Character.digit returns -1 for a non-hex character, and max turns that into 0, meaning
		// no features. For example, '5' gives 5, which is siren plus face detection, and 'F' gives
		// all three.
		return Math.max(0, Character.digit(uid.charAt(23), 16));
	}

	public static boolean isDoorbellUid(String uid)
	{
		return kindOf(uid) == 'B';
	}

	public static boolean isSpotlightUid(String uid)
	{
		return kindOf(uid) == 'L';
	}

	public static boolean isFloodlightUid(String uid)
	{
		return kindOf(uid) == 'F';
	}

	public static boolean isIpcR5Uid(String uid)
	{
		return kindOf(uid) == 'R';
	}

	public static boolean isIpcUid(String uid)
	{
		return kindOf(uid) == 'C';
	}

	/** Devices of the IoT platform: the R5 and the platform IPCs. */
	public static boolean isIotUid(String uid)
	{
		return isIpcR5Uid(uid) || isIpcUid(uid);
	}

	/** A device the LAN add flow can add: a valid UID that is not an NVR or a station. */
	public static boolean isSupportedUid(String uid)
	{
		if (!isValidUid(uid)) {
			return false;
		}
		// A 20-character UID has no product code and is always supported. For a 24-character UID,
		// a '4' or '8' at index 20 rejects it.
		return uid.length() == 20 || (uid.charAt(20) != '4' && uid.charAt(20) != '8');
	}

	public static boolean isSirenModelUid(String uid)
	{
		return (modelFeatures(uid) & 1) != 0;
	}

	public static boolean isLinkageModelUid(String uid)
	{
		return (modelFeatures(uid) & 2) != 0;
	}

	public static boolean isFaceDetectModelUid(String uid)
	{
		return (modelFeatures(uid) & 4) != 0;
	}

	// ---- the user's devices ----

	/** Fills ActivityStack.cameras with the stored cameras of the signed-in user. */
	public static void initCameraList(List<Camera> cameras, String userName)
	{
		// A list belonging to any other user name is dropped, and null leaves the current list
		// unchanged.
		if (cameras == null || !TextUtils.equals(userName, Account.getInstance().getUserName())) {
			return;
		}
		// Writers lock the list object itself, so any other code changing ActivityStack.cameras
		// must do the same.
		synchronized (ActivityStack.cameras) {
			ActivityStack.cameras.clear();
			ActivityStack.cameras.addAll(cameras);
		}
	}

	/** Puts ActivityStack.cameras in name order. */
	public static void refreshCameraList()
	{
		synchronized (ActivityStack.cameras) {
			// The order comes from Camera's own compareTo.
			Collections.sort(ActivityStack.cameras);
		}
	}

	public static Camera findCameraByUid(String uid)
	{
		// The loop walks a copy, so the list changing during the search cannot break iteration.
		// The match ignores case, and the first match wins.
		for (Camera camera : new ArrayList<>(ActivityStack.cameras)) {
			if (uid != null && uid.equalsIgnoreCase(camera.getIpcUid())) {
				return camera;
			}
		}
		return null;
	}

	/** The camera whose cloud id (ivid) is cloudId. */
	public static Camera findCameraByCloudId(String cloudId)
	{
		for (Camera camera : new ArrayList<>(ActivityStack.cameras)) {
			// Unlike the UID search, cloud ids must match exactly, including case.
			if (cloudId != null && cloudId.equals(camera.getIvid())) {
				return camera;
			}
		}
		return null;
	}

	// ---- device kinds and state ----

	private static boolean has(ProductAllInfo info, long ability)
	{
		// True when any bit of ability is set in abilities. With a single-bit constant, that means
		// the feature is present.
		return info != null && (info.abilities & ability) != 0;
	}

	private static boolean has(Camera camera, long ability)
	{
		return camera != null && has(camera.getProductAllInfo(), ability);
	}

	private static int platType(Camera camera)
	{
		return camera == null || camera.getProductAllInfo() == null ? 0 : camera.getProductAllInfo().platType;
	}

	/** A doorbell of the classic platform. */
	public static boolean isDoorbell(Camera camera)
	{
		// Doorbell UIDs split on isNewIOTPlatform, so a doorbell is either isDoorbell or
		// isIotDoorbell, never both.
		return camera != null && !camera.isNewIOTPlatform() && isDoorbellUid(camera.getIpcUid());
	}

	/** A doorbell of the IoT platform. */
	public static boolean isIotDoorbell(Camera camera)
	{
		return camera != null && camera.isNewIOTPlatform() && isDoorbellUid(camera.getIpcUid());
	}

	public static boolean isBulletCamera(Camera camera)
	{
		return has(camera, ABILITY_BULLET);
	}

	public static boolean isBatteryCamera(Camera camera)
	{
		return has(camera, ABILITY_BATTERY);
	}

	public static boolean isConnected(Camera camera)
	{
		return camera != null && camera.getIsConnected();
	}

	public static boolean isOnline(Camera camera)
	{
		return camera != null && camera.isOnline();
	}

	public static boolean isIvySeries(Camera camera)
	{
		return platType(camera) == PLAT_IVY;
	}

	public static boolean isMstar313E(Camera camera)
	{
		return platType(camera) == PLAT_MSTAR_313E;
	}

	public static boolean isMstar400W(Camera camera)
	{
		return platType(camera) == PLAT_MSTAR_400W;
	}

	public static boolean isMstar337DE(Camera camera)
	{
		return platType(camera) == PLAT_MSTAR_337DE;
	}

	/** Old products of the MJPEG line, which keep no push-interval setting. */
	public static boolean isLegacyProduct(String productName)
	{
		// The prefix check ignores case, so "mj100" counts too.
		return productName != null && productName.toUpperCase(Locale.US).startsWith("MJ");
	}

	/** The firmware red dot: a newer firmware exists for the camera. */
	public static boolean needShowRedDot(Camera camera)
	{
		return camera != null && camera.getFirmwareState() == EFirmwareVersion.HASNEWVERSION;
	}

	/** Visitors of a shared camera cannot start a cruise. */
	public static boolean isCruiseDisabled(Camera camera)
	{
		// Any permission other than ADMIN disables it. A null camera does not count as disabled.
		return camera != null && camera.getPermission() != ECameraPermission.ADMIN;
	}

	// ---- product features ----

	public static boolean isSupportPtz(ProductAllInfo info)
	{
		return has(info, ABILITY_PTZ);
	}

	public static boolean isSupportOpticalZoom(ProductAllInfo info)
	{
		return has(info, ABILITY_OPTICAL_ZOOM);
	}

	public static boolean isSupportDigitalZoom(ProductAllInfo info)
	{
		return has(info, ABILITY_DIGITAL_ZOOM);
	}

	public static boolean isSupportZoom(ProductAllInfo info)
	{
		// Either kind of zoom is enough.
		return isSupportOpticalZoom(info) || isSupportDigitalZoom(info);
	}

	/** Pan/tilt together with zoom. */
	public static boolean isSupportZoomPtz(ProductAllInfo info)
	{
		return isSupportPtz(info) && isSupportZoom(info);
	}

	/** Any lens control: pan/tilt or zoom. */
	public static boolean isSupportPtzControl(ProductAllInfo info)
	{
		return isSupportPtz(info) || isSupportZoom(info);
	}

	public static boolean hasPtzFeature(ProductAllInfo info)
	{
		// Gives the same answer as isSupportPtzControl.
		return isSupportPtzControl(info);
	}

	public static boolean isSupportPreset(ProductAllInfo info)
	{
		return has(info, ABILITY_PRESET);
	}

	public static boolean isSupportPtzPreset(ProductAllInfo info)
	{
		return isSupportPtz(info) && isSupportPreset(info);
	}

	public static boolean isSupportAudio(ProductAllInfo info)
	{
		return has(info, ABILITY_AUDIO);
	}

	public static boolean isSupportTalk(ProductAllInfo info)
	{
		return has(info, ABILITY_TALK);
	}

	public static boolean isSupportRotation(ProductAllInfo info)
	{
		return has(info, ABILITY_ROTATION);
	}

	public static boolean isSupportEpt(ProductAllInfo info)
	{
		return has(info, ABILITY_EPT);
	}

	/** Stream-mode products switch between more definitions. */
	public static EDefinitionMode getDefinitionMode(ProductAllInfo info)
	{
		// No info, or no stream mode, gives NORMAL.
		return info != null && info.bStreamMode ? EDefinitionMode.STREAM_MODE : EDefinitionMode.NORMAL;
	}

	public static boolean isSupportStreamMode(Camera camera)
	{
		return camera != null && camera.getProductAllInfo() != null && camera.getProductAllInfo().bStreamMode;
	}

	public static boolean isFixedStream(Camera camera)
	{
		return has(camera, ABILITY_FIXED_STREAM);
	}

	public static boolean isSupportCruise(Camera camera)
	{
		// A cruise bit without PTZ does not count.
		return has(camera, ABILITY_PTZ) && has(camera, ABILITY_CRUISE);
	}

	public static boolean isSupportNightVision(Camera camera)
	{
		return has(camera, ABILITY_NIGHT_VISION);
	}

	public static boolean isSupportIrCut(Camera camera)
	{
		return has(camera, ABILITY_IR_CUT);
	}

	public static boolean isSupportWhiteLight(Camera camera)
	{
		return has(camera, ABILITY_WHITE_LIGHT);
	}

	public static boolean isSupportWhiteLightLinkage(Camera camera)
	{
		return has(camera, ABILITY_WHITE_LIGHT_LINKAGE);
	}

	public static boolean isSupportFlip(Camera camera)
	{
		return has(camera, ABILITY_FLIP);
	}

	public static boolean isSupportMirror(Camera camera)
	{
		return has(camera, ABILITY_MIRROR);
	}

	public static boolean isSupportSleep(Camera camera)
	{
		return has(camera, ABILITY_SLEEP);
	}

	public static boolean isSupportScheduleSleep(Camera camera)
	{
		return has(camera, ABILITY_SCHEDULE_SLEEP);
	}

	public static boolean isSupportSmartTracking(Camera camera)
	{
		return has(camera, ABILITY_SMART_TRACKING);
	}

	public static boolean isSupportHumanRecognition(Camera camera)
	{
		return has(camera, ABILITY_HUMAN);
	}

	public static boolean isSupportVehicleRecognition(Camera camera)
	{
		return has(camera, ABILITY_VEHICLE);
	}

	/** DEVICE when the camera detects people itself, OML when the cloud service does, else NONE. */
	public static int getPedestrianDetectType(Camera camera)
	{
		// The device ability is checked first, so a camera that has it and also the cloud service
		// gets DEVICE. Results are enum ordinals, so reordering EPedestrianDetectType changes the
		// numbers callers see.
		if (has(camera, ABILITY_PEDESTRIAN)) {
			return EPedestrianDetectType.DEVICE.ordinal();
		}
		if (camera != null && camera.isIntelligentCloudService()) {
			return EPedestrianDetectType.OML.ordinal();
		}
		return EPedestrianDetectType.NONE.ordinal();
	}

	public static boolean isSupportPedestrianDetect(Camera camera)
	{
		return getPedestrianDetectType(camera) != EPedestrianDetectType.NONE.ordinal();
	}

	public static boolean isSupportFaceDetect(Camera camera)
	{
		return has(camera, ABILITY_FACE_DETECT);
	}

	public static boolean isSupportAlarmDetection(Camera camera)
	{
		return has(camera, ABILITY_ALARM_DETECTION);
	}

	public static boolean isSupportAlarmLinkage(Camera camera)
	{
		return has(camera, ABILITY_ALARM_LINKAGE);
	}

	public static boolean isNewAlarmProtocol(Camera camera)
	{
		return has(camera, ABILITY_NEW_ALARM_PROTOCOL);
	}

	public static boolean isDetectAreaHidden(Camera camera)
	{
		// The bit is inverted: a product without it has the area setting hidden.
		// isPushIntervalHidden works the same way.
		return !has(camera, ABILITY_DETECT_AREA);
	}

	public static boolean isSupportRecordDuration(Camera camera)
	{
		return has(camera, ABILITY_RECORD_DURATION);
	}

	public static boolean isSupportDynamicRecordDuration(Camera camera)
	{
		return has(camera, ABILITY_DYNAMIC_RECORD_DURATION);
	}

	/** The push interval is kept on the device (not on the cloud). */
	public static boolean isDevicePushInterval(Camera camera)
	{
		return has(camera, ABILITY_DEVICE_PUSH_INTERVAL);
	}

	public static boolean isPushIntervalHidden(Camera camera)
	{
		return !has(camera, ABILITY_PUSH_INTERVAL);
	}

	/** Battery cameras that report PIR detection settings. */
	public static boolean isSupportPirDetectConfig(Camera camera)
	{
		// isEnablePIRDetect must be exactly 1. All three PIR checks below need this as well as
		// their own bit.
		return camera != null && camera.getProductAllInfo() != null && camera.getProductAllInfo().isEnablePIRDetect == 1;
	}

	public static boolean isSupportPirSchedule(Camera camera)
	{
		return isSupportPirDetectConfig(camera) && has(camera, ABILITY_PIR_SCHEDULE);
	}

	public static boolean isSupportPirDetectArea(Camera camera)
	{
		return isSupportPirDetectConfig(camera) && has(camera, ABILITY_PIR_AREA);
	}

	public static boolean isSupportPirTriggerInterval(Camera camera)
	{
		return isSupportPirDetectConfig(camera) && has(camera, ABILITY_PIR_TRIGGER_INTERVAL);
	}

	public static boolean isSupportVqe(Camera camera)
	{
		return has(camera, ABILITY_VQE);
	}

	public static boolean isSupportAec(Camera camera)
	{
		return has(camera, ABILITY_AEC);
	}

	/** The device answers commands in JSON (Wi-Fi quality, extra settings). */
	public static boolean supportsJsonCommands(Camera camera)
	{
		return has(camera, ABILITY_JSON_COMMANDS);
	}

	public static boolean isSupportWifiQualityJson(Camera camera)
	{
		return supportsJsonCommands(camera);
	}

	public static boolean isSupportExtraConfig(Camera camera)
	{
		return has(camera, ABILITY_EXTRA_CONFIG);
	}

	/** 1 when the product supports the rich-media (smart alarm) service, else 0. */
	public static int getSupportRichMedia(Camera camera)
	{
		// Derived from the abilities bit. isSupportRichMediaService instead reads the value stored
		// on the camera, so the two can differ.
		return has(camera, ABILITY_RICH_MEDIA) ? 1 : 0;
	}

	/** 1 when the product supports cloud storage, else 0. */
	public static int getSupportStore(Camera camera)
	{
		return has(camera, ABILITY_STORE) ? 1 : 0;
	}

	public static boolean isSupportRichMediaService(Camera camera)
	{
		return camera != null && camera.getSupportRichMedia() == 1;
	}

	// ---- alarm settings ----

	/** Bit bit of value, 0 or 1. */
	public static int getBit(int value, int bit)
	{
		// For example, value 6 gives 1 for bit 1 and 0 for bit 0. The & 1 keeps the result at 0 or
		// 1 even for bit 31 of a negative value.
		return (value >> bit) & 1;
	}

	/** Keeps the linkage bits the device takes: actions 0-3 and the white light (bit 8). */
	public static int normalizeLinkage(int linkage)
	{
		// 0x10F keeps bits 0 to 3 and bit 8. For example, 0x1FF becomes 0x10F, and 0x30 becomes 0.
		return linkage & 0x10F;
	}

	/**
	 * The text of a weekly schedule (one value per day, a bit per half hour): schedule_close when
	 * nothing is on, schedule_all_day when every half hour is on, else schedule_custom.
	 */
	public static String getScheduleText(Context context, long[] schedule)
	{
		boolean anyOn = false;
		// allOn can only stay true with at least 7 days, so a shorter array is at most custom.
		boolean allOn = schedule != null && schedule.length >= 7;
		if (schedule != null) {
			for (long day : schedule) {
				// Only the 48 half-hour bits count, so bits above 47 neither turn a day on nor
				// stop it being full. For example, seven FULL_DAY values give all day, one zero
				// day among them gives custom, and all zeros give close.
				if ((day & FULL_DAY) != 0) {
					anyOn = true;
				}
				if ((day & FULL_DAY) != FULL_DAY) {
					allOn = false;
				}
			}
		}
		if (!anyOn) {
			return context.getString(R.string.schedule_close);
		}
		return context.getString(allOn ? R.string.schedule_all_day : R.string.schedule_custom);
	}

	private static boolean isFullArea(MotionDetectConfig.AreaInfo area)
	{
		// The area must be enabled and reach from 0 or less to 10000 or more on both axes. For
		// example, x = 0 with width = 10000 passes, but x = 10 fails even with width = 9990.
		return area != null && area.enable == 1 && area.x <= 0 && area.y <= 0
				&& area.x + area.width >= FULL_AREA && area.y + area.height >= FULL_AREA;
	}

	/** The first area is enabled and covers the whole picture. */
	public static boolean isAreaFullScreen(MotionDetectConfig config)
	{
		return config != null && config.area_object != null && config.area_object.length > 0
				&& isFullArea(config.area_object[0]);
	}

	/** One of the two areas is enabled and covers the whole picture. */
	public static boolean isTwoAreaFullScreen(MotionDetectConfig config)
	{
		if (config == null || config.area_object == null) {
			return false;
		}
		// Only the first two areas are looked at. A shorter array is fine, and an empty one gives
		// false.
		for (int i = 0; i < config.area_object.length && i < 2; i++) {
			if (isFullArea(config.area_object[i])) {
				return true;
			}
		}
		return false;
	}

	/** Every cell of a rows x cols grid is on; each int of area holds one row, a bit per column. */
	public static boolean isAreaArrayFullScreen(int[] area, int rows, int cols)
	{
		if (area == null || area.length < rows) {
			return false;
		}
		// The row mask is the low cols bits. For example, 5 columns give 0b11111, which is 31.
		// Thirty-two or more columns use all bits, because 1 << 32 wraps to 1 for an int. Bits
		// above cols are ignored, and rows = 0 gives true.
		int fullRow = cols >= 32 ? -1 : (1 << cols) - 1;
		for (int row = 0; row < rows; row++) {
			if ((area[row] & fullRow) != fullRow) {
				return false;
			}
		}
		return true;
	}

	// ---- files ----

	private static File appDir(String type)
	{
		Context context = ZendevoApplication.getAppContext();
		// External app storage is null when unavailable, so an internal folder of the same name is
		// used instead. A null type gives the root folder.
		File dir = context.getExternalFilesDir(type);
		if (dir == null) {
			dir = new File(context.getFilesDir(), type);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static String timeStamp()
	{
		// Names are unique only to the second, so two captures of one camera within the same
		// second get the same path.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** The folder of the cameras' last pictures (the list covers), ending with a separator. */
	public static String getSnapshotDir()
	{
		File dir = new File(appDir(null), "snapshot");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath() + File.separator;
	}

	/** The file name (without ".jpg") of a camera's last picture. */
	public static String getSnapshotName(Camera camera)
	{
		// Name and key are both the MAC, so the file and its cache entry line up. A null camera
		// throws here and in the path builders below.
		return camera.getMacAddr();
	}

	/** The key of a camera's last picture in the bitmap cache. */
	public static String getSnapshotKey(Camera camera)
	{
		return camera.getMacAddr();
	}

	/** A new photo file of the camera in the pictures folder. */
	public static String getSnapshotPath(Camera camera)
	{
		// The name is the MAC plus "_" plus the 14-digit local time plus ".jpg".
		return new File(appDir(Environment.DIRECTORY_PICTURES), camera.getMacAddr() + "_" + timeStamp() + ".jpg").getPath();
	}

	public static String getHotSpotSnapshotPath()
	{
		return new File(appDir(Environment.DIRECTORY_PICTURES), "hotspot_" + timeStamp() + ".jpg").getPath();
	}

	/** A new video file of the camera in the movies folder. */
	public static String getRecordPath(Camera camera)
	{
		return new File(appDir(Environment.DIRECTORY_MOVIES), camera.getMacAddr() + "_" + timeStamp() + ".mp4").getPath();
	}

	public static String getHotSpotRecordPath()
	{
		return new File(appDir(Environment.DIRECTORY_MOVIES), "hotspot_" + timeStamp() + ".mp4").getPath();
	}

	// ---- cloud and web ----

	/** The zone name of the signed-in account, as the cloud APIs take it. */
	public static String getCloudZone()
	{
		// Uses the zone object's toString, or an empty string when there is no zone.
		return Account.getInstance().getZone() == null ? "" : Account.getInstance().getZone().toString();
	}

	/** The prefix of the device keys in the event log: zone and device kind, e.g. "COM_2_". */
	public static String getServerPrefix(int type)
	{
		// With no zone, type 2 gives "_2_".
		return getCloudZone() + "_" + type + "_";
	}

	public static boolean isCnDomainEnabled()
	{
		// Without a zone, both this check and isComDomainEnabled return true.
		return Account.getInstance().getZone() == null || "CN".equals(getCloudZone());
	}

	public static boolean isComDomainEnabled()
	{
		return Account.getInstance().getZone() == null || "COM".equals(getCloudZone());
	}

	/** This build is the standard one (not a customer's customized build). */
	public static boolean isCustomizedBuild()
	{
		return false;
	}

	/** The cloud services (cloud recording, smart recognition) are offered in this build. */
	public static boolean isCloudServiceEnabled()
	{
		return true;
	}

	/** The free-cloud tip is skipped while a free cloud service is being activated. */
	public static boolean shouldSkipFreeCloudTip()
	{
		return AppConstants.isActivatingFreeCloud;
	}

	private static String webUrl(String page)
	{
		// The web pages sit under the API base URL from RequestFactory, at "/web/" plus the page
		// name.
		return RequestFactory.getBaseUrl() + "/web/" + page;
	}

	public static String getMallUrl()
	{
		return withUser(webUrl("mall"), null);
	}

	public static String getSmartRecognitionUrl(Camera camera)
	{
		return withUser(webUrl("smart_recognition"), camera);
	}

	/** A popup page URL with the user's tag and, with a camera, its MAC. */
	public static String buildPopupUrl(String location, Camera camera)
	{
		return withUser(location, camera);
	}

	public static String buildActivityPopupUrl(String location, String activityCode)
	{
		// activityCode is added after the user parameters. Uri.Builder encodes every value.
		return Uri.parse(withUser(location, null)).buildUpon().appendQueryParameter("activityCode", activityCode).build().toString();
	}

	public static String buildActivityUrl(Camera camera, String link, String activityCode)
	{
		return Uri.parse(withUser(link, camera)).buildUpon().appendQueryParameter("activityCode", activityCode).build().toString();
	}

	private static String withUser(String url, Camera camera)
	{
		// Query parameters already in url are kept, and the new ones are appended after them.
		Uri.Builder builder = Uri.parse(url).buildUpon();
		String userTag = Account.getInstance().getUserTag();
		// An empty or missing userTag is left out, not sent blank.
		if (!TextUtils.isEmpty(userTag)) {
			builder.appendQueryParameter("userTag", userTag);
		}
		if (camera != null) {
			builder.appendQueryParameter("mac", camera.getMacAddr());
		}
		return builder.build().toString();
	}

	// ---- push ----

	/** Registers the FCM token with the push front server; success sets ZendevoApplication.fcmServerLoggedIn. */
	public static void loginFcmPushServer(String token, String userTag)
	{
		// Sent without waiting for the result. The flag is set later, and only if the server
		// reports success.
		RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, new PushServerLoginRequest(token, userTag, PushServerLoginRequest.TYPE_FCM)).build());
	}

	/** Registers the JPush id with the push front server; success sets ZendevoApplication.jpushServerLoggedIn. */
	public static void loginJPushServer(String registrationId, String userTag)
	{
		RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, new PushServerLoginRequest(registrationId, userTag, PushServerLoginRequest.TYPE_JPUSH)).build());
	}

	public static boolean isMessagePushOn()
	{
		// Reflects only the app-level notification toggle in system settings.
		return NotificationManagerCompat.from(ZendevoApplication.getAppContext()).areNotificationsEnabled();
	}

	// ---- app state ----

	public static boolean isAppForeground(Context context)
	{
		// Counts the activities that ZendevoApplication currently sees as visible.
		return ZendevoApplication.getInstance().getVisibleActivityCount() > 0;
	}

	public static void onAppForeground(Activity activity)
	{
		ZendevoApplication.isForeground = true;
		if (notificationManager == null) {
			// The application context is used so that the cached manager does not keep this
			// activity alive.
			notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	public static void onAppBackground(Activity activity)
	{
		ZendevoApplication.isForeground = false;
	}

	public static void setAppExiting(boolean exiting)
	{
		appExiting = exiting;
	}

	/** The cloud's double switch turns multi-device live view on or off. */
	public static void setDoubleSwitch(boolean on)
	{
		doubleSwitch = on;
	}

	public static boolean isMultiLiveEnabled()
	{
		return doubleSwitch;
	}

	public static boolean isServiceRunning(Context context, String className)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// On newer Android versions this list holds only the app's own services. The class name
		// must match in full.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service != null && className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public static boolean isFingerprintSupported()
	{
		// True when a fingerprint sensor exists, whether or not any fingers are enrolled.
		return FingerprintManagerCompat.from(ZendevoApplication.getAppContext()).isHardwareDetected();
	}

	@SuppressWarnings("deprecation")
	public static boolean isFingerprintRegistered()
	{
		// True only when at least one fingerprint is enrolled.
		return FingerprintManagerCompat.from(ZendevoApplication.getAppContext()).hasEnrolledFingerprints();
	}

	// ---- screen ----

	public static void enterFullScreen(Activity activity)
	{
		// FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared first.
		// exitFullScreen does the reverse.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void exitFullScreen(Activity activity)
	{
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/** Full screen that also lays the picture into the notch area. */
	public static void enterNotchScreen(Activity activity)
	{
		enterFullScreen(activity);
		// Cutout modes exist only from Android P. Older versions get only the full-screen flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			activity.getWindow().setAttributes(params);
		}
	}

	public static void exitNotchScreen(Activity activity)
	{
		// Undoes enterNotchScreen in reverse order: the cutout mode first, then the full-screen
		// flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
			activity.getWindow().setAttributes(params);
		}
		exitFullScreen(activity);
	}

	public static boolean hasNotch(Activity activity)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return false;
		}
		// The root insets are null until the window is attached and laid out, so an early call
		// returns false.
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		if (insets == null) {
			return false;
		}
		DisplayCutout cutout = insets.getDisplayCutout();
		return cutout != null;
	}
}
