/*
 * Static fields only, read and written directly by screens: the activity list of the current flow,
 * a cached thread pool that reuses idle threads and makes new ones without limit, device lists by
 * kind, the selected device, and flags and sizes that start at false and 0 until set.
 */
package com.zendevo.zendevo;

import android.app.Activity;

import com.zendevo.zendevo.entity.AppVersionInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EClinetCertStatus;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide state shared by the screens: the open activities, the device lists, the switches the
 * cloud sends, and screen metrics. Every list is non-null from the start.
 */
public class ActivityStack
{
	/** Theme settings; themeStyle 0 is the light theme. */
	public static class ThemeConfig
	{
		public int themeStyle;
	}

	/** Open activities of the current flow; CameraUtils.finishAddDeviceActivities finishes them. */
	public static final List<Activity> activityList = new ArrayList<>();

	/** Runs background work (database loads, polling). */
	public static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Final single instance whose field is changed in place; themeStyle starts at 0.
	 */
	public static final ThemeConfig themeConfig = new ThemeConfig();

	/** The user's cameras as the cloud lists them. */
	public static ArrayList<Camera> cameras = new ArrayList<>();

	/** Cameras loaded from local storage at start. */
	public static List<Camera> cameraList = new ArrayList<>();

	/** The cameras the live screen can switch between. */
	public static List<Camera> realCameras = new ArrayList<>();

	/**
	 * Like the other lists, not final: a new list may replace it, and a reference kept earlier
	 * then still points at the old one.
	 */
	public static List<Camera> localDeviceList = new ArrayList<>();

	public static List<Camera> localSubDeviceList = new ArrayList<>();

	public static List<SmokeSensor> smokeSensorList = new ArrayList<>();

	public static List<NVR> nvrs = new ArrayList<>();

	public static List<BaseStation> baseStations = new ArrayList<>();

	public static List<Camera> ringBells = new ArrayList<>();

	public static List<Gateway> gateways = new ArrayList<>();

	public static List<MessageSystem> systemMessages = new ArrayList<>();

	/**
	 * Starts null, as does currentDevice.
	 */
	public static BaseStation baseStation;

	/**
	 * Typed Object so any device kind fits; whoever reads it must know which type was stored.
	 */
	public static Object currentDevice;

	/** Latest app version from the cloud; buildVersion is empty until it is fetched. */
	public static AppVersionInfo appVersionInfo = new AppVersionInfo();

	/**
	 * Starts at NEEDCHECK, not null.
	 */
	public static EClinetCertStatus clientCertStatus = EClinetCertStatus.NEEDCHECK;

	public static long lastBlockId;

	public static boolean loggedIn;

	/**
	 * Pixel sizes start at 0 and stay 0 until assigned, so integer division by them before then
	 * throws.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int displayWidth;
	public static int displayHeight;
	public static int notchHeight;
	public static int notchTop;
	public static int settingEntry;

	/**
	 * Every switch starts false, so anything gated on one stays off until it is set.
	 */
	public static boolean pushEnabled;
	public static boolean freeCloudEnabled;
	public static boolean onlyWifiPlay;
	public static boolean mainActivityRunning;
	public static boolean alarmTabSelected;
	public static boolean smartTabRequested;
	public static boolean showMotionAlarmTip;
	public static boolean fcmTokenFailed;
	public static boolean alexaSwitchOn;
	public static boolean googleSwitchOn;
	public static boolean optimize7DFreeCloud;
	public static boolean qqLoginSwitchOn;
	public static boolean twitterLoginSwitchOn;
	public static boolean weiBoLoginSwitchOn;
	public static boolean weChatLoginSwitchOn;
	public static boolean faceBookLoginSwitchOn;
	public static boolean cloudSdCardMerge;
}
