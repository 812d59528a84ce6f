/*
 * Runs the live-view screen for one camera, taken from the application's "global_current_camera"
 * object, and holds the view side of a LiveVideoPresenter that issues the connect, stream, talk,
 * record and settings commands. onResume connects and starts a StreamService thread that posts
 * device events to LiveEventHandler; onPause stops that thread and closes the session. The
 * presenter reports back through the ExtendedCloudView callbacks, and VideoSurfaceView reports
 * first frames through onFrame or onBitmap. A first frame cancels a 30-second connect timeout and
 * starts periodic refresh. Device orientation switches between a portrait layout with auto-hiding
 * menus and a landscape full-screen layout, and the upgrade, free-cloud, expiry and migration
 * prompts are driven by presenter results.
 */
package com.zendevo.zendevo.module.live;

import lib.json.JsonObject;
import lib.json.JsonException;
import lib.json.JsonArray;
import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.ChannelPopup;
import com.zendevo.zendevo.common.userwidget.ResolutionPopup;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.BaseDialog;
import com.zendevo.zendevo.common.userwidget.dialog.DeviceUpgradeDialog;
import com.zendevo.zendevo.common.userwidget.dialog.ExpiredServiceDialog;
import com.zendevo.zendevo.common.userwidget.dialog.ScreenshotDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.db.CameraStorage;
import com.zendevo.zendevo.core.log.EventLogger;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.EDefinitionItem;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeLink;
import com.zendevo.zendevo.entity.PresetInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.view.CloudVideoView;
import com.zendevo.zendevo.module.cloudvideo.view.CustomDateUtil;
import com.zendevo.zendevo.module.doorbell.DoorBellFirmwareUpgradeActivity;
import com.zendevo.zendevo.module.live.fragment.IVYGunCameraPTZFragment;
import com.zendevo.zendevo.module.live.fragment.IVYPresetFragment;
import com.zendevo.zendevo.module.live.fragment.IVYPtzOperFragment;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.userwidget.IVYGunCameraPTZView;
import com.zendevo.zendevo.module.live.userwidget.IVYLiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.module.live.view.ExtendedCloudView;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.pay.FreeCloudServiceDetailActivity;
import com.zendevo.zendevo.module.pay.FreeSmartPushDetailActivity;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.CruiseSettingsActivity;
import com.zendevo.zendevo.module.setting.FirmwareUpgradeActivity;
import com.zendevo.zendevo.module.setting.IOTDoorbellFirmwareUpgradeActivity;
import com.zendevo.zendevo.module.setting.alert.AlarmDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity;
import com.zendevo.zendevo.module.setting.firmware.FirmwareUpgradeInfo;
import com.zendevo.zendevo.request.ActivateCloudRequest;
import com.zendevo.zendevo.request.CloudServerStatusRequest;
import com.zendevo.zendevo.request.MigrateStatusRequest;
import com.zendevo.zendevo.request.MigratedUidRequest;
import com.zendevo.zendevo.request.PopupSuccessRequest;
import com.zendevo.zendevo.service.StreamService;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.BitmapUtils;
import com.zendevo.zendevo.util.CacheFileUtils;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.DateUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.util.HashUtils;
import com.zendevo.zendevo.util.PermissionUtil;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.xvimtech.XvimSmart.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class plays three roles: the presenter's view (ExtendedCloudView), a CloudVideoView listener
 * whose two date callbacks do nothing here, and the VideoSurfaceView listener that receives
 * decoded frames and video size changes.
 */
public class IVYLiveVideoActivity extends BaseFragmentActivity implements ExtendedCloudView, CloudVideoView.CloudVideoListener, VideoSurfaceView.VideoListener {
	/**
	 * Registered only for IoT doorbells, in onResume or showProductAllInfo, and only while null.
	 * onPause unregisters it and sets it back to null, so null means no receiver is registered.
	 */
	AudioRouteReceiver bluetoothReceiver;
	private Camera currentCamera;
	private Fragment currentFragment;
	private IVYGunCameraPTZFragment gunPtzFragment;
	/**
	 * Height-to-width ratio of the portrait video frame. showNotFullScreenViews sizes the snapshot
	 * placeholder with it; for example, a width of 1080 px gives (int) (1080 * 0.5625) = 607 px.
	 */
	private double aspectRatio = 9.0 / 16;
	private BaseDialog normalUpgradeDialog;
	private BaseDialog forceUpgradeDialog;
	private BaseDialog cancelUpgradeDialog;
	/**
	 * False from showConnecting until the first frame, a connect error or the sleep panel. The
	 * 3-second check posted in showConnecting shows the scrolling connection hints only while this
	 * is still false.
	 */
	private boolean streamReady = false;
	/**
	 * Index into resolutionItems for the current stream. It is seeded from the camera, replaced by
	 * setStreamTypeNumber, capped at 1 for Mstar313E cameras and reset to 0 on a camera switch.
	 */
	private int streamType = 0;
	private ChannelPopup channelPopup;
	private ResolutionPopup resolutionDialog;
	private String[] resolutionItems = null;
	/**
	 * True between showFullScreenViews and showNotFullScreenViews. The animation listeners read it
	 * when they finish, so a menu whose fade-in ends after full screen has been left stays hidden.
	 */
	private boolean fullScreen = false;
	/**
	 * Set while the screenshot dialog from onCloudReady is open. The orientation listener ignores
	 * sensor changes while it is set.
	 */
	private boolean orientationLocked;
	/**
	 * Set by talkStartRunnable once a talk button has been held for 500 ms. Releasing the button
	 * stops talk only when this is set.
	 */
	private boolean talkActive;
	/**
	 * Mirrors the talk session reported by onTalkOpened and onTalkClosed. The doorbell talk
	 * buttons are tap toggles that read it to choose between starting and stopping.
	 */
	private boolean talkingNow = false;
	private Handler uiHandler = new Handler();
	/**
	 * True between onResume and onPause. Presenter callbacks that open dialogs or other screens
	 * return early while it is false, so late results from a paused screen are dropped.
	 */
	private boolean activityVisible = false;
	private IVYPtzOperFragment ptzFragment;
	private IVYPresetFragment presetFragment;
	/**
	 * Holds the id of the night-vision radio button that matches the last light-vision or IR-cut
	 * event.
	 */
	int nightVisionMode;
	/**
	 * Carries the keep-alive loop, the connect timeout, snapshot retries and the title-bar
	 * visibility changes. onPause and switchCamera remove the keep-alive loop, and onPause also
	 * removes the timeout.
	 */
	private Handler delayHandler = new Handler();
	private DeviceUpgradeDialog deviceUpgradeDialog;
	/**
	 * Taps on the failure icon or text. It is reset in onResume, onPause, switchCamera and
	 * setCloudLevel.
	 */
	private int connectErrorCount = 0;
	private Handler migrateHandler = new Handler();
	private LiveVideoPresenter livePresenter;
	private ExpiredServiceDialog expiredServiceDialog;
	/**
	 * Expiry rule chosen in showCloudExpired. It starts at DEFAULT and keeps its old value when
	 * the number of days left matches no rule.
	 */
	private int expiredRule = EExpiredRule.DEFAULT.value();
	/**
	 * Read from the launching intent. When true, every call to onFrame or onBitmap while the
	 * screen is visible toggles audio once.
	 */
	private boolean doubleAudioEnabled = false;
	/**
	 * requestTime is set when the video opens, and the frame callbacks log the time from then to
	 * the first frame. createTime is set in onCreateContent and used only for log output.
	 */
	private long requestTime = 0;
	private long createTime = 0;
	private LiveEventHandler eventHandler;
	/**
	 * Id of the radio button that should stay checked after the menu is used; -1 means none. Only
	 * the location button sets it, and the buttons that open another screen restore it so their
	 * own check does not stick.
	 */
	private int checkedMenuId = -1;
	/**
	 * Last orientation bucket (0, 90, 180 or 270), or ORIENTATION_UNKNOWN. It starts at -1, so the
	 * first known reading always counts as a change.
	 */
	private int lastOrientation = -1;
	private StreamService streamService;
	private OrientationEventListener orientationListener;
	/**
	 * Sends a keep-alive for the current handle, then posts itself again after 60000 ms, which
	 * gives one message a minute until onPause or switchCamera removes it from delayHandler.
	 * startKeepAlive decides whether the loop starts at all.
	 */
	Runnable keepAliveRunnable = new Runnable() {
		@Override
		public void run() {
			livePresenter.sendKeepAlive(currentCamera.getHandlerNO());
			delayHandler.postDelayed(keepAliveRunnable, 60000);
		}
	};
	private List<String> connectingDescriptions;
	/**
	 * JSON stored by events 42033 and 42034. The stream-type events 42035, 42036 and 42046 read it
	 * later, so a parameter event must arrive before the type event for onStreamEventChanged to do
	 * anything.
	 */
	private String lastStreamParam;
	@BindView(R.id.tv_connect_error_describe)
	TextView tv_connect_error_describe;
	@BindView(R.id.ly_bottom_menu)
	View ly_bottom_menu;
	@BindView(R.id.ly_menu_talk)
	View ly_menu_talk;
	@BindView(R.id.ly_menu_lightning)
	View ly_menu_lightning;
	@BindView(R.id.ly_doorbell_menu_talk)
	View ly_doorbell_menu_talk;
	@BindView(R.id.ly_wifi_only)
	LinearLayout ly_wifi_only;
	@BindView(R.id.btn_alexa_wake_up)
	View btn_alexa_wake_up;
	@BindView(R.id.im_navigate_right)
	ImageView im_navigate_right;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;
	@BindView(R.id.fl_loading)
	LinearLayout fl_loading;
	@BindView(R.id.ll_alexa_wake_up)
	LinearLayout ll_alexa_wake_up;
	@BindView(R.id.tv_hdsd)
	TextView tv_hdsd;
	@BindView(R.id.img_reddot)
	ImageView img_reddot;
	@BindView(R.id.rl_recording_detail)
	RelativeLayout rl_recording_detail;
	@BindView(R.id.iv_recording_time)
	Chronometer iv_recording_time;
	@BindView(R.id.iv_recording_status)
	ImageView iv_recording_status;
	@BindView(R.id.rl_live_video_oper_layout)
	RelativeLayout rl_live_video_oper_layout;
	@BindView(R.id.iv_navigate_left)
	ImageView iv_navigate_left;
	@BindView(R.id.live_video_frame)
	LiveVideoFrame live_video_frame;
	@BindView(R.id.live_video_frame_parent)
	FrameLayout live_video_frame_parent;
	@BindView(R.id.live_video_window)
	FrameLayout live_video_window;
	@BindView(R.id.uv_connecting_describe)
	VerticalMarqueeView uv_connecting_describe;
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.ll_navigate_title)
	View ll_navigate_title;
	@BindView(R.id.imgv_cameraframe)
	ImageView imgv_cameraframe;
	@BindView(R.id.imgv_loading)
	ImageView imgv_loading;
	@BindView(R.id.imgv_conn_fail)
	ImageView imgv_conn_fail;
	@BindView(R.id.live_video_fragment)
	FrameLayout live_video_fragment;
	@BindView(R.id.live_full_screen_zoom)
	FrameLayout live_full_screen_zoom;
	@BindView(R.id.ll_full_screen_func_menu)
	LinearLayout ll_full_screen_func_menu;
	@BindView(R.id.ib_full_screen_return)
	ImageButton ib_full_screen_return;
	@BindView(R.id.nc_night_vision)
	NightVisionCollapsingView nc_night_vision;
	@BindView(R.id.ll_vertical_side_layout)
	LinearLayout ll_vertical_side_layout;
	@BindView(R.id.iv_down)
	ImageView iv_down;
	@BindView(R.id.cb_menu_record)
	CheckBox cb_menu_record;
	@BindView(R.id.cb_full_screen_record)
	CheckBox cb_full_screen_record;
	@BindView(R.id.cb_menu_lightning)
	CheckBox cb_menu_lightning;
	@BindView(R.id.ib_menu_capture)
	ImageView ib_menu_capture;
	@BindView(R.id.ib_menu_talk)
	ImageView ib_menu_talk;
	@BindView(R.id.ib_audio)
	ImageView ib_audio;
	@BindView(R.id.ib_full_screen)
	ImageView ib_full_screen;
	@BindView(R.id.ib_screen_stretch)
	ImageButton ib_screen_stretch;
	@BindView(R.id.net_type)
	ImageButton net_type;
	@BindView(R.id.doorbell_menu_talk)
	ImageView doorbell_menu_talk;
	@BindView(R.id.doorbell_full_screen_talk)
	ImageButton doorbell_full_screen_talk;
	@BindView(R.id.btn_play)
	Button btn_play;
	@BindView(R.id.ib_full_screen_ptz)
	ImageButton ib_full_screen_ptz;
	@BindView(R.id.live_video_snap_view)
	SnapLiveVideoView live_video_snap_view;
	@BindView(R.id.iv_talk_indicator)
	ImageView iv_talk_indicator;
	@BindView(R.id.iv_snap_shot_live)
	ImageView iv_snap_shot_live;
	@BindView(R.id.iv_swipe_up)
	ImageView iv_swipe_up;
	@BindView(R.id.iv_swipe_down)
	ImageView iv_swipe_down;
	@BindView(R.id.iv_swipe_left)
	ImageView iv_swipe_left;
	@BindView(R.id.iv_swipe_right)
	ImageView iv_swipe_right;
	@BindView(R.id.live_surface_view)
	VideoSurfaceView live_surface_view;
	@BindView(R.id.iv_net_flow_speed)
	TextView iv_net_flow_speed;
	@BindView(R.id.ib_flip)
	ImageButton ib_flip;
	@BindView(R.id.ib_mirror)
	ImageButton ib_mirror;
	@BindView(R.id.ib_rotation)
	ImageButton ib_rotation;
	@BindView(R.id.rg_live_menu)
	RadioGroup rg_live_menu;
	@BindView(R.id.rb_menu_cruise)
	RadioButton rb_menu_cruise;
	@BindView(R.id.rb_menu_alert)
	RadioButton rb_menu_alert;
	@BindView(R.id.rb_menu_location)
	RadioButton rb_menu_location;
	@BindView(R.id.rb_menu_playback)
	RadioButton rb_menu_playback;
	@BindView(R.id.ll_live_video_menu_layout)
	LinearLayout ll_live_video_menu_layout;
	@BindView(R.id.ib_full_screen_talk)
	ImageButton ib_full_screen_talk;
	@BindView(R.id.live_full_screen_ptz_view)
	IVYLiveVideoPtzOperView live_full_screen_ptz_view;
	@BindView(R.id.live_gun_full_screen_ptz_view)
	IVYGunCameraPTZView live_gun_full_screen_ptz_view;
	/**
	 * Takes the current frame from the surface view, turns it into image bytes through
	 * EllaRaJNI.SnapshotRawVideoData and saves the decoded bitmap as this camera's snapshot file.
	 * A nonzero return posts another try after 100 ms, so the loop repeats until it succeeds or
	 * stopSnapshotLoop removes it. When no frame is available the loop ends without retrying.
	 */
	private Runnable snapshotRunnable = new Runnable() {
		@Override
		public void run() {
			FrameData snapFrameData = live_surface_view.getSnapshotFrame(false);
			if (snapFrameData != null && snapFrameData.data != null) {
				String snapshotName = CameraUtils.getSnapshotDir() + CameraUtils.getSnapshotName(currentCamera) + ".jpg";
				// A fixed 10 * 1024 * 1024 = 10,485,760-byte output buffer. The encoded size is
				// written to snapSize, which is not read here.
				byte[] snapBytes = new byte[10 * 1024 * 1024];
				IvyIoInteger snapSize = new IvyIoInteger(-1);
				int snapRet = EllaRaJNI.SnapshotRawVideoData(currentCamera.getHandlerNO(), snapFrameData.data, snapBytes, snapSize, 0);
				Logger.error("", "SnapshotRawVideoData: " + snapRet + " snapFrameData.data" + snapFrameData.data.length);
				if (snapRet == 0) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(snapBytes, 0, snapBytes.length);
					BitmapUtils.saveBitmap(bitmap, snapshotName);
				} else {
					delayHandler.postDelayed(snapshotRunnable, 100);
				}
			}
		}
	};

	/**
	 * Static, so the flag survives the activity being recreated. onLost sets it, and onResume
	 * clears it only after a successful disconnect. When that disconnect times out or fails, the
	 * flag stays set and no connect follows.
	 */
	private static boolean networkLost;

	/** Registered in onCreateContent, unregistered in onDestroyContent. */
	private ConnectivityManager.NetworkCallback networkCallback;

	/**
	 * Keeps the screen on for the life of the window, binds the views and creates the presenter
	 * through initViews, then creates the event handler and the stream service that onResume
	 * starts. currentCamera has already been read in onCreate, which runs before this.
	 */
	@Override
	public void onCreateContent() {
		createTime = System.currentTimeMillis();
		Logger.debug("LiveVideoActivity", "LiveVideoActivity-------------->>>>>>>>>onCreate");
		setContentView(R.layout.ivy_live_video_view);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initViews();
		eventHandler = new LiveEventHandler(this);
		streamService = new StreamService();
		titleBarView = findViewById(R.id.ly_include);

		// The starting stream type comes from the camera. Hotspot devices hide the camera-switch
		// arrow that initViews may have shown.
		if (currentCamera != null) {
			streamType = currentCamera.getStreamType();
			if (currentCamera.isHotSpotDevice()) {
				iv_down.setVisibility(View.GONE);
			}
		}
		ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Only onLost does any work: it marks the network as lost so the next onResume disconnects
		// before it reconnects.
		networkCallback = new ConnectivityManager.NetworkCallback() {

			@Override
			public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
				super.onCapabilitiesChanged(network, networkCapabilities);
			}

			@Override
			public void onLost(@NonNull Network network) {
				super.onLost(network);
				Logger.error("LiveVideoActivity", "网络丢失了");
				networkLost = true;
			}
		};

		// The request is built without added criteria, and the callback is registered only when
		// the service is available.
		NetworkRequest.Builder builder = new NetworkRequest.Builder();

		if (connectManager != null){
			connectManager.registerNetworkCallback(builder.build(), networkCallback);
		}

	}

	@Override
	protected void onDestroyContent() {
		Logger.debug("LiveVideoActivity", "LiveVideoActivity---------------->>>>>>>onDestroy");
		// Teardown releases the camera, drops the presenter events and view, cancels the
		// pending migrated-UID request and its delayed check, then unregisters the network callback.
		livePresenter.disconnectHotSpot(currentCamera);
		livePresenter.release();
		livePresenter.clearView();
		RequestManager.getInstance().cancelByTag("getMigratedUid");
		if (migrateHandler != null) {
			migrateHandler.removeCallbacksAndMessages(null);
		}
		ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager != null) {
			connectManager.unregisterNetworkCallback(networkCallback);
		}
	}

	/**
	 * Tears down the current session and asks the presenter to connect again. The connect timeout
	 * is removed and decoding is stopped and reset before reconnectCamera, so a timer or decoder
	 * left from the old session cannot act on the new one. A null camera or an unbound surface
	 * view makes this a no-op.
	 */
	@Override
	public void reconnectVideo(Camera camera) {
		if (camera == null) {
			return;
		}
		if (live_surface_view == null) {
			return;
		}
		if (iv_net_flow_speed != null) {
			iv_net_flow_speed.setVisibility(View.INVISIBLE);
		}

		if (uv_connecting_describe != null) {
			uv_connecting_describe.setVisibility(View.GONE);
		}
		if (imgv_cameraframe != null) {
			imgv_cameraframe.setVisibility(View.GONE);
		}
		if (normalUpgradeDialog != null && normalUpgradeDialog.isShowing()) {
			normalUpgradeDialog.dismiss();
		}
		if (forceUpgradeDialog != null && forceUpgradeDialog.isShowing()) {
			forceUpgradeDialog.dismiss();
		}
		if (cancelUpgradeDialog != null && cancelUpgradeDialog.isShowing()) {
			cancelUpgradeDialog.dismiss();
		}
		delayHandler.removeCallbacks(connectTimeoutRunnable);
		livePresenter.stopRefresh();
		live_surface_view.reset();
		live_surface_view.stopDecode();
		livePresenter.reconnectCamera(camera);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, because initViews and onCreateContent use currentCamera.
		currentCamera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
		// Added to the shared activity list here and removed in onDestroy.
		ActivityStack.activityList.add(this);
		super.onCreate(savedInstanceState);
		// After a restart, the fragments are looked up by their class-name tags, once
		// super.onCreate has restored them. currentFragment is then rebuilt from the index that
		// onSaveInstanceState stored.
		restoreFragments(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.activityList.remove(this);
	}

	/**
	 * Stops everything that onResume started. The orientation listener is stopped, the doorbell
	 * audio route is reset, and the snapshot loop, keep-alive and connect timeout are removed. The
	 * stream service thread is then stopped, the video is closed and the camera is disconnected
	 * before pending requests are cancelled. Clearing activityVisible makes any presenter
	 * callbacks that arrive later return early.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if (orientationListener.canDetectOrientation()) {
			orientationListener.disable();
		}
		if (CameraUtils.isIotDoorbell(currentCamera)) {
			if (bluetoothReceiver != null) {
				unregisterReceiver(bluetoothReceiver);
				// This undoes the doorbell audio setup from onResume: Bluetooth SCO is stopped
				// when it is on, and the mode goes back from MODE_IN_COMMUNICATION to MODE_NORMAL.
				AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
				Logger.debug("", "audioManager.isBluetoothScoOn()=" + audioManager.isBluetoothScoOn());
				if (audioManager.isBluetoothScoOn()) {
					audioManager.stopBluetoothSco();
					audioManager.setBluetoothScoOn(false);
				}
				audioManager.setMode(AudioManager.MODE_NORMAL);
				bluetoothReceiver = null;
			}
		}
		// This restores the music volume that showTalkTip changed.
		onCloudResume();
		stopSnapshotLoop();
		livePresenter.closeVideo(currentCamera);
		delayHandler.removeCallbacks(keepAliveRunnable);
		delayHandler.removeCallbacks(connectTimeoutRunnable);
		// The same StreamService object runs again on a new Thread at the next onResume, so it has
		// to support stop followed by a restart.
		streamService.stop();
		livePresenter.disconnectAndStop(currentCamera);
		livePresenter.cancelRequests();
		activityVisible = false;
		connectErrorCount = 0;
		uiHandler.removeCallbacks(hideMenuRunnable);

	}

	/**
	 * This is skipped while the presenter is switching streams. streamType picks the entry for the
	 * active stream in the streamParam JSON, and keys missing in an entry leave 0 for that bitrate
	 * or resolution.
	 */
	private void onStreamEventChanged(int streamType, String streamParam) {
		Logger.debug("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + streamParam);
		if (livePresenter.isStreamChanging()) {
			return;
		}
		if (!TextUtils.isEmpty(streamParam)) {
			if (currentCamera != null && 0 <= streamType) {
				try {
					JsonObject event = new JsonObject(streamParam);
					if (!event.isNull("param")) {
						JsonArray array = event.getJsonArray("param");
						// One slot per "param" entry, and missing keys stay 0. Example:
						// {"param":[{"bitRate":2048,"resolution":0},{"bitRate":512,"resolution":1}]}
						// with streamType 1 calls setVideoParams(handle, 512, 1).
						int[] bitrates = new int[array.length()];
						int[] resolutions = new int[array.length()];
						for (int n = 0; n < array.length(); n++) {
							JsonObject param = array.getObject(n);
							if (!param.isNull("bitRate"))
								bitrates[n] = param.getInt("bitRate");
							if (!param.isNull("resolution"))
								resolutions[n] = param.getInt("resolution");
						}
						// streamType must be below the number of entries. An out-of-range index
						// throws, and only JsonException is caught here.
						livePresenter.setVideoParams(currentCamera.getHandlerNO(), bitrates[streamType], resolutions[streamType]);
					}
				} catch (JsonException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Request codes come from the permission checks in this class: 1 for talk, 2 for menu capture,
	 * 3 for audio and 4 for record. Codes 2, 3 and 4 repeat their action only when the first
	 * result is granted; code 1 runs no action here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 1) {
			if (grantResults.length > 0) {
				int record = grantResults[0];
			}
		} else if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				livePresenter.saveSnapshotFull(currentCamera, live_surface_view);
			}
		} else if (requestCode == 4) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				livePresenter.toggleRecord(currentCamera);
			}
		} else if (requestCode == 3) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				livePresenter.toggleAudio(currentCamera);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Re-reads the camera from the global store, because another screen may have changed it. It
	 * then connects, starts the event thread, updates the firmware red dot and shows the portrait
	 * menus. For IoT doorbells it sets up audio routing, and it finishes by applying the layout
	 * for the current orientation. A null camera stops all of this after the visibility flags are
	 * set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			orientationListener.disable();
		}
		connectErrorCount = 0;
		activityVisible = true;
		paused = false;
		currentCamera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
		if (currentCamera == null) {
			return;
		}
		// With Wi-Fi-only playback on and no connected Wi-Fi, the screen shows the Wi-Fi-only
		// panel and does not connect. btn_play turns the setting off and connects.
		if (ActivityStack.onlyWifiPlay) {// 开关为开
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected()) {// 是wifi网络正常播放
				// After a network loss the old session is dropped first, and the connect runs in
				// the disconnect's success callback.
				if (networkLost) {
					livePresenter.disconnectWithCallback(currentCamera, new CommandCallback() {
						@Override
						public void onSuccess(Object result) {
							networkLost = false;
							livePresenter.connectAndOpenLive(currentCamera);
						}

						@Override
						public void onTimeout() {

						}

						@Override
						public void onError(Object result, int errorCode) {

						}
					});
				} else {
					livePresenter.connectAndOpenLive(currentCamera);
				}
			} else {
				ly_wifi_only.setVisibility(View.VISIBLE);
				fl_loading.setVisibility(View.GONE);
				navigate_title.setText(currentCamera.getDeviceName());
			}
		} else {
			if (networkLost) {
				livePresenter.disconnectWithCallback(currentCamera, new CommandCallback() {
					@Override
					public void onSuccess(Object result) {
						networkLost = false;
						livePresenter.connectAndOpenLive(currentCamera);
					}

					@Override
					public void onTimeout() {

					}

					@Override
					public void onError(Object result, int errorCode) {

					}
				});
			} else {
				livePresenter.connectAndOpenLive(currentCamera);
			}
		}
		// The event thread starts in every branch, including the Wi-Fi-only panel case. onPause
		// stops it.
		streamService.setHandlerNO(currentCamera.getHandlerNO());
		streamService.setHandler(eventHandler);
		new Thread(streamService).start();
		// With the per-MAC upgrade hint set, the dot is shown only when needShowRedDot agrees and
		// is not hidden here. Without the hint, the dot follows the camera's firmware state.
		if (img_reddot != null && currentCamera != null) {
			AppPreferences pref = new AppPreferences(this);
			boolean upgradeHint = pref.getUpgradeHint(currentCamera.getMacAddr());
			if (upgradeHint) {
				if (CameraUtils.needShowRedDot(currentCamera)) {
					img_reddot.setVisibility(View.VISIBLE);
				}
			} else {
				if (currentCamera.getFirmwareState() == EFirmwareVersion.HASNEWVERSION) {
					img_reddot.setVisibility(View.VISIBLE);
				} else {
					img_reddot.setVisibility(View.GONE);
				}
			}
		}
		// In portrait the menus appear at once and hide after 5000 ms. In landscape they are left
		// alone because the full-screen views take over.
		switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				showLiveMenu(true);
				uiHandler.postDelayed(hideMenuRunnable, 5000);
				break;
		}
		// Audio routing for doorbells is chosen in this order: a connected Bluetooth headset
		// (profile state 2) gets SCO with the speaker off, a wired headset gets the speaker off,
		// and otherwise the speaker is on. The receiver keeps the routing up to date after that.
		if (CameraUtils.isIotDoorbell(currentCamera)) {
			if (bluetoothReceiver == null) {
				registerBluetoothReceiver();
				AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				int state = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
				if (2 == state) {// 蓝牙已连接
					Logger.debug("", "蓝牙已连接");
					audioManager.startBluetoothSco();
					audioManager.setBluetoothScoOn(true);
					audioManager.setSpeakerphoneOn(false);
				} else {
					if (audioManager.isWiredHeadsetOn()) {
						Logger.debug("", "耳机已连接");
						audioManager.setSpeakerphoneOn(false);
					} else {
						Logger.debug("", "耳机和蓝牙都未连接");
						audioManager.setSpeakerphoneOn(true);
					}
				}
			}
		}
		// The layout is applied again because the orientation may have changed while the screen
		// was paused; onOrientationChange returns early while activityVisible is false.
		onOrientationChange();
	}

	/**
	 * Applies the layout for the new orientation before passing the change on to the superclass.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		onOrientationChange();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Maps the current configuration to a layout. Landscape shows the full-screen views, closing
	 * the camera picker first; portrait leaves full screen. A change that matches the current mode
	 * only repeats the window call. The argument to applyFullScreenLayout is inverted: full screen
	 * passes false, which enters full-screen window mode.
	 */
	private void onOrientationChange() {
		if (!activityVisible) {
			return;
		}

		Logger.debug("LiveVideoActivity", "orientationChg isFullScreen=" + fullScreen + " orientation="
				+ getResources().getConfiguration().orientation);
		switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				if (!fullScreen) {
					if (channelPopup != null)
						channelPopup.dismissPopup();
					showFullScreenViews();
				}
				if (ll_vertical_side_layout != null && ll_vertical_side_layout.isShown()) {
					ll_vertical_side_layout.setVisibility(View.GONE);
				}
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				Logger.info("LiveVideoActivity", "触发竖屏");
				if (fullScreen) {
					showNotFullScreenViews();
				}
				break;
		}
		Logger.debug("LiveVideoActivity", "liveVideo isFullScreen" + fullScreen);
		applyFullScreenLayout(!fullScreen);

	}

	/**
	 * An argument of true exits full-screen window mode and places the side menu 15 dp from the
	 * right edge, with the return button 10 dp from the top and right. An argument of false enters
	 * full-screen mode. On notched screens the side menu and return button are then offset by half
	 * of ActivityStack.notchHeight and notchTop, using integer division, so a notchTop of 45
	 * passes 22 to dp2px. On those screens the enter or exit call runs a second time inside the
	 * notch branch.
	 */
	private void applyFullScreenLayout(boolean full) {
		if (full) {
			CameraUtils.exitFullScreen(this);
		} else {
			CameraUtils.enterFullScreen(this);
		}
		if (CameraUtils.hasNotch(this)) {
			if (full) {
				CameraUtils.exitFullScreen(this);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = (int) DensityUtil.dp2px(15, this);
				layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				ll_full_screen_func_menu.setLayoutParams(layoutParams);

				FrameLayout.LayoutParams layoutParamsRText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParamsRText.rightMargin = (int) DensityUtil.dp2px(10, this);
				layoutParamsRText.topMargin = (int) DensityUtil.dp2px(10, this);
				ib_full_screen_return.setLayoutParams(layoutParamsRText);
			} else {
				CameraUtils.enterFullScreen(this);
				Logger.debug("", "当前的分辨率 Global.norchHeight：" + ActivityStack.notchHeight);
				Logger.debug("", "当前的分辨率 Global.norchTop：" + ActivityStack.notchTop);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = (int) DensityUtil.dp2px((ActivityStack.notchHeight / 2), this);
				layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				ll_full_screen_func_menu.setLayoutParams(layoutParams);

				FrameLayout.LayoutParams layoutParamsRText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParamsRText.leftMargin = (int) DensityUtil.dp2px((ActivityStack.notchTop / 2), this);
				layoutParamsRText.topMargin = (int) DensityUtil.dp2px(20, this);
				ib_full_screen_return.setLayoutParams(layoutParamsRText);
			}
		}
	}

	/**
	 * True between onPause and onResume. updateFunctionMenus reads it so that the PTZ fragment is
	 * not shown for a paused screen.
	 */
	public boolean paused = false;

	/**
	 * In full screen, back only leaves full screen. Otherwise the main screen is started when it
	 * is not running; when it is running, this screen and the add-device screens are finished.
	 * Both cases then go through the superclass.
	 */
	@Override
	public void onBackPressed() {
		if (fullScreen) {
			toggleFullScreen();
		} else {
			if (!ActivityStack.mainActivityRunning) {
				ActivityNavigator.startActivity(this, MainActivity.class, true);
			} else {
				this.finish();
				CameraUtils.finishAddDeviceActivities();
			}
			super.onBackPressed();
		}

	}

	/**
	 * ButterKnife sends clicks on every listed id here. Several cases reopen the portrait menu and
	 * restart its 5-second hide timer so that it stays up while the user acts.
	 */
	@OnClick({R.id.btn_alexa_wake_up, R.id.btn_navigate_left, R.id.btn_navigate_right, R.id.btn_play,
			R.id.cb_full_screen_record, R.id.cb_menu_lightning, R.id.cb_menu_record, R.id.doorbell_full_screen_talk,
			R.id.doorbell_menu_talk, R.id.ib_audio, R.id.ib_flip, R.id.ib_full_screen, R.id.ib_full_screen_capture,
			R.id.ib_full_screen_ptz, R.id.ib_full_screen_return, R.id.ib_menu_capture, R.id.ib_mirror,
			R.id.ib_rotation, R.id.ib_screen_stretch, R.id.imgv_conn_fail, R.id.tv_connect_error_describe,
			R.id.ll_titleanddown, R.id.rb_menu_alert, R.id.rb_menu_cruise, R.id.rb_menu_location,
			R.id.rb_menu_playback, R.id.tv_hdsd})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_play:// 点击播放按钮
				// Turns off Wi-Fi-only playback in both preferences and the global flag, then
				// connects, so the panel does not come back on the next resume.
				ly_wifi_only.setVisibility(View.GONE);
				fl_loading.setVisibility(View.VISIBLE);
				new AppPreferences(this).setWifiOnly(false);
				ActivityStack.onlyWifiPlay = false;
				livePresenter.connectAndOpenLive(currentCamera);
				break;
			case R.id.btn_alexa_wake_up:
				// Cameras with scheduled sleep are woken by setting the schedule state to 1 (mode
				// 1 becomes 2) and sending the schedule. Other cameras ask the presenter to load
				// the sleep state and open. Without a schedule config, the first branch sends
				// nothing.
				if (CameraUtils.isSupportScheduleSleep(currentCamera)) {
					if (currentCamera.getScheduleSleepConfig() != null) {
						currentCamera.getScheduleSleepConfig().state = 1;
						if (currentCamera.getScheduleSleepConfig().mode == 1) {
							currentCamera.getScheduleSleepConfig().mode = 2;
						}
						livePresenter.setScheduleSleep(currentCamera, currentCamera.getScheduleSleepConfig());
					}
				} else {
					livePresenter.loadAlexaAndOpen(currentCamera);
				}
				break;
			case R.id.btn_navigate_left:
				onBackPressed();
				break;
			case R.id.cb_menu_lightning:// light-vision
				if (cb_menu_lightning.isChecked()) {
					livePresenter.setLightEnabled(currentCamera, true);
				} else {
					livePresenter.setLightEnabled(currentCamera, false);
				}
				break;
			case R.id.btn_navigate_right:// 设置
				// showLoading resets the radio menu and puts back the PTZ fragment for PTZ-capable
				// cameras before the settings screen opens. The camera goes into the global store
				// so the settings screen can read it.
				showLoading();
				ZendevoApplication.getInstance().putObject("global_current_camera", currentCamera);
				ActivityNavigator.startActivity(IVYLiveVideoActivity.this, CameraSettingActivity.class, false, true);
				ActivityStack.settingEntry = 3;
				EventTracker.getInstance().trackEvent("Home_Live_Setup", null, currentCamera);
				break;
			case R.id.tv_hdsd:
				if (!fullScreen) {
					uiHandler.removeCallbacks(hideMenuRunnable);
					showLiveMenu(true);
					uiHandler.postDelayed(hideMenuRunnable, 5000);
				}
				showResolutionDialog();
				break;
			case R.id.ll_titleanddown:
				showCameraSwitcher();
				break;
			case R.id.ib_full_screen:
				EventTracker.getInstance().trackEvent("full_scr", null, currentCamera);
				toggleFullScreen();
				break;
			case R.id.ib_full_screen_return:
				toggleFullScreen();
				break;
			case R.id.ib_audio:
				if (!fullScreen) {
					uiHandler.removeCallbacks(hideMenuRunnable);
					showLiveMenu(true);
					uiHandler.postDelayed(hideMenuRunnable, 5000);
				}
				// Permission request code 3 lets onRequestPermissionsResult repeat the audio
				// toggle once it is granted.
				if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3)) {
					livePresenter.toggleAudio(currentCamera);
				}
				break;
			case R.id.ib_full_screen_capture:
				EventTracker.getInstance().trackEvent("shoot", null, currentCamera);
				livePresenter.saveSnapshotFull(currentCamera, live_surface_view);
				break;
			case R.id.ib_menu_capture:
				EventTracker.getInstance().trackEvent("shoot", null, currentCamera);
				if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
					livePresenter.saveSnapshotFull(currentCamera, live_surface_view);
				}
				break;
			case R.id.cb_menu_record:
				if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4)) {
					livePresenter.toggleRecord(currentCamera);
					EventTracker.getInstance().trackEvent("video", null, currentCamera);
				}
				break;

			case R.id.cb_full_screen_record:
				EventTracker.getInstance().trackEvent("video", null, currentCamera);
				livePresenter.toggleRecord(currentCamera);
				break;

			case R.id.doorbell_menu_talk:
				if (talkingNow) {
					livePresenter.switchTalk(currentCamera, false);
					if (R.id.ib_full_screen_talk == v.getId()) {
						uiHandler.postDelayed(hideOperRunnable, 5000);
					}

				} else {
					requestTalkPermission();
					if (R.id.ib_full_screen_talk == v.getId()) {
						uiHandler.removeCallbacks(hideOperRunnable);
						showFullScreenMenus(false);
					}
				}
				break;
			// A tap toggle that uses talkingNow. Starting talk in full screen cancels the menu
			// auto-hide and shows the menus; stopping it schedules the hide for 5000 ms later.
			case R.id.doorbell_full_screen_talk:
				if (talkingNow) {
					livePresenter.switchTalk(currentCamera, false);
					if (R.id.doorbell_full_screen_talk == v.getId()) {
						uiHandler.postDelayed(hideOperRunnable, 5000);
					}

				} else {
					requestTalkPermission();
					if (R.id.doorbell_full_screen_talk == v.getId()) {
						uiHandler.removeCallbacks(hideOperRunnable);
						showFullScreenMenus(false);
					}
				}
				break;
			case R.id.ib_flip:// 上下反转
				if (currentCamera.getIsConnected()) {
					if (currentCamera.getAlexaState() == EAlexaState.SLEEP) {
						ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
						return;
					}
				}
				uiHandler.removeCallbacks(hideMenuRunnable);
				showLiveMenu(true);
				uiHandler.postDelayed(hideMenuRunnable, 5000);
				// Sends the opposite of the button's current selection, 1 when unselected and 0
				// when selected. The button itself changes later, when the mirror/flip event or
				// bindCloudCallback reports the device state.
				livePresenter.setVideoFlip(currentCamera, !ib_flip.isSelected() ? 1 : 0);
				EventTracker.getInstance().trackEvent(ib_flip.isSelected() ? "li_Flip_ver_on" : "li_Flip_ver_off", null, currentCamera);
				break;
			case R.id.ib_mirror:// 镜像
				if (currentCamera.getIsConnected()) {
					if (currentCamera.getAlexaState() == EAlexaState.SLEEP) {
						ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
						return;
					}
				}
				uiHandler.removeCallbacks(hideMenuRunnable);
				showLiveMenu(true);
				uiHandler.postDelayed(hideMenuRunnable, 5000);
				livePresenter.setMirror(currentCamera, !ib_mirror.isSelected() ? 1 : 0);
				EventTracker.getInstance().trackEvent(ib_mirror.isSelected() ? "li_Flip_hor_on" : "li_Flip_hor_off", null, currentCamera);
				break;
			case R.id.ib_rotation:// 翻转180
				uiHandler.removeCallbacks(hideMenuRunnable);
				showLiveMenu(true);
				uiHandler.postDelayed(hideMenuRunnable, 5000);
				livePresenter.setRotation(currentCamera, !ib_rotation.isSelected() ? 1 : 0);
				break;

			case R.id.rb_menu_cruise:
				// The radio check is restored before anything else so that the cruise button does
				// not stay checked. checkCameraReady returns true when the camera cannot be used,
				// so the case stops there.
				int indexCruise = checkedMenuId;
				if (indexCruise != -1) {
					rg_live_menu.check(indexCruise);
				} else {
					rg_live_menu.clearCheck();
				}
				if (checkCameraReady())
					break;
				showLoading();
				ZendevoApplication.getInstance().putObject("global_current_camera", currentCamera);
				ActivityNavigator.startActivity(IVYLiveVideoActivity.this, CruiseSettingsActivity.class, false);
				break;
			case R.id.rb_menu_alert:
				int index = checkedMenuId;
				if (index != -1) {
					rg_live_menu.check(index);
				} else {
					rg_live_menu.clearCheck();
				}
				if (checkCameraReady())
					break;
				showLoading();
				ZendevoApplication.getInstance().putObject("global_current_camera", currentCamera);
				if (CameraUtils.isSupportAlarmDetection(currentCamera)) {
					ActivityNavigator.startActivity(IVYLiveVideoActivity.this, AlarmDetectionActivity.class, false, true);
				} else {
					ActivityNavigator.startActivity(IVYLiveVideoActivity.this, IntelligentDetectionActivity.class, false, true);
				}
				break;
			case R.id.rb_menu_location:
				if (checkCameraReady()) {
					rg_live_menu.clearCheck();
					break;
				}
				// Only this button becomes the remembered checked item. The preset fragment is
				// first looked up by its class-name tag, which finds an instance kept from a
				// restored state before a new one is made.
				checkedMenuId = R.id.rb_menu_location;
				if (presetFragment == null) {
					presetFragment = (IVYPresetFragment) getSupportFragmentManager().findFragmentByTag(IVYPresetFragment.class.getName());
				}
				if (presetFragment == null) {
					presetFragment = new IVYPresetFragment();
				}
				presetFragment.setCamera(currentCamera);
				if (currentFragment != presetFragment)
					switchFragment(presetFragment);
				break;
			case R.id.rb_menu_playback:
				// Passes today's date and the camera to the playback screen through the global
				// store. The previous radio check is then put back.
				showLoading();
				ZendevoApplication.getInstance().putObject("current_custom_date", CustomDateUtil.getToday());
				ZendevoApplication.getInstance().putObject("global_current_camera", currentCamera);
				ActivityNavigator.startActivity(IVYLiveVideoActivity.this, CloudVideoPlayActivity.class, false);
				if (checkedMenuId != -1) {
					rg_live_menu.check(checkedMenuId);
				} else {
					rg_live_menu.clearCheck();
				}
				break;
			case R.id.imgv_conn_fail:
			case R.id.tv_connect_error_describe:
				// Hides the error text, asks the presenter to connect again and counts the tap.
				if (tv_connect_error_describe != null) {
					tv_connect_error_describe.setVisibility(View.GONE);
				}
				if (connectErrorCount >= 2 && TextUtils.isEmpty("7974")) {
					ActivityNavigator.startActivity(IVYLiveVideoActivity.this, TroubleShootingActivity.class, false, true);
				} else {
					livePresenter.connectAndOpenLive(currentCamera);
				}
				connectErrorCount++;
				break;
			case R.id.ib_screen_stretch:

				Logger.debug("LiveVideoActivity", "ib_screen_stretch.isSelected()=" + ib_screen_stretch.isSelected());
				// Flips the stretch state. updateScreenStretch applies it only in full screen,
				// where live_video_frame reads it.
				ib_screen_stretch.setSelected(!ib_screen_stretch.isSelected());
				updateScreenStretch();
				EventTracker.getInstance().trackEvent("full_scr_str", null, currentCamera);

				break;
			case R.id.ib_full_screen_ptz:
				// Bullet cameras use the gun-style PTZ overlay and the others the standard one.
				// The side menu is hidden while an overlay is shown, and a single tap on the video
				// hides the overlay again.
				if (CameraUtils.isBulletCamera(currentCamera)) {
					if (live_gun_full_screen_ptz_view != null) {
						live_gun_full_screen_ptz_view.setPtzOperData(currentCamera);
						live_gun_full_screen_ptz_view.setVisibility(View.VISIBLE);
					}
				} else {
					if (live_full_screen_ptz_view != null) {
						live_full_screen_ptz_view.setPtzOperData(currentCamera);
						live_full_screen_ptz_view.setVisibility(View.VISIBLE);
					}
				}
				if (ll_full_screen_func_menu != null) {
					ll_full_screen_func_menu.setVisibility(View.GONE);
				}
				break;
		}

	}

	/**
	 * Returns true when the camera cannot be used, with a toast: either the check handle is not 2
	 * or the camera is in the sleep state. Callers stop their action when it returns true.
	 */
	private boolean checkCameraReady() {
		if (2 != currentCamera.getCheckHandle()) {// 设备未连接
			ToastUtil.showToast(R.string.live_video_conn_device);
			return true;
		} else {
			if (currentCamera.getAlexaState() == EAlexaState.SLEEP) {
				ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
				return true;
			}
		}
		return false;
	}

	/**
	 * Permission request code 1 covers both microphone and storage. When both are already granted,
	 * talk starts at once.
	 */
	private void requestTalkPermission() {
		if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1)) {
			livePresenter.switchTalk(currentCamera, true);
		}
	}

	/**
	 * Zoom buttons send 11 or 12 on press and 0 on release or cancel, and return false so the view
	 * handles the touch as well. Talk buttons start talk only after a 500 ms hold through
	 * talkStartRunnable: a shorter tap removes the pending start, and a release after talk started
	 * stops it. The talk touches are consumed.
	 */
	@OnTouch({R.id.ib_full_screen_talk, R.id.ib_menu_talk, R.id.imgbtn_ptz_zoomreduce, R.id.imgbtn_ptz_zoomadd})
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (view.getId()) {
					case R.id.imgbtn_ptz_zoomadd:
						livePresenter.zoomCamera(currentCamera, 11, false);
						return false;
					case R.id.imgbtn_ptz_zoomreduce:
						livePresenter.zoomCamera(currentCamera, 12, false);
						return false;
					case R.id.ib_menu_talk:
					case R.id.ib_full_screen_talk:
						EventTracker.getInstance().trackEvent("intercom", null, currentCamera);
						talkHandler.postDelayed(talkStartRunnable, 500);
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				switch (view.getId()) {
					case R.id.imgbtn_ptz_zoomadd:
					case R.id.imgbtn_ptz_zoomreduce:
						livePresenter.zoomCamera(currentCamera, 0, true);
						return false;
					case R.id.ib_menu_talk:
					case R.id.ib_full_screen_talk:
						talkHandler.removeCallbacks(talkStartRunnable);
						if (talkActive) {
							talkActive = false;
							livePresenter.switchTalk(currentCamera, false);
							if (R.id.ib_full_screen_talk == view.getId()) {
								uiHandler.postDelayed(hideOperRunnable, 5000);
							}
						}
						break;
				}
				break;
		}
		return true;
	}

	final Handler talkHandler = new Handler();
	/**
	 * Sets talkActive before asking for permission, so that the release stops talk whenever it was
	 * asked for. In full screen it also pins the menus by cancelling their auto-hide.
	 */
	final Runnable talkStartRunnable = new Runnable() {

		@Override
		public void run() {
			talkActive = true;
			requestTalkPermission();
			if (fullScreen) {
				uiHandler.removeCallbacks(hideOperRunnable);
				showFullScreenMenus(false);
			}
		}
	};

	/**
	 * Stores which fragment was shown as an index, so restoreFragments can map it back to an
	 * instance.
	 */
	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("last_fragment_index", indexOfFragment(currentFragment));
	}

	private void restoreFragments(Bundle state) {
		if (state != null) {
			FragmentManager fm = getSupportFragmentManager();
			ptzFragment = (IVYPtzOperFragment) fm.findFragmentByTag(IVYPtzOperFragment.class.getName());
			gunPtzFragment = (IVYGunCameraPTZFragment) fm.findFragmentByTag(IVYGunCameraPTZFragment.class.getName());
			presetFragment = (IVYPresetFragment) fm.findFragmentByTag(IVYPresetFragment.class.getName());
			currentFragment = fragmentForIndex(state.getInt("last_fragment_index"));
		}
	}

	/**
	 * Both PTZ fragments share index 0, and fragmentForIndex picks between them by camera type.
	 * For example, a bullet camera showing gunPtzFragment saves 0, and the restore returns
	 * gunPtzFragment. Anything else saves -1, which restores to null.
	 */
	private int indexOfFragment(Fragment fragment) {
		if (fragment == ptzFragment || fragment == gunPtzFragment)
			return 0;
		if (fragment == presetFragment)
			return 1;
		return -1;
	}

	private Fragment fragmentForIndex(int index) {
		switch (index) {
			case 0:
				if (CameraUtils.isBulletCamera(currentCamera)) {
					return gunPtzFragment;
				}
				return ptzFragment;
			case 1:
				return presetFragment;
			default:
				return null;
		}
	}

	/**
	 * Has no effect outside full screen. In full screen it passes the stretch button's selection
	 * and the full-screen flag to the video frame.
	 */
	private void updateScreenStretch() {
		// 设置拉伸
		if (this.fullScreen) {
			if (this.ib_screen_stretch.isSelected()) {

				if (live_video_frame != null) {
					live_video_frame.setIs_screen_stretch(true);
					live_video_frame.setFullScreen(this.fullScreen);
				}

			} else {


				if (live_video_frame != null) {
					live_video_frame.setIs_screen_stretch(false);
					live_video_frame.setFullScreen(this.fullScreen);
				}

			}
		}
	}

	/**
	 * Returns true only when the system auto-rotate setting exists and is not 1. A missing setting
	 * counts as auto-rotate on.
	 */
	private boolean isAutoRotateOff() {
		try {
			int autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			if (autoRotate == 1) {// 开启了自动旋转
				return false;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Binds views with ButterKnife and creates the presenter, so it has to run before anything
	 * uses livePresenter or a bound view. It also rebuilds the list of cameras that can be
	 * switched to, installs the gesture and timer listeners, and creates the orientation listener
	 * that onResume enables.
	 */
	private void initViews() {
		ButterKnife.bind(this);
		livePresenter = new LiveVideoPresenter();
		livePresenter.setView(this);

		btn_navigate_right.setVisibility(View.VISIBLE);
		live_surface_view.setVideoSurfaceExtendsListener(this);
		// The switchable list holds every camera whose share type is not SHARED, sorted.
		// showCameraSwitcher and switchCamera index into it, and the down arrow appears only when
		// it holds more than one camera.
		ActivityStack.realCameras.clear();
		for (Camera c : ActivityStack.cameras) {
			if (c.getShareType() != ESharedType.SHARED) {
				ActivityStack.realCameras.add(c);
			}
		}
		Collections.sort(ActivityStack.realCameras);
		Log.d("LiveVideoActivity", "iv_down Global.real_camera.size=" + ActivityStack.realCameras.size());
		if (ActivityStack.realCameras.size() > 1) {
			findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.iv_down).setVisibility(View.GONE);
		}

		// Formats the elapsed time since the base as hh:mm:ss. Example: 3,725,000 ms gives h = 1,
		// m = 125,000 / 60,000 = 2 and s = 5,000 / 1,000 = 5, which displays as "01:02:05".
		iv_recording_time.setOnChronometerTickListener(chronometer -> {
			long time = SystemClock.elapsedRealtime() - chronometer.getBase();
			int h = (int) (time / 3600000);
			int m = (int) (time - h * 3600000) / 60000;
			int s = (int) (time - h * 3600000 - m * 60000) / 1000;
			String hh = h < 10 ? "0" + h : h + "";
			String mm = m < 10 ? "0" + m : m + "";
			String ss = s < 10 ? "0" + s : s + "";
			chronometer.setText(hh + ":" + mm + ":" + ss);
		});

		currentCamera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);

		// menuOpened records whether the last single tap in full screen opened the menus, so
		// onSwipeEnd knows whether to restart their hide timer.
		live_video_frame.setLiveVideoExtendsListener(new LiveVideoFrame.LiveVideoExtendsListener() {
			boolean menuOpened = false;

			@Override
			public void onSingleTap() {
				if (fullScreen) {
					if (CameraUtils.isBulletCamera(currentCamera)) {
						if (live_gun_full_screen_ptz_view != null && live_gun_full_screen_ptz_view.isShown()) {
							live_gun_full_screen_ptz_view.setVisibility(View.GONE);
							setZoomVisible(false);
						} else {
							menuOpened = toggleFullScreenMenu();
						}
					} else {
						if (live_full_screen_ptz_view != null && live_full_screen_ptz_view.isShown()) {
							live_full_screen_ptz_view.setVisibility(View.GONE);
							setZoomVisible(false);
						} else {
							menuOpened = toggleFullScreenMenu();
						}
					}
				} else {

					if (nc_night_vision != null) {
						if (nc_night_vision.isExpanded()) {
							nc_night_vision.collapse();
						} else {
							if (ll_vertical_side_layout.isShown() || rl_live_video_oper_layout.isShown()) {
								ll_vertical_side_layout.setVisibility(View.GONE);
								rl_live_video_oper_layout.setVisibility(View.GONE);
								uiHandler.removeCallbacks(hideMenuRunnable);
							} else {
								uiHandler.removeCallbacks(hideMenuRunnable);
								showLiveMenu(true);
								uiHandler.postDelayed(hideMenuRunnable, 5000);
							}
						}
					}
				}

			}

			// After a swipe, an open full-screen menu gets a new 5-second timer. On PTZ or EPT
			// cameras the arrow animations are cleared and mode 0 is sent to end the movement.
			@Override
			public void onSwipeEnd() {
				if (fullScreen && menuOpened) {
					scheduleHideOperView();
				}
				if (CameraUtils.isSupportPtz(currentCamera.getProductAllInfo()) || 1 == currentCamera.getIsSupportEpt()) {
					iv_swipe_up.clearAnimation();
					iv_swipe_up.setVisibility(View.GONE);
					iv_swipe_down.clearAnimation();
					iv_swipe_down.setVisibility(View.GONE);
					iv_swipe_left.clearAnimation();
					iv_swipe_left.setVisibility(View.GONE);
					iv_swipe_right.clearAnimation();
					iv_swipe_right.setVisibility(View.GONE);

					livePresenter.setEptMode(currentCamera, 0);
				}

			}

			// Each direction shows its arrow animation and sends a direction code through
			// setEptMode: up 3, down 2, left 5, right 4. Bullet cameras ignore up and down.
			@Override
			public void onSwipe(LiveVideoFrame.SwipeDirection swipeDirection) {
				switch (swipeDirection) {
					case UP:
						if (CameraUtils.isBulletCamera(currentCamera)) {
							return;
						}
						iv_swipe_up.setVisibility(View.VISIBLE);
						iv_swipe_up.setImageResource(R.drawable.live_ptz_up_anim);
						((AnimationDrawable) iv_swipe_up.getDrawable()).start();
						livePresenter.setEptMode(currentCamera, 3);
						break;
					case DOWN:
						if (CameraUtils.isBulletCamera(currentCamera)) {
							return;
						}
						iv_swipe_down.setVisibility(View.VISIBLE);
						iv_swipe_down.setImageResource(R.drawable.live_ptz_down_anim);
						((AnimationDrawable) iv_swipe_down.getDrawable()).start();
						livePresenter.setEptMode(currentCamera, 2);

						break;
					case LEFT:
						iv_swipe_left.setVisibility(View.VISIBLE);
						iv_swipe_left.setImageResource(R.drawable.live_ptz_left_anim);
						((AnimationDrawable) iv_swipe_left.getDrawable()).start();
						livePresenter.setEptMode(currentCamera, 5);
						break;
					case RIGHT:
						iv_swipe_right.setVisibility(View.VISIBLE);
						iv_swipe_right.setImageResource(R.drawable.live_ptz_right_anim);
						((AnimationDrawable) iv_swipe_right.getDrawable()).start();
						livePresenter.setEptMode(currentCamera, 4);
						break;
				}
			}
		});

		connectingDescriptions = new ArrayList<>();
		connectingDescriptions.add(getString(R.string.live_video_connecting_des_1));
		connectingDescriptions.add(getString(R.string.live_video_connecting_des_2));
		// 初始红外夜视
		nc_night_vision.setNightVisionData(currentCamera);
		rl_live_video_oper_layout.setAlpha(0.6f);
		Intent intent = getIntent();
		if (intent != null) {
			doubleAudioEnabled = intent.getBooleanExtra("isOpenDoubleAudio", false);
		}
		// Releases a fixed orientation when the device settles in a new quadrant. It is ignored
		// while finishing, while system auto-rotate is off or while a dialog has locked the
		// orientation.
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				if (isFinishing()) {
					return;
				}
				if (isAutoRotateOff() || orientationLocked) {
					return;
				}
				int currentOrientation = lastOrientation;
				if (orientation == ORIENTATION_UNKNOWN) {
					lastOrientation = ORIENTATION_UNKNOWN;
					return;
				}
				// Angles 0 to 9 and 351 to 359 count as 0; 81 to 99 as 90, 171 to 189 as 180 and
				// 261 to 279 as 270. Other angles keep the previous bucket, for example 120 after
				// 90.
				if (orientation <= 350 && orientation >= 10) {
					if (orientation > 80 && orientation < 100) {// 将屏幕向右旋转90度
						lastOrientation = 90;
					} else if (orientation > 170 && orientation < 190) { // 将屏幕旋转180°
						lastOrientation = 180;
					} else if (orientation > 260 && orientation < 280) {// 将屏幕向左旋转
						lastOrientation = 270;
					}
				} else { // 此时时竖屏
					lastOrientation = 0;
				}
				// Example: toggleFullScreen forced landscape and the user then holds the phone
				// upright at 5 degrees. The bucket changes from 90 to 0, the requested orientation
				// becomes UNSPECIFIED, and the sensor can rotate back to portrait, which
				// onConfigurationChanged turns into the portrait layout.
				if (currentOrientation != lastOrientation) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
			}
		};
	}

	/**
	 * Listens for wired headset plugging, Bluetooth headset connection changes and SCO audio state
	 * changes. onPause unregisters it.
	 */
	private void registerBluetoothReceiver() {
		bluetoothReceiver = new AudioRouteReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		iFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		iFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		registerReceiver(bluetoothReceiver, iFilter);
	}

	/**
	 * Uses commit, which throws once onSaveInstanceState has run, so it must be called while the
	 * state is not saved.
	 */
	private void removeFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(fragment);
		transaction.commit();
	}

	/**
	 * Removes the pending hide before posting a new one, so only one 5-second hide is pending for
	 * the full-screen menus.
	 */
	private void scheduleHideOperView() {
		uiHandler.removeCallbacks(hideOperRunnable);
		uiHandler.postDelayed(hideOperRunnable, 5000);
	}

	/**
	 * A fragment that is not yet added is added with its class name as tag, which the find-by-tag
	 * lookups and restoreFragments rely on. One that is already added is shown, and the old
	 * fragment is hidden, with onPause and onResume called on them directly. currentFragment is
	 * updated before the commit, and the container is made visible first.
	 */
	private void switchFragment(Fragment fragment) {
		if (live_video_fragment != null && live_video_fragment.getVisibility() != View.VISIBLE)
			live_video_fragment.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (!fragment.isAdded()) {
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			transaction.add(R.id.live_video_fragment, fragment, fragment.getClass().getName());
		} else {
			if (null != currentFragment) {
				currentFragment.onPause();
				transaction.hide(currentFragment);
			}
			fragment.onResume();
			transaction.show(fragment);
		}
		currentFragment = fragment;
		transaction.commit();
	}

	/**
	 * Returns the first index whose entry equals item, or -1 when there is no match or the array
	 * is null. item must not be null.
	 */
	private int indexOfItem(String[] array, String item) {
		if (array == null)
			return -1;
		for (int i = 0; i < array.length; i++) {
			if (item.equals(array[i]))
				return i;
		}
		return -1;
	}

	/**
	 * Posted with a 5000 ms delay to fade out the full-screen menus.
	 */
	Runnable hideOperRunnable = new Runnable() {

		@Override
		public void run() {
			hideFullScreenMenus();
		}
	};
	/**
	 * Posted with a 5000 ms delay to fade out the portrait side and operation menus.
	 */
	Runnable hideMenuRunnable = new Runnable() {

		@Override
		public void run() {
			hideLiveControls();
		}
	};
	@BindView(R.id.ll_talk_indicator)
	LinearLayout ll_talk_indicator;

	/**
	 * Chooses the resolution labels from the camera model. Cameras without product info get
	 * NORMAL. Ivy-series cameras get R5 or IVY_R3 by UID. Other cameras in stream mode get LOWEST,
	 * and the rest go through the Mstar checks and the R5 UID check before falling back to NORMAL.
	 * setStreamTypeNumber and showResolutionDialog index into the result.
	 */
	public String[] getResolutionItems() {
		String[] items = null;
		if (currentCamera.getProductAllInfo() == null) {
			items = EDefinitionItem.NORMAL.getResolutionItem(this);
		} else {
			if (CameraUtils.isIvySeries(currentCamera)) {
				if (CameraUtils.isIpcR5Uid(currentCamera.getIpcUid())) {
					items = EDefinitionItem.R5.getResolutionItem(this);
				} else {
					items = EDefinitionItem.IVY_R3.getResolutionItem(this);
				}
			} else {
				if (currentCamera.getProductAllInfo().bStreamMode) {
					items = EDefinitionItem.LOWEST.getResolutionItem(this);
				} else {
					if (CameraUtils.isMstar313E(currentCamera)) {
						items = EDefinitionItem.MSTAR_313E.getResolutionItem(this);
					} else if (CameraUtils.isMstar400W(currentCamera)) {
						items = EDefinitionItem.MSTAR_400W.getResolutionItem(this);
					} else if (CameraUtils.isMstar337DE(currentCamera)) {
						items = EDefinitionItem.Mstar_337DE_400W.getResolutionItem(this);
					} else if (CameraUtils.isIpcR5Uid(currentCamera.getIpcUid())) {
						items = EDefinitionItem.R5.getResolutionItem(this);
					} else {
						items = EDefinitionItem.NORMAL.getResolutionItem(this);
					}
				}
			}
		}
		return items;
	}

	/**
	 * Removes any pending run before posting, so only one snapshot loop runs at a time.
	 */
	public void startSnapshotLoop() {
		delayHandler.removeCallbacks(snapshotRunnable);
		delayHandler.post(snapshotRunnable);
	}

	public void stopSnapshotLoop() {
		delayHandler.removeCallbacks(snapshotRunnable);
	}

	/**
	 * Values are strings here: "1" selects the mirror or flip button and anything else unselects
	 * it. Any parse error is logged, and the buttons already set stay set.
	 */
	@Override
	public void bindCloudCallback(JsonObject cloudCallback) {
		try {
			if (!cloudCallback.isNull("mirror")) {
				String mirror = cloudCallback.getString("mirror");
				ib_mirror.setSelected("1".equals(mirror));
			}
			if (!cloudCallback.isNull("flip")) {
				String flip = cloudCallback.getString("flip");
				ib_flip.setSelected("1".equals(flip));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the snapshot at this path over the video. Hotspot devices pass a null camera to the
	 * snap view. An empty path or an unbound view does nothing.
	 */
	@Override
	public void showCloudMessage(String snapshotPath) {
		if (TextUtils.isEmpty(snapshotPath)) {
			return;
		}
		if (live_video_snap_view == null) {
			return;
		}
		if (currentCamera.isHotSpotDevice()) {
			live_video_snap_view.showSnapshot(snapshotPath, fullScreen, false, null);
		} else {
			live_video_snap_view.showSnapshot(snapshotPath, fullScreen, false, currentCamera);
		}
	}

	/**
	 * Shows at most one device-upgrade popup for each camera shown. The request marking the popup
	 * as shown is sent before the dialog appears, and switchCamera clears the dialog reference so
	 * the next camera can show one.
	 */
	@Override
	public void showCloudError(int popupId, String popupUrl, Camera camera) {
		if (!activityVisible) {
			return;
		}
		if (deviceUpgradeDialog == null) {
			RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, new PopupSuccessRequest(popupId, 2, camera)).build());
			deviceUpgradeDialog = new DeviceUpgradeDialog(IVYLiveVideoActivity.this, R.style.myDialog, popupUrl);
			deviceUpgradeDialog.show();
		}
	}

	/**
	 * The dot is shown for a new version. Otherwise it follows the per-MAC upgrade hint, and it
	 * stays as it is when the hint is set and needShowRedDot is false. The state is then stored on
	 * the camera.
	 */
	@Override
	public void showFirmwareVersion(EFirmwareVersion firmwareVersion) {
		if (img_reddot != null) {
			if (firmwareVersion == EFirmwareVersion.HASNEWVERSION) {
				img_reddot.setVisibility(View.VISIBLE);
			} else {
				if (currentCamera != null) {
					AppPreferences pref = new AppPreferences(this);
					boolean upgradeHint = pref.getUpgradeHint(currentCamera.getMacAddr());
					if (upgradeHint) {
						if (CameraUtils.needShowRedDot(currentCamera)) {
							img_reddot.setVisibility(View.VISIBLE);
						}
					} else {
						img_reddot.setVisibility(View.GONE);
					}
				}
			}
		}
		if (currentCamera != null)
			currentCamera.setFirmwareState(firmwareVersion);
	}

	/**
	 * upgradeModel 1 shows the optional prompt when checkUpgradeRemind allows it and no upgrade is
	 * running, and otherwise moves on to the migration check. Model 3 shows the forced prompt, and
	 * other values do nothing. The Chinese description is used when the locale country is "CN".
	 */
	@Override
	public void showIotFirmwareUpgrade(IOTFirmwareUpgradeLink iOTFirmwareUpgradeLink, Camera camera) {
		if (!activityVisible) {
			return;
		}
		Logger.error("", "===========needShowUpgradeDia  remind: " + iOTFirmwareUpgradeLink.upgradeModel);
		switch (iOTFirmwareUpgradeLink.upgradeModel) {
			case 1:

				int remindUpgrade = checkUpgradeRemind(iOTFirmwareUpgradeLink.firmwareVersion);
				if (remindUpgrade > -1 && !currentCamera.getIsFirmwareUpgrading()) {
					showNormalUpgradeDialog(remindUpgrade,
							(ZendevoApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")
									? iOTFirmwareUpgradeLink.desChinese : iOTFirmwareUpgradeLink.desEnglish), iOTFirmwareUpgradeLink.firmwareVersion);
				} else {
					livePresenter.checkMigration(camera);
				}
				break;
			case 3:
				showForceUpgradeDialog(
						(ZendevoApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")
								? iOTFirmwareUpgradeLink.desChinese : iOTFirmwareUpgradeLink.desEnglish));
				break;
		}
	}

	// 读取已保存的升级提醒记录，返回提醒级别：0 新版本，1~3 取消次数对应的再次提醒，-1 不提醒
	private int checkUpgradeRemind(String version) {
		// The saved record is JSON with cancelCount, lastTime in milliseconds and version. A
		// record that cannot be parsed counts as no saved version, which gives 0.
		String remindInfo = new AppPreferences(this).getUpgradeRemind(currentCamera.getMacAddr());
		Logger.error("", "===========needShowUpgradeDia: " + remindInfo);
		int cancelCount = 0;
		long lastTime = 0;
		String savedVersion = "";
		if (!TextUtils.isEmpty(remindInfo)) {
			try {
				JsonObject jsonObject = new JsonObject(remindInfo);
				if (!jsonObject.isNull("cancelCount")) {
					cancelCount = jsonObject.getInt("cancelCount");
				}
				if (!jsonObject.isNull("lastTime")) {
					lastTime = jsonObject.getLong("lastTime");
				}
				if (!jsonObject.isNull("version")) {
					savedVersion = jsonObject.getString("version");
				}
			} catch (JsonException e) {
				e.printStackTrace();
				savedVersion = "";
			}
		}
		Logger.error("", "===========needShowUpgradeDia cancelCount: " + cancelCount + " lastTime: " + lastTime + " version: " + savedVersion);
		// Example for the same version: cancelCount 2 with the last cancel one day ago gives days
		// = 1, which is less than 2, so the result is -1; two days later the result is 2. A
		// cancelCount of 0 or above 3 for the same version always gives -1.
		if (!TextUtils.isEmpty(savedVersion) && savedVersion.equals(version)) {
			int days = DateUtils.daysBetween(new Date(lastTime), new Date(System.currentTimeMillis()));
			if (cancelCount == 1) {
				if (days >= 1) {
					return 1;
				}
			} else if (cancelCount == 2) {
				if (days >= 2) {
					return 2;
				}
			} else if (cancelCount == 3 && days >= 3) {
				return 3;
			}
			return -1;
		}
		return 0;
	}

	@Override
	public void onRecordStopped() {
		if (rl_recording_detail != null) {
			rl_recording_detail.setVisibility(View.INVISIBLE);
		}
		if (iv_recording_status != null) {
			iv_recording_status.setVisibility(View.INVISIBLE);
		}
		if (iv_recording_time != null) {
			// This resets the recording timer to zero and unchecks both record boxes. onRecordStarted
			// starts the timer again from zero.
			iv_recording_time.setBase(SystemClock.elapsedRealtime());
			iv_recording_time.stop();
		}

		if (cb_menu_record != null) {
			cb_menu_record.setChecked(false);
		}
		if (cb_full_screen_record != null) {
			cb_full_screen_record.setChecked(false);
		}
	}

	/**
	 * Each call flips the recording icon between visible and invisible, so repeated calls make it
	 * alternate.
	 */
	@Override
	public void onCloudStop() {
		if (iv_recording_status == null)
			return;
		if (iv_recording_status.isShown()) {
			iv_recording_status.setVisibility(View.INVISIBLE);
		} else {
			iv_recording_status.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts the timer from zero and checks both record boxes, so the portrait and full-screen
	 * controls stay in step.
	 */
	@Override
	public void onRecordStarted() {
		if (rl_recording_detail != null) {
			rl_recording_detail.setVisibility(View.VISIBLE);
		}
		if (iv_recording_status != null) {
			iv_recording_status.setVisibility(View.VISIBLE);
		}
		if (iv_recording_time != null) {
			iv_recording_time.setBase(SystemClock.elapsedRealtime());
			iv_recording_time.start();
		}

		if (cb_menu_record != null) {
			cb_menu_record.setChecked(true);
		}
		if (cb_full_screen_record != null) {
			cb_full_screen_record.setChecked(true);
		}
	}

	@Override
	public void onAudioClosed() {
		if (ib_audio != null) {
			ib_audio.setSelected(false);
		}
	}

	@Override
	public void onAudioOpened() {
		if (ib_audio != null) {
			ib_audio.setSelected(true);
		}
	}

	@Override
	public void resetRecordButton() {
		if (cb_menu_record != null) {
			cb_menu_record.setChecked(false);
		}
		if (cb_full_screen_record != null) {
			cb_full_screen_record.setChecked(false);
		}

	}

	/**
	 * Vibrates for 200 ms and shows the talk indicator. Doorbell cameras also get the pressed
	 * phone background, picked by themeStyle (0 selects the lm_ drawable).
	 */
	@Override
	public void onTalkOpened() {
		talkingNow = true;
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
		if (ll_talk_indicator != null) {
			ll_talk_indicator.setVisibility(View.VISIBLE);
			if (CameraUtils.isDoorbell(currentCamera) || CameraUtils.isIotDoorbell(currentCamera)) {
				doorbell_menu_talk.setImageDrawable(null);
				doorbell_menu_talk.setBackgroundResource(ActivityStack.themeConfig.themeStyle == 0 ? R.drawable.lm_livemenu_phone_press : R.drawable.dm_livemenu_phone_press);
				doorbell_full_screen_talk.setSelected(true);
			}
		}
	}

	/**
	 * Takes the current frame as a bitmap and opens the screenshot dialog for it. The snapping
	 * flag stops a second dialog from opening. While the dialog is open, the screen is locked to
	 * portrait and the orientation listener is paused; dismissing it undoes both. A successful
	 * save refreshes the preset list.
	 */
	@Override
	public void onCloudReady() {
		if (snapping)
			return;
		Bitmap bitmap = livePresenter.getSnapshotBitmap(currentCamera, live_surface_view);
		if (bitmap != null) {
			snapping = true;
			ScreenshotDialog dialog = new ScreenshotDialog(this, R.style.wifi_dialog, currentCamera, bitmap);
			dialog.setScreenshotListener(new ScreenshotDialog.ScreenshotListener() {
				@Override
				public void onSaved() {
					if (presetFragment != null) {
						presetFragment.refreshPresetList();
					}
					hideProgress("");
				}

				@Override
				public void onSaving() {
					showProgress();
				}
			});
			dialog.show();
			orientationLocked = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					orientationLocked = false;
					snapping = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
			});
		}
	}

	@Override
	public void onTalkClosed() {
		// This undoes onTalkOpened: talk closed, indicator hidden, doorbell call button back to its
		// selector.
		talkingNow = false;
		if (ll_talk_indicator != null) {
			ll_talk_indicator.setVisibility(View.GONE);
			if (CameraUtils.isDoorbell(currentCamera) || CameraUtils.isIotDoorbell(currentCamera)) {
				doorbell_menu_talk.setSelected(false);
				doorbell_menu_talk.setBackgroundResource(0);
				doorbell_menu_talk.setImageDrawable(getResources().getDrawable(R.drawable.a_sel_live_video_menu_phone));
				doorbell_full_screen_talk.setSelected(false);
			}
		}
	}

	@Override
	public void onCloudNone() {

	}

	@Override
	public void onVideoOpening(Camera camera) {

	}

	@Override
	public void onCloudExpiredChecked() {

	}

	@Override
	public void showPromotionDialog(CloudProductInfo cloudProductInfo, boolean isTwoSide) {

	}

	@Override
	public void showPedestrianPromotion() {

	}

	/**
	 * Sets the stream index and its label. Example: an Mstar313E camera reporting 2 is capped to
	 * 1, and the label shows resolutionItems[1]. The index must fall inside the label array.
	 */
	@Override
	public void setStreamTypeNumber(int streamType) {
		resolutionItems = getResolutionItems();
		this.streamType = streamType;
		if (CameraUtils.isMstar313E(currentCamera) && this.streamType > 1) {
			this.streamType = 1;
		}
		if (resolutionItems != null) {
			if (tv_hdsd != null) {
				tv_hdsd.setText(resolutionItems[this.streamType]);
			}
		}
	}

	/**
	 * A value of 1 unselects the flip and rotation buttons, and any other value selects them.
	 */
	@Override
	public void setCloudOption(int i) {
		ib_flip.setSelected(i != 1);
		ib_rotation.setSelected(i != 1);
	}

	@Override
	public void setCloudQuality(int i) {
		ib_mirror.setSelected(i == 1);
	}

	/**
	 * Signal bars: below 20 shows one, 20 to 39 two, 40 to 59 three, and 60 or more four. For
	 * example, 45 shows live_video_wifi3.
	 */
	@Override
	public void setCloudPlan(int count) {
		if (net_type == null)
			return;
		net_type.setVisibility(View.VISIBLE);
		if (count < 20) {
			net_type.setBackgroundResource(R.drawable.live_video_wifi1);
		} else if (count < 40) {
			net_type.setBackgroundResource(R.drawable.live_video_wifi2);
		} else if (count < 60) {
			net_type.setBackgroundResource(R.drawable.live_video_wifi3);
		} else if (count <= 100) {
			net_type.setBackgroundResource(R.drawable.live_video_wifi4);
		} else {
			net_type.setBackgroundResource(R.drawable.live_video_wifi4);
		}
	}

	/**
	 * A value of 1 selects the flip and rotation buttons, and any other value unselects them.
	 */
	@Override
	public void setCloudRemain(int remain) {
		ib_flip.setSelected(remain == 1);
		ib_rotation.setSelected(remain == 1);
	}

	/**
	 * Unselects the mirror button for 1 and selects it for any other value.
	 */
	@Override
	public void setCloudTimeout(int timeout) {
		ib_mirror.setSelected(timeout != 1);
	}

	@Override
	public void setCloudVisible(boolean visible) {
		doorbell_menu_talk.setEnabled(visible);
	}

	/**
	 * Clears every connection-failure indicator and the tap counter. A firmware state reported
	 * during an upgrade is set back to UNKNOW.
	 */
	@Override
	public void setCloudLevel(int level) {
		connectErrorCount = 0;
		if (imgv_conn_fail != null) {
			imgv_conn_fail.setVisibility(View.GONE);
		}
		if (tv_connect_error_describe != null) {
			tv_connect_error_describe.setVisibility(View.GONE);
		}
		if (uv_connecting_describe != null) {
			uv_connecting_describe.setVisibility(View.GONE);
		}
		if (currentCamera.getIsFirmwareUpgrading()) {
			currentCamera.setFirmwareState(EFirmwareVersion.UNKNOW);
		}
	}

	/**
	 * Volume levels: 1 to 19 shows speak_voice_1, and each further step of 20 up to 79 shows the
	 * next image. Zero, negative values and 80 or more all show speak_voice_5.
	 */
	@Override
	public void onTalkStatusChanged(int mode) {
		if (iv_talk_indicator != null) {
			if (0 < mode && mode < 20) {
				iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_1);
			} else if (20 <= mode && mode < 40) {
				iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_2);
			} else if (40 <= mode && mode < 60) {
				iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_3);
			} else if (60 <= mode && mode < 80) {
				iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_4);
			} else {
				iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_5);
			}
		}
	}

	@Override
	public void setCloudEnabled(boolean enabled) {

	}

	/**
	 * Loads name.jpg from the device's cache folder, shows it with the pop-in animation and hides
	 * it when the animation ends.
	 */
	@Override
	public void showCloudTip(String name) {
		if (currentCamera != null) {
			Bitmap bitmap = BitmapUtils.decodeFile(CacheFileUtils.getDeviceCacheDir(currentCamera.getMacAddr()) + File.separator + name + ".jpg");
			BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
			iv_snap_shot_live.setVisibility(View.VISIBLE);
			iv_snap_shot_live.setBackground(bmpDraw);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.popview_in_anim);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					iv_snap_shot_live.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			iv_snap_shot_live.startAnimation(animation);
		}

	}

	/**
	 * Restores the music volume saved by showTalkTip, then sets savedVolume back to -1 so later
	 * calls do nothing until the volume is saved again.
	 */
	@Override
	public void onCloudResume() {
		if (savedVolume != -1) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
			savedVolume = -1;
		}
	}

	/**
	 * Opens the account screen only when this screen is visible and the event is for the camera
	 * being shown.
	 */
	@Override
	public void showModifyPassword(String macAddr) {
		if (activityVisible) {
			if (currentCamera != null && currentCamera.getMacAddr().equals(macAddr)) {
				ActivityNavigator.startActivity(this, LiveModifyAccountActivity.class, false);
			}
		}
	}

	/**
	 * The add-camera type is chosen from the UID in this order: doorbell, spotlight, floodlight,
	 * R5, and then plain IPC. Any reordering changes the result for a UID that matches more than
	 * one check.
	 */
	@Override
	public void showCloudName(String macAddr) {
		if (activityVisible) {
			if (currentCamera != null && currentCamera.getMacAddr().equals(macAddr)) {
				Map<String, Serializable> map = new HashMap<>();
				if (CameraUtils.isDoorbellUid(currentCamera.getIpcUid())) {
					map.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
				} else if (CameraUtils.isSpotlightUid(currentCamera.getIpcUid())) {
					map.put("add_camera_type", EAddCameraType.TYPE_SPOTLIGHT.ordinal());
				} else if (CameraUtils.isFloodlightUid(currentCamera.getIpcUid())) {
					map.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
				} else if (CameraUtils.isIpcR5Uid(currentCamera.getIpcUid())) {
					map.put("add_camera_type", EAddCameraType.TYPE_IPC_R5.ordinal());
				} else {
					map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
				}
				map.put("live_device_type", EDeviceType.CAMERA.getValue());
				ActivityNavigator.startActivityWithExtras(this, LiveAccountConfirmActivity.class, false, map);
			}
		}
	}

	@Override
	public void showPromotionBanner(CloudProductInfo cloudProductInfo) {

	}

	/**
	 * Marks the free-service prompt as shown for this MAC before opening the smart-push detail
	 * screen.
	 */
	@Override
	public void updateCloudServer(CurrentCloudServcer currentCloudServcer) {
		if (!activityVisible) {
			return;
		}
		Map<String, Serializable> map = new HashMap<>();
		map.put("current_free_cloud_service", currentCloudServcer);
		new AppPreferences(this).setIntPref("freecloudservice_pop_tip_" + currentCamera.getMacAddr(), 1);
		ActivityNavigator.startActivityWithExtras(this, FreeSmartPushDetailActivity.class, false, map);
	}

	/**
	 * Marks the free-service prompt as shown for this MAC before opening the cloud-service detail
	 * screen.
	 */
	@Override
	public void showCloudServer(CurrentCloudServcer currentCloudServcer) {
		if (!activityVisible) {
			return;
		}
		new AppPreferences(this).setIntPref("freecloudservice_pop_tip_" + currentCamera.getMacAddr(), 1);
		Map<String, Serializable> map = new HashMap<>();
		map.put("current_free_cloud_service", currentCloudServcer);
		ActivityNavigator.startActivityWithExtras(this, FreeCloudServiceDetailActivity.class, false, map);
	}

	@Override
	public void showFreeCloudService(CurrentCloudServcer currentCloudServcer) {

	}

	/**
	 * Shows the surface view's current flow value as a formatted size.
	 */
	@Override
	public void getCurrNetFlowSpeed() {
		if (live_surface_view == null)
			return;
		String rwspeed = CacheFileUtils.formatFlowSize(live_surface_view.getCurrFlowValue());
		if (iv_net_flow_speed != null) {
			iv_net_flow_speed.setText(rwspeed);
		}
	}

	/**
	 * Needs at least two switchable cameras. Two cameras show a drop-down and three or more show a
	 * list, both anchored to the title with 185 passed through as it is. The selected index goes
	 * to switchCamera.
	 */
	private void showCameraSwitcher() {
		if (ActivityStack.realCameras.size() <= 1)
			return;
		EventTracker.getInstance().trackEvent("chang_cam", null, currentCamera);
		String[] items = livePresenter.getCameraNames();
		int index = livePresenter.getCameraIndex(currentCamera);
		channelPopup = new ChannelPopup(this, index, items, new ChannelPopup.OnChannelSelected() {

			@Override
			public void onSelected(int index) {
				switchCamera(index);
			}
		});
		if (ll_navigate_title != null) {
			if (ActivityStack.realCameras.size() < 3) {
				channelPopup.showDown(ll_navigate_title, 185);
			} else {
				channelPopup.showList(ll_navigate_title, 185);
			}
		}
	}

	/**
	 * Ignores -1 and a pick of the same camera; the index must be within realCameras. The switch
	 * clears all per-camera state (dialogs, fragments, error count) and connects the new camera
	 * under the Wi-Fi-only rule. The new camera is then published under both global keys, and the
	 * running event thread is pointed at its handle instead of being restarted.
	 */
	public void switchCamera(int index) {
		if (-1 == index)
			return;
		if (currentCamera == null)
			return;
		Camera targetCamera = ActivityStack.realCameras.get(index);
		if (targetCamera != null && currentCamera != targetCamera) {
			connectErrorCount = 0;
			expiredServiceDialog = null;
			deviceUpgradeDialog = null;
			currentFragment = null;
			if (presetFragment != null) {
				removeFragment(presetFragment);
				presetFragment = null;
			}
			if (ptzFragment != null) {
				removeFragment(ptzFragment);
				ptzFragment = null;
			}
			if (gunPtzFragment != null) {
				removeFragment(gunPtzFragment);
				gunPtzFragment = null;
			}
			// This stops the old camera's video and live session and clears its cache before
			// currentCamera is replaced, because these calls need the old camera.
			livePresenter.closeVideo(currentCamera);
			livePresenter.disconnectAndStop(currentCamera);
			delayHandler.removeCallbacks(keepAliveRunnable);
			livePresenter.clearCameraCache(currentCamera.getMacAddr());
			currentCamera = targetCamera;
			if (nc_night_vision != null) {
				nc_night_vision.setNightVisionData(currentCamera);
			}
			if (ly_menu_talk != null) {
				ly_menu_talk.setVisibility(View.VISIBLE);
				ly_doorbell_menu_talk.setVisibility(View.GONE);
				doorbell_full_screen_talk.setVisibility(View.GONE);
				ib_full_screen_talk.setVisibility(View.VISIBLE);
			}
			if (ib_full_screen_ptz != null) {
				ib_full_screen_ptz.setVisibility(View.GONE);
			}
			if (live_video_fragment != null) {
				live_video_fragment.setVisibility(View.INVISIBLE);
			}
			livePresenter.reset();
			if (ActivityStack.onlyWifiPlay) {// 开关为开
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected()) {// 是wifi网络正常播放
					livePresenter.connectAndOpenLive(currentCamera);
				} else {
					ly_wifi_only.setVisibility(View.VISIBLE);
					fl_loading.setVisibility(View.GONE);
					navigate_title.setText(currentCamera.getDeviceName());
				}
			} else {
				livePresenter.connectAndOpenLive(currentCamera);
			}

			// Both keys are written so that screens reading either one get the new camera.
			ZendevoApplication.getInstance().putObject(AppConstants.CURRENT_CAMERA, currentCamera);
			ZendevoApplication.getInstance().putObject("global_current_camera", currentCamera);
			streamType = 0;
			streamService.setHandlerNO(currentCamera.getHandlerNO());
			streamService.setHandler(eventHandler);
		}

	}

	/**
	 * With animation, a menu that is already shown is just kept visible; a hidden one becomes
	 * VISIBLE only when its fade-in ends. Without animation, both menus are made visible at once.
	 */
	private void showLiveMenu(boolean needAnim) {
		if (needAnim) {
			if (ll_vertical_side_layout != null) {
				if (ll_vertical_side_layout.isShown()) {// 不做动画直接显示
					ll_vertical_side_layout.setVisibility(View.VISIBLE);
				} else {
					Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
					ll_vertical_side_layout.startAnimation(rightInAnim);
					rightInAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							ll_vertical_side_layout.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
				}
			}

			if (rl_live_video_oper_layout != null) {
				if (rl_live_video_oper_layout.isShown()) {
					rl_live_video_oper_layout.setVisibility(View.VISIBLE);
				} else {
					Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
					rl_live_video_oper_layout.startAnimation(rightInAnim);
					rightInAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							rl_live_video_oper_layout.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
				}
			}
		} else {
			if (ll_vertical_side_layout != null) {
				ll_vertical_side_layout.setVisibility(View.VISIBLE);
			}
			if (rl_live_video_oper_layout != null) {
				rl_live_video_oper_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fades out the side and operation menus and sets them to GONE when each animation ends.
	 */
	private void hideLiveControls() {
		if (ll_vertical_side_layout != null) {
			Animation rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
			ll_vertical_side_layout.startAnimation(rightOutAnim);
			rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ll_vertical_side_layout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
		if (rl_live_video_oper_layout != null) {
			Animation rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
			rl_live_video_oper_layout.startAnimation(rightOutAnim);
			rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rl_live_video_oper_layout.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
	}

	/**
	 * Fades out the full-screen side menu and return button and hides the zoom controls. The
	 * operation layout ends up GONE in both branches.
	 */
	private void hideFullScreenMenus() {
		if (ll_full_screen_func_menu != null) {
			Animation rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
			ll_full_screen_func_menu.startAnimation(rightOutAnim);
			rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ll_full_screen_func_menu.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
		setZoomVisible(false);

		if (ib_full_screen_return != null) {
			Animation topOutAnim = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
			ib_full_screen_return.startAnimation(topOutAnim);
			topOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ib_full_screen_return.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}

		if (rl_live_video_oper_layout != null) {
			if (!rl_live_video_oper_layout.isShown()) {
				Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
				rl_live_video_oper_layout.startAnimation(rightInAnim);
				rightInAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						rl_live_video_oper_layout.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			} else {
				rl_live_video_oper_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Spins the loading icon at constant speed while a connection is made.
	 */
	private void startLoadingAnimation() {
		Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
		// 设置动画的插入器，LinearInterpolator为匀速旋转
		rotateAnim.setInterpolator(new LinearInterpolator());
		if (imgv_loading != null) {
			imgv_loading.startAnimation(rotateAnim);
		}
	}

	/**
	 * Sets the screen to connecting. It shows the title and spinner, hides any error and the wake
	 * panel, clears streamReady and shows the blurred last snapshot. After 3000 ms it shows the
	 * scrolling hints when no frame, error or sleep has set streamReady by then.
	 */
	@Override
	public void showConnecting(String title) {
		if (navigate_title != null) {
			navigate_title.setText(title);
		}

		if (imgv_loading != null) {
			imgv_loading.setVisibility(View.VISIBLE);
			startLoadingAnimation();
		}
		if (tv_connect_error_describe != null) {
			tv_connect_error_describe.setVisibility(View.GONE);
		}
		ll_alexa_wake_up.setVisibility(View.GONE);

		streamReady = false;
		loadSnapshotInto(currentCamera.getMacAddr(), imgv_cameraframe);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!streamReady) {
					if (uv_connecting_describe != null) {
						uv_connecting_describe.setVisibility(View.VISIBLE);
						if (connectingDescriptions != null) {
							uv_connecting_describe.startScroll(connectingDescriptions);
						}
					}
				}
			}
		}, 3000);

		if (imgv_conn_fail != null) {
			imgv_conn_fail.setVisibility(View.GONE);
		}
		refreshControls();
	}

	/**
	 * Each control is enabled only while the camera is connected and supports that feature.
	 * Cameras with rotation support show the rotation button instead of flip and mirror. Night
	 * vision is shown when either night vision or IR-cut is supported. The visible-only part is
	 * skipped while paused, but updateFunctionMenus always runs.
	 */
	private void refreshControls() {
		if (currentCamera == null) {
			return;
		}
		if (activityVisible) {
			if (ib_audio != null) {
				if (CameraUtils.isConnected(currentCamera)) {
					ib_audio.setEnabled(CameraUtils.isSupportAudio(currentCamera.getProductAllInfo()));
				} else {
					ib_audio.setEnabled(false);
				}
			}
			if (ib_menu_talk != null) {
				if (CameraUtils.isConnected(currentCamera)) {
					ib_menu_talk.setEnabled(CameraUtils.isSupportTalk(currentCamera.getProductAllInfo()));
				} else {
					ib_menu_talk.setEnabled(false);
				}
			}
			if (tv_hdsd != null) {
				if (CameraUtils.isConnected(currentCamera) && !CameraUtils.isFixedStream(currentCamera)) {
					tv_hdsd.setEnabled(true);
				} else {
					tv_hdsd.setEnabled(false);
				}
			}
			if (ib_full_screen != null) {
				if (CameraUtils.isConnected(currentCamera)) {
					ib_full_screen.setEnabled(true);
				} else {
					ib_full_screen.setEnabled(false);
				}
			}
			if (ib_menu_capture != null) {
				if (CameraUtils.isConnected(currentCamera)) {
					ib_menu_capture.setEnabled(true);
				} else {
					ib_menu_capture.setEnabled(false);
				}
			}
			if (cb_menu_record != null) {
				if (CameraUtils.isConnected(currentCamera)) {
					cb_menu_record.setEnabled(true);
				} else {
					cb_menu_record.setEnabled(false);
				}
			}
			if (ib_flip != null && ib_mirror != null && ib_rotation != null) {
				if (CameraUtils.isSupportRotation(currentCamera.getProductAllInfo())) {
					ib_flip.setVisibility(View.GONE);
					ib_mirror.setVisibility(View.GONE);
					ib_rotation.setVisibility(View.VISIBLE);
				} else {
					ib_flip.setVisibility(CameraUtils.isSupportFlip(currentCamera) ? View.VISIBLE : View.GONE);
					ib_mirror.setVisibility(CameraUtils.isSupportMirror(currentCamera) ? View.VISIBLE : View.GONE);
					ib_rotation.setVisibility(View.GONE);
				}
			}
			if (live_video_frame != null) {
				live_video_frame.setSupportPtzSwipe(CameraUtils.isSupportPtz(currentCamera.getProductAllInfo())
						|| 1 == currentCamera.getIsSupportEpt());
			}
			if (nc_night_vision != null) {
				nc_night_vision.setVisibility(!CameraUtils.isSupportNightVision(currentCamera)
						&& !CameraUtils.isSupportIrCut(currentCamera) ? View.INVISIBLE : View.VISIBLE);
			}
		}
		updateFunctionMenus();
	}

	/**
	 * Sets which menus exist for this camera. Cameras with zoom, PTZ, presets or PTZ zoom get the
	 * full-screen PTZ button, and the PTZ fragment is added when none is shown and the screen is
	 * not paused; other cameras hide the fragment area. Doorbells get the tap-to-talk phone
	 * buttons instead of the hold-to-talk ones. Playback requires store support and a non-hotspot
	 * device.
	 */
	private void updateFunctionMenus() {
		boolean whiteLight = CameraUtils.isSupportWhiteLight(currentCamera);
		if (whiteLight) {
			if (ly_menu_lightning != null) {
				ly_menu_lightning.setVisibility(View.VISIBLE);
			}
		} else {
			if (ly_menu_lightning != null) {
				ly_menu_lightning.setVisibility(View.GONE);
			}
		}
		if (!CameraUtils.isSupportZoomPtz(currentCamera.getProductAllInfo())
				&& !CameraUtils.isSupportPtzPreset(currentCamera.getProductAllInfo())
				&& !CameraUtils.isSupportZoom(currentCamera.getProductAllInfo())
				&& !CameraUtils.isSupportPtz(currentCamera.getProductAllInfo())) {
			if (live_video_fragment != null) {
				live_video_fragment.setVisibility(View.INVISIBLE);
			}
		} else {
			if (ib_full_screen_ptz != null) {
				ib_full_screen_ptz.setVisibility(View.VISIBLE);
			}
			if (currentFragment == null && !paused) {
				showLoading();
			}
		}
		if (!CameraUtils.isDoorbell(currentCamera) && !CameraUtils.isIotDoorbell(currentCamera)) {
			if (ly_menu_talk != null) {
				ly_menu_talk.setVisibility(View.VISIBLE);
				ly_doorbell_menu_talk.setVisibility(View.GONE);
				doorbell_full_screen_talk.setVisibility(View.GONE);
				ib_full_screen_talk.setVisibility(View.VISIBLE);
			}
		} else {
			if (ly_menu_talk != null) {
				ly_menu_talk.setVisibility(View.GONE);
				ly_doorbell_menu_talk.setVisibility(View.VISIBLE);
				doorbell_full_screen_talk.setVisibility(View.VISIBLE);
				ib_full_screen_talk.setVisibility(View.GONE);
			}
		}
		if (rb_menu_playback != null) {
			rb_menu_playback.setVisibility(currentCamera.getSupportStore() == 1 && !currentCamera.isHotSpotDevice()
					? View.VISIBLE : View.GONE);
		}
		if (rb_menu_location != null) {
			rb_menu_location.setVisibility(CameraUtils.isSupportPreset(currentCamera.getProductAllInfo())
					&& !currentCamera.isHotSpotDevice() ? View.VISIBLE : View.GONE);
		}
		if (rb_menu_cruise != null) {
			rb_menu_cruise.setVisibility(CameraUtils.isSupportCruise(currentCamera)
					&& !CameraUtils.isCruiseDisabled(currentCamera) ? View.VISIBLE : View.GONE);
		}
		if (ptzFragment != null) {
			ptzFragment.setCamera(currentCamera);
		}
		if (gunPtzFragment != null) {
			gunPtzFragment.setCamera(currentCamera);
		}
	}

	/**
	 * For cameras with zoom, PTZ, presets or PTZ zoom, it clears the radio menu and shows the PTZ
	 * fragment, the gun-style one for bullet cameras, reusing an instance found by tag. Other
	 * cameras are left as they are.
	 */
	@Override
	public void showLoading() {
		if (CameraUtils.isSupportZoomPtz(currentCamera.getProductAllInfo())
				|| CameraUtils.isSupportPtzPreset(currentCamera.getProductAllInfo())
				|| CameraUtils.isSupportZoom(currentCamera.getProductAllInfo())
				|| CameraUtils.isSupportPtz(currentCamera.getProductAllInfo())) {
			rg_live_menu.clearCheck();
			checkedMenuId = -1;
			if (CameraUtils.isBulletCamera(currentCamera)) {
				if (gunPtzFragment == null && (gunPtzFragment = (IVYGunCameraPTZFragment) getSupportFragmentManager()
						.findFragmentByTag(IVYGunCameraPTZFragment.class.getName())) == null) {
					gunPtzFragment = new IVYGunCameraPTZFragment();
				}
				gunPtzFragment.setCamera(currentCamera);
				if (currentFragment != gunPtzFragment) {
					switchFragment(gunPtzFragment);
				}
			} else {
				if (ptzFragment == null && (ptzFragment = (IVYPtzOperFragment) getSupportFragmentManager()
						.findFragmentByTag(IVYPtzOperFragment.class.getName())) == null) {
					ptzFragment = new IVYPtzOperFragment();
				}
				ptzFragment.setCamera(currentCamera);
				if (currentFragment != ptzFragment) {
					switchFragment(ptzFragment);
				}
			}
		}
	}

	/**
	 * Built once and reused. "No" closes this screen and "yes" opens the upgrade screen. The width
	 * is 320 dp in pixels, for example 880 px at a density of 2.75.
	 */
	private void showCancelUpgradeDialog() {
		if (cancelUpgradeDialog == null) {
			BaseDialog.BaseDialogBuilder builder = new BaseDialog.BaseDialogBuilder(this);
			builder.setLayout(R.layout.dialog_cancel_firmware_upgrade);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int px = (int) (320.0f * dm.density);
			builder.setSize(px, ViewGroup.LayoutParams.WRAP_CONTENT);
			builder.setCancelable(false);
			cancelUpgradeDialog = builder.build();
			cancelUpgradeDialog.setOnViewClick(R.id.tv_upgrade_cancel_no, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelUpgradeDialog.dismiss();
					finish();
				}
			});
			cancelUpgradeDialog.setOnViewClick(R.id.tv_upgrade_cancel_yes, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelUpgradeDialog.dismiss();
					jumpToFirmwareUpgrade();
				}
			});
		}
		if (!cancelUpgradeDialog.isShowing()) {
			cancelUpgradeDialog.show();
		}
	}

	/**
	 * Cannot be cancelled with back. Both buttons dismiss it and set the field to null, so the
	 * next call builds it again with the new description; cancelling leads to the cancel-confirm
	 * dialog.
	 */
	private void showForceUpgradeDialog(String desc) {
		if (forceUpgradeDialog == null) {
			BaseDialog.BaseDialogBuilder builder = new BaseDialog.BaseDialogBuilder(this);
			builder.setLayout(R.layout.dialog_force_firmware_upgrade);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int px = (int) (320.0f * dm.density);
			builder.setSize(px, ViewGroup.LayoutParams.WRAP_CONTENT);
			builder.setText(R.id.tv_force_upgrade_dia_desc, desc);
			builder.setCancelable(false);
			forceUpgradeDialog = builder.build();
			forceUpgradeDialog.setOnViewClick(R.id.tv_force_upgrade_cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					forceUpgradeDialog.dismiss();
					forceUpgradeDialog = null;
					showCancelUpgradeDialog();
				}
			});
			forceUpgradeDialog.setOnViewClick(R.id.tv_force_upgrade_confirm, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					forceUpgradeDialog.dismiss();
					forceUpgradeDialog = null;
					jumpToFirmwareUpgrade();
				}
			});
		}

		if (!forceUpgradeDialog.isShowing()) {
			forceUpgradeDialog.show();
		}
	}

	/**
	 * The description and version are bound when the dialog is built. Both buttons set the field
	 * to null, so the next prompt builds a new dialog with fresh values.
	 */
	private void showNormalUpgradeDialog(final int remind, final String desc, final String version) {
		if (normalUpgradeDialog == null) {
			BaseDialog.BaseDialogBuilder builder = new BaseDialog.BaseDialogBuilder(this);
			builder.setLayout(R.layout.dialog_firmware_upgrade);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int px = (int) (320.0f * dm.density);
			builder.setSize(px, ViewGroup.LayoutParams.WRAP_CONTENT);
			builder.setText(R.id.tv_normal_upgrade_dia_desc, desc);
			builder.setCancelable(false);
			normalUpgradeDialog = builder.build();
			normalUpgradeDialog.setOnViewClick(R.id.tv_normal_upgrade_cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentCamera != null) {
						// Records the cancel for checkUpgradeRemind with the count capped at 3.
						// For example, remind 0 stores cancelCount 1, and remind 3 keeps 3.
						String lastTime = "{\"cancelCount\":" + (remind < 3 ? remind + 1 : remind) + ",\"lastTime\":"
								+ System.currentTimeMillis() + ",\"version\":\"" + version + "\"}";
						new AppPreferences(IVYLiveVideoActivity.this).saveUpgradeRemind(lastTime, currentCamera.getMacAddr());
					}
					normalUpgradeDialog.dismiss();
					normalUpgradeDialog = null;
				}
			});
			normalUpgradeDialog.setOnViewClick(R.id.tv_normal_upgrade_confirm, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					normalUpgradeDialog.dismiss();
					normalUpgradeDialog = null;
					jumpToFirmwareUpgrade();
				}
			});

		}
		if (!normalUpgradeDialog.isShowing()) {
			normalUpgradeDialog.show();
		}
	}

	/**
	 * Picks the upgrade screen: the new IoT platform gets the IoT doorbell screen, cameras with an
	 * empty ivid get the general screen, and the rest get the doorbell screen. Each one is asked
	 * to upgrade at once.
	 */
	private void jumpToFirmwareUpgrade() {
		if (currentCamera != null) {
			Intent i = null;
			if (currentCamera.isNewIOTPlatform()) {
				i = new Intent(this, IOTDoorbellFirmwareUpgradeActivity.class);
				i.putExtra("extar_upgrade_immediate", true);
				startActivity(i);
			} else {
				if (TextUtils.isEmpty(currentCamera.getIvid())) {
					i = new Intent(this, FirmwareUpgradeActivity.class);
					i.putExtra("extar_upgrade_immediate", true);
					startActivity(i);
				} else {
					i = new Intent(this, DoorBellFirmwareUpgradeActivity.class);
					i.putExtra("extar_upgrade_immediate", true);
					startActivity(i);
				}
			}
		}
	}

	/**
	 * Shows a blurred copy (radius 25) of the camera's last snapshot, preferring the in-memory
	 * cache over the file in the snapshot folder. The image is sized to the video window inside a
	 * global-layout listener, which waits until the window has a non-zero size and then removes
	 * itself. A missing or unreadable file leaves the view unchanged.
	 */
	public void loadSnapshotInto(String macAddr, final ImageView imgv) {
		if (imgv == null) {
			return;
		}
		if (!TextUtils.isEmpty(macAddr)) {
			final Bitmap bitmap = BitmapCache.getInstance().get(macAddr);
			Uri photoPath = Uri.fromFile(new File(CameraUtils.getSnapshotDir() + macAddr + ".jpg"));
			if (null != bitmap || photoPath == null) {
				live_video_window.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						int width = live_video_window.getWidth();
						int height = live_video_window.getHeight();
						if (width == 0 || height == 0) {
							return;
						}
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
						imgv.setLayoutParams(lp);
						imgv.setVisibility(View.VISIBLE);
						imgv.setImageBitmap(BitmapUtils.blur(25.0f, IVYLiveVideoActivity.this, bitmap));
						live_video_window.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
			} else {
				// openInputStream throws FileNotFoundException, a subclass of IOException, when
				// the file is missing, and the catch below handles it.
				try (InputStream photoStream = getContentResolver().openInputStream(photoPath)) {
					System.currentTimeMillis();
					final Bitmap finalBitmap = BitmapFactory.decodeStream(photoStream);
					if (finalBitmap == null) {
						return;
					}
					live_video_window.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							int width = live_video_window.getWidth();
							int height = live_video_window.getHeight();
							if (width == 0 || height == 0) {
								return;
							}
							FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
							imgv.setLayoutParams(lp);
							imgv.setVisibility(View.VISIBLE);
							imgv.setImageBitmap(BitmapUtils.blur(25.0f, IVYLiveVideoActivity.this, finalBitmap));
							live_video_window.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Sets streamReady so that the delayed hints do not appear over the error. The error text is
	 * the given message followed by the try-again line, except for connect_fail_reset_note, which
	 * is shown as it is. The spinner, hints and placeholder are hidden and the failure icon is
	 * shown, and the icon and text are tappable to retry.
	 */
	private void showConnectError(int errorNo) {
		streamReady = true;
		if (imgv_loading != null) {
			imgv_loading.setVisibility(View.GONE);
			imgv_loading.clearAnimation();
		}
		if (tv_connect_error_describe != null) {
			tv_connect_error_describe.setVisibility(View.VISIBLE);
			if (connectErrorCount >= 2 && TextUtils.isEmpty("7974")) {
				tv_connect_error_describe.setText(getString(R.string.live_video_fail_help));
			} else {
				if (R.string.connect_fail_reset_note == errorNo) {
					tv_connect_error_describe.setText(getString(errorNo));
				} else {
					tv_connect_error_describe.setText(getString(errorNo) + getString(R.string.live_video_connect_try_again));
				}
			}
		}
		if (uv_connecting_describe != null) {
			uv_connecting_describe.setVisibility(View.GONE);
			uv_connecting_describe.stopScroll();
		}
		if (imgv_cameraframe != null) {
			imgv_cameraframe.setVisibility(View.GONE);
		}

		if (imgv_conn_fail != null) {
			imgv_conn_fail.setVisibility(View.VISIBLE);
			if (connectErrorCount >= 2 && TextUtils.isEmpty("7974")) {
				imgv_conn_fail.setImageResource(R.drawable.live_faq);
			} else {
				imgv_conn_fail.setImageResource(R.drawable.a_sel_live_video_fail);
			}
		}

	}

	/**
	 * Posted for 30000 ms by onVideoOpened and onCameraFlagChanged. It fires only when no frame,
	 * sleep panel, reconnect or pause removed it first, and it shows an error and stops decoding
	 * only while the screen is visible.
	 */
	Runnable connectTimeoutRunnable = new Runnable() {

		@Override
		public void run() {
			if (activityVisible) {
				showConnectError(R.string.fs_setup_permission_err);
				if (currentCamera == null) {
					return;
				}
				if (live_surface_view == null) {
					return;
				}
				if (iv_net_flow_speed != null) {
					iv_net_flow_speed.setVisibility(View.INVISIBLE);
				}
				livePresenter.stopRefresh();
				live_surface_view.stopDecode();
				live_surface_view.reset();
			}
		}
	};
	/**
	 * Set while the screenshot dialog from onCloudReady is open, to stop a second one from
	 * opening.
	 */
	boolean snapping = false;
	/**
	 * Music volume saved by showTalkTip; -1 means nothing is saved.
	 */
	int savedVolume = -1;

	/**
	 * Entering full screen requires a connected camera that is not in the sleep state. The
	 * orientation is then forced, and the view switch happens when the configuration change
	 * reaches onOrientationChange; the orientation listener later releases the forced orientation.
	 * The window call here uses the old flag, so leaving exits full-screen window mode at once.
	 */
	private void toggleFullScreen() {
		if (currentCamera == null) {
			return;
		}
		if (!fullScreen) {
			if (!currentCamera.getIsConnected()) {// 设备未连接
				ToastUtil.showToast(R.string.live_video_conn_device);
				return;
			} else {
				if (currentCamera.getAlexaState() == EAlexaState.SLEEP) {
					ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
					return;
				}
			}
		}
		if (fullScreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		applyFullScreenLayout(fullScreen);
	}

	/**
	 * Status 1 loads the Wi-Fi signal quality, and status 0 shows the LAN icon. Other values
	 * change nothing.
	 */
	@Override
	public void setCloudStatus(int status) {
		if (status == 1) {
			livePresenter.loadWifiQuality(currentCamera);
		} else if (status == 0) {
				net_type.setVisibility(View.VISIBLE);
				net_type.setBackgroundResource(R.drawable.live_video_lan);
		}
	}

	/**
	 * Opens the free-cloud offer and records on a background executor that the offer was shown,
	 * both in storage and on the camera. That makes checkFreeCloudService skip the offer
	 * afterwards. "Get for free" sets the global activating flag and starts activation with the
	 * offer's code.
	 */
	private void showFreeCloudDialog(final CurrentCloudServcer currentCloudServcer) {
		final Dialog dialog = new Dialog(IVYLiveVideoActivity.this, R.style.MyDialogStyle);
		dialog.setContentView(R.layout.common_cloudserver_dialog);
		dialog.show();
		ImageView cancel = dialog.findViewById(R.id.cancel);
		TextView getForFree = dialog.findViewById(R.id.get_for_free);
		ActivityStack.executor.submit(new Runnable() {
			@Override
			public void run() {
				CameraStorage.updateFreeCloudSwitch(currentCamera);
				currentCamera.setFreeCloudSwitch(1);
			}
		});
		dialog.setCancelable(false);
		getForFree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AppConstants.isActivatingFreeCloud = true;
				activateFreeCloud(currentCamera, currentCloudServcer.getActivityCode());
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Requires a MAC address and an activity code. On success the cloud record service and
	 * promotion info are loaded again; on failure setCloudEnabled(false) is called.
	 */
	private void activateFreeCloud(final Camera camera, String activityCode) {
		if (camera == null) {
			return;
		}
		if (!TextUtils.isEmpty(camera.getMacAddr()) && !TextUtils.isEmpty(activityCode)) {
			EventTracker.getInstance().trackEvent("ActivateFreeCloudService", null, camera);
			showProgress();
			ActivateCloudRequest activateRequest = new ActivateCloudRequest(camera, activityCode);
			RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
				@Override
				public void onSuccess(Request req, Object obj) {
					livePresenter.checkCloudRecordService(camera);
					livePresenter.loadPromotionInfo(camera);
				}

				@Override
				public void onFailure(Request req, int err, String message) {
					setCloudEnabled(false);
				}
			}, activateRequest).build());
		}
	}

	/**
	 * Face-AI cameras are skipped. The first visit is recorded on a background executor, and
	 * missing device info is requested before anything else. The status request is sent only when
	 * the offer has not been shown, free cloud is enabled globally, the camera supports storage,
	 * its product name is not among those excluded, and the first-visit flag is already set. Only
	 * a FREE_SERVICE answer on a screen that is not finishing opens the offer.
	 */
	@Override
	public void checkFreeCloudService() {
		if (currentCamera == null)
			return;
		if (currentCamera.getSupportFaceAi() == 1) {
			return;
		}
		if (currentCamera.getFirstClick() == 0) {
			ActivityStack.executor.submit(new Runnable() {
				@Override
				public void run() {
					CameraStorage.updateFirstClick(currentCamera);
					currentCamera.setFirstClick(1);
				}
			});
		}

		if (currentCamera.getDeviceInfo() == null) {
			livePresenter.loadDevInfo(currentCamera);
			return;
		}

		if (currentCamera.getFreeCloudSwitch() == 0) {
			if (ActivityStack.freeCloudEnabled && currentCamera.getSupportStore() == 1) {
				if (!"P2".equals(currentCamera.getDeviceInfo().productName) && !"P4".equals(currentCamera.getDeviceInfo().productName)
						&& !"P4 V2".equals(currentCamera.getDeviceInfo().productName)) {
					if (currentCamera.getFirstClick() != 0) {
						CloudServerStatusRequest statusRequest = new CloudServerStatusRequest(currentCamera.getMacAddr());
						RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
							@Override
							public void onSuccess(Request req, Object obj) {
								CurrentCloudServcer currentCloudServcer = (CurrentCloudServcer) obj;
								if (currentCloudServcer.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
									if (!isFinishing()) {
										showFreeCloudDialog(currentCloudServcer);
									}
								}
							}

							@Override
							public void onFailure(Request req, int err, String message) {
							}
						}, statusRequest).build());
					}
				}
			}
		}

	}

	/**
	 * Needs an online camera that is not in the sleep state. The popup starts on the item matching
	 * the current label, or -1 when none matches. Cameras with stream-mode support, except
	 * Mstar313E, change definition mode; the others switch stream type. The device state is
	 * refreshed after either one.
	 */
	private void showResolutionDialog() {
		if (currentCamera == null) {
			return;
		}
		if (!currentCamera.isOnline()) {
			ToastUtil.showToast(R.string.live_video_conn_device);
			return;
		}
		if (currentCamera.getAlexaState() == EAlexaState.SLEEP) {
			ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
			return;
		}
		resolutionItems = getResolutionItems();
		if (tv_hdsd != null) {
			if (resolutionItems != null) {
				final boolean audioFlag = CameraUtils.isSupportStreamMode(currentCamera) && !CameraUtils.isMstar313E(currentCamera);
				int index = indexOfItem(resolutionItems, tv_hdsd.getText().toString());
				resolutionDialog = new ResolutionPopup(this, index, resolutionItems, new ResolutionPopup.OnResolutionSelected() {

					@Override
					public void onSelected(int index) {
						EventTracker.getInstance().trackEvent("swit_clear", null, currentCamera);
						if (audioFlag) {
							livePresenter.setDefinitionMode(currentCamera, index);
						} else {
							livePresenter.switchStreamType(currentCamera, index);
						}

						livePresenter.refreshDeviceState(currentCamera.getHandlerNO());

					}
				});
				resolutionDialog.show(tv_hdsd, audioFlag, fullScreen);
			}
		}
	}

	/**
	 * Returns true when the call showed the menus and false when it hid them or the views are not
	 * bound. Hiding also removes the pending hide timer.
	 */
	private boolean toggleFullScreenMenu() {
		if (ll_full_screen_func_menu != null && ib_full_screen_return != null) {
			if (ll_full_screen_func_menu.isShown()) {
				hideFullScreenMenus();
				uiHandler.removeCallbacks(hideOperRunnable);
				return false;
			} else {
				showFullScreenMenus(true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies only to cameras with zoom or PTZ zoom; the zoom controls of other cameras keep their
	 * visibility.
	 */
	private void setZoomVisible(boolean isVisible) {
		if (currentCamera != null && live_full_screen_zoom != null) {
			if (CameraUtils.isSupportZoomPtz(currentCamera.getProductAllInfo()) || CameraUtils.isSupportZoom(currentCamera.getProductAllInfo())) {
				live_full_screen_zoom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Asks the user about migration. Both answers report a status (2 for no, 1 for yes) and set
	 * the local status to 2. Yes also starts the migration and checks for the new UID 30000 ms
	 * later.
	 */
	@Override
	public void onCloudUnbind() {
		BaseDialog.BaseDialogBuilder builder = new BaseDialog.BaseDialogBuilder(this);
		builder.setLayout(R.layout.dialog_authorize_migrate);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int px = (int) (320.0f * dm.density);
		builder.setSize(px, ViewGroup.LayoutParams.WRAP_CONTENT);
		final BaseDialog dialog = builder.build();
		dialog.setOnViewClick(R.id.tv_migrate_no, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MigrateStatusRequest migrateStatusRequest = new MigrateStatusRequest(currentCamera.getIpcUid(), 2);
				RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, migrateStatusRequest).build());
				currentCamera.setMigratedStatus(2);
			}
		});

		dialog.setOnViewClick(R.id.tv_migrate_yes, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MigrateStatusRequest migrateStatusRequest = new MigrateStatusRequest(currentCamera.getIpcUid(), 1);
				RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, migrateStatusRequest).build());
				livePresenter.startMigrate(currentCamera.getHandlerNO());
				currentCamera.setMigratedStatus(2);
				final String oldUid = currentCamera.getIpcUid();
				// The old UID is captured before the delay. onDestroyContent clears migrateHandler
				// and cancels the tagged request.
				migrateHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						checkMigratedUid(oldUid);
					}
				}, 30000);
			}
		});
		dialog.show();
	}

	/**
	 * Reads the first "data" entry. When both oldUid and migratedUid are present, the matching
	 * camera is the current one for a case-insensitive UID match, or a lookup by UID otherwise.
	 * That camera stores the new UID and is released and logged in again on a background executor.
	 * The "getMigratedUid" tag is what onDestroyContent cancels.
	 */
	private void checkMigratedUid(String oldUid) {
		MigratedUidRequest migratedUidRequest = new MigratedUidRequest(oldUid);
		RequestManager.getInstance().sendTaggedRequest(RequestManager.createRequest(new RequestCallback() {
			@Override
			public void onSuccess(Request req, Object result) {
				try {
					JsonObject callback = (JsonObject) result;
					if (!callback.isNull("data")) {
						JsonArray array = callback.getJsonArray("data");
						if (array.length() > 0) {
							JsonObject data = array.getObject(0);
							String oldUid = null;
							if (!data.isNull("oldUid")) {
								oldUid = data.getString("oldUid");
							}
							String migratedUid = null;
							if (!data.isNull("migratedUid")) {
								migratedUid = data.getString("migratedUid");
							}
							if (!TextUtils.isEmpty(oldUid) && !TextUtils.isEmpty(migratedUid)) {
								Camera target = null;
								if (oldUid.equalsIgnoreCase(currentCamera.getIpcUid())) {
									target = currentCamera;
								} else {
									target = CameraUtils.findCameraByUid(oldUid);
								}
								if (target != null) {
									target.setMigratedUid(migratedUid);
									final Camera finalTarget = target;
									ActivityStack.executor.submit(new Runnable() {
										@Override
										public void run() {
											finalTarget.release();
											finalTarget.login();
										}
									});
								}
							}
						}
					}
				} catch (JsonException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Request req, int c, String s) {

			}
		}, migratedUidRequest).build(), "getMigratedUid");
	}

	/**
	 * Hides the signal icon when the quality cannot be read.
	 */
	@Override
	public void onWifiQualityFailed() {
		net_type.setVisibility(View.GONE);
	}

	/**
	 * Sets fullScreen first so that the animation end checks let the full-screen menus appear. The
	 * title bar is hidden 100 ms later, and the menus are shown at once with a 5-second hide. The
	 * placeholder frame takes screenHeight as its width and screenWidth as its height, the two
	 * swapped for landscape.
	 */
	private void showFullScreenViews() {
		Logger.info("LiveVideoActivity", "触发  showFullScreenViews");
		fullScreen = true;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);// 清除非全屏标志
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (ll_live_video_menu_layout != null) {
			ll_live_video_menu_layout.setVisibility(View.GONE);
		}
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.ly_include).setVisibility(View.GONE);
			}
		}, 100);
		uiHandler.removeCallbacks(hideMenuRunnable);
		showFullScreenMenus(false);
		scheduleHideOperView();

		if (ll_vertical_side_layout != null) {
			ll_vertical_side_layout.setVisibility(View.GONE);
		}
		if (ly_bottom_menu != null) {
			ly_bottom_menu.setVisibility(View.GONE);
		}
		if (resolutionDialog != null) {
			resolutionDialog.dismissPopup();
		}
		if (imgv_cameraframe != null) {
			if (imgv_cameraframe.getVisibility() == View.VISIBLE) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ActivityStack.screenHeight, ActivityStack.screenWidth);
				imgv_cameraframe.setLayoutParams(lp);
			}
		}
		updateScreenStretch();
	}

	/**
	 * Zoom controls show first. With animation, each view becomes visible only when its fade-in
	 * ends and only if full screen is still on, so leaving full screen during the fade keeps it
	 * hidden. Without animation, the views are shown only in full screen.
	 */
	private void showFullScreenMenus(boolean needAnim) {

		setZoomVisible(true);

		if (needAnim) {
			if (ll_full_screen_func_menu != null) {
				Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
				ll_full_screen_func_menu.startAnimation(rightInAnim);
				rightInAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (fullScreen) {
							ll_full_screen_func_menu.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
			if (ib_full_screen_return != null) {
				Animation topInAnim = AnimationUtils.loadAnimation(this, R.anim.top_fade_in);
				ib_full_screen_return.startAnimation(topInAnim);
				topInAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (fullScreen) {
							ib_full_screen_return.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}

			if (rl_live_video_oper_layout != null) {

				Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
				rl_live_video_oper_layout.startAnimation(rightInAnim);
				rightInAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (fullScreen) {
							rl_live_video_oper_layout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

			}
		} else {
			if (fullScreen) {
				if (ib_full_screen_return != null) {
					ib_full_screen_return.setVisibility(View.VISIBLE);
				}
				if (ll_full_screen_func_menu != null) {
					ll_full_screen_func_menu.setVisibility(View.VISIBLE);
				}

				if (rl_live_video_oper_layout != null) {
					rl_live_video_oper_layout.setVisibility(View.VISIBLE);
				}

			}
		}

	}

	/**
	 * Reverses showFullScreenViews. It restores the window flags, bottom and side menus and title
	 * bar (after 100 ms), and hides the full-screen menus and the PTZ overlay for this camera
	 * type. The placeholder is resized to the portrait width by width * aspectRatio, and the
	 * portrait menus get a 5-second hide.
	 */
	private void showNotFullScreenViews() {
		Logger.info("LiveVideoActivity", "触发  showNotFullScreenViews");
		fullScreen = false;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		if (ll_live_video_menu_layout != null) {
			ll_live_video_menu_layout.setVisibility(View.VISIBLE);
		}
		if (ib_full_screen_return != null) {
			ib_full_screen_return.setVisibility(View.GONE);
			ib_full_screen_return.clearAnimation();
		}
		if (ll_full_screen_func_menu != null) {
			setZoomVisible(false);
			ll_full_screen_func_menu.setVisibility(View.GONE);
			ll_full_screen_func_menu.clearAnimation();
		}

		if (CameraUtils.isBulletCamera(currentCamera)) {
			if (live_gun_full_screen_ptz_view != null) {
				live_gun_full_screen_ptz_view.setVisibility(View.GONE);
			}
		} else {
			if (live_full_screen_ptz_view != null) {
				live_full_screen_ptz_view.setVisibility(View.GONE);
			}
		}

		if (rl_live_video_oper_layout != null) {
			rl_live_video_oper_layout.findViewById(R.id.ib_full_screen).setVisibility(View.VISIBLE);
		}
		if (ly_bottom_menu != null) {
			ly_bottom_menu.setVisibility(View.VISIBLE);
		}
		if (resolutionDialog != null) {
			resolutionDialog.dismissPopup();
		}
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.ly_include).setVisibility(View.VISIBLE);
			}
		}, 100);
		uiHandler.removeCallbacks(hideOperRunnable);
		if (imgv_cameraframe.getVisibility() == View.VISIBLE) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ActivityStack.screenWidth, (int) (ActivityStack.screenWidth * (aspectRatio)));
			imgv_cameraframe.setLayoutParams(lp);
		}
		Logger.debug("LiveVideoActivity", "showNotFullScreenViews width=" + ActivityStack.screenWidth + " height=" + (int) (ActivityStack.screenWidth * (aspectRatio)));
		live_video_frame.setFullScreen(fullScreen);
		showLiveMenu(false);
		uiHandler.removeCallbacks(hideMenuRunnable);
		uiHandler.postDelayed(hideMenuRunnable, 5000);

	}

	/**
	 * Saves the current music volume, then sets it to 70% of the maximum, rounded. For example, a
	 * maximum of 15 gives Math.round(10.5) = 11. onPause restores the saved volume through
	 * onCloudResume.
	 */
	@Override
	public void showTalkTip() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Logger.error("LiveVideoActivity", "StreamVolume  Max==" + maxVolume + "   currentVolume==" + savedVolume);
		int targetVolume = (int) Math.round(maxVolume * 0.7);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
	}

	/**
	 * Shows at most one expiry dialog for each camera shown. More days left than the SIX rule
	 * resets the saved rule to DEFAULT. Otherwise an exact match with SIX, TWO or ZERO, or a
	 * negative count (EXPIRE), sets the rule; other counts keep the previous rule. The dialog
	 * appears only when the rule differs from the saved one and is not DEFAULT.
	 */
	@Override
	public void showCloudExpired(CloudServiceExpiredInfo info) {
		if (expiredServiceDialog != null) {
			return;
		}
		if (!activityVisible) {
			return;
		}
		if (null == info) {
			return;
		}
		if (TextUtils.isEmpty(info.getIpcMac())) {
			return;
		}
		int alarmRule;
		alarmRule = (int) info.getLeftDays();
		if (EExpiredRule.SIX.value() < alarmRule) {
			new AppPreferences(this).setIntPref("service_expired_" + currentCamera.getMacAddr(), EExpiredRule.DEFAULT.value());
			return;
		}
		AppPreferences pref = new AppPreferences(this);
		int savedRule = pref.getIntPrefOrDefault("service_expired_" + currentCamera.getMacAddr(), EExpiredRule.DEFAULT.value());
		if (EExpiredRule.SIX.value() == alarmRule) {
			expiredRule = EExpiredRule.SIX.value();
		} else if (EExpiredRule.TWO.value() == alarmRule) {
			expiredRule = EExpiredRule.TWO.value();
		} else if (EExpiredRule.ZERO.value() == alarmRule) {
			expiredRule = EExpiredRule.ZERO.value();
		} else if (EExpiredRule.ZERO.value() > alarmRule) {
			expiredRule = EExpiredRule.EXPIRE.value();
		}
		if (savedRule == expiredRule || EExpiredRule.DEFAULT.value() == expiredRule) {
			return;
		}
		expiredServiceDialog = new ExpiredServiceDialog(this, R.style.wifi_dialog, expiredRule, info, currentCamera);
		expiredServiceDialog.show();
	}

	/**
	 * Marks the current camera offline. The error is shown when the event has no camera or names
	 * the current one by MAC.
	 */
	@Override
	public void updateCameraStatus(Camera c, int flag) {
		if (currentCamera != null) {
			currentCamera.setOnline(false);
			if (c != null) {
				if (currentCamera.getMacAddr().equals(c.getMacAddr())) {
					showConnectError(flag);
				}
			} else {
				showConnectError(flag);
			}
		}
	}

	/**
	 * Restarts the 30-second connect timeout for the current camera or for an event without a
	 * camera, and marks the camera offline.
	 */
	@Override
	public void onCameraFlagChanged(Camera camera, int messageResId) {
		delayHandler.removeCallbacks(connectTimeoutRunnable);
		if (currentCamera != null) {
			currentCamera.setOnline(false);
			if (camera != null) {
				if (currentCamera.getMacAddr().equals(camera.getMacAddr())) {
					delayHandler.postDelayed(connectTimeoutRunnable, 30000);
				}
			} else {
				delayHandler.postDelayed(connectTimeoutRunnable, 30000);
			}
		}
	}

	/**
	 * Hides the flow speed, blocks zoom gestures and stops decoding, then updates the controls for
	 * the camera's current state.
	 */
	@Override
	public void onStreamStopped() {
		if (iv_net_flow_speed != null) {
			iv_net_flow_speed.setVisibility(View.INVISIBLE);
		}
		if (live_video_frame != null) {
			live_video_frame.setAllowScaleOperate(false);
		}
		if (live_surface_view != null) {
			live_surface_view.stopDecode();
		}
		refreshControls();
	}

	/**
	 * Puts the screen in the sleep state: refresh and decoding stop, the wake-up panel appears and
	 * every connection indicator is hidden. streamReady is set so the delayed hints stay hidden.
	 */
	@Override
	public void showAlexaSleep(Camera camera) {
		delayHandler.removeCallbacks(connectTimeoutRunnable);
		if (currentCamera == null) {
			return;
		}
		if (live_surface_view == null) {
			return;
		}
		if (iv_net_flow_speed != null) {
			iv_net_flow_speed.setVisibility(View.INVISIBLE);
		}
		livePresenter.stopRefresh();
		live_surface_view.stopDecode();
		live_surface_view.reset();
		ll_alexa_wake_up.setVisibility(View.VISIBLE);
		streamReady = true;
		if (imgv_loading != null) {
			imgv_loading.setVisibility(View.GONE);
			imgv_loading.clearAnimation();
		}
		if (tv_connect_error_describe != null) {
			tv_connect_error_describe.setVisibility(View.GONE);
		}
		if (uv_connecting_describe != null) {
			uv_connecting_describe.setVisibility(View.GONE);
			uv_connecting_describe.stopScroll();
		}
		if (imgv_cameraframe != null) {
			imgv_cameraframe.setVisibility(View.GONE);
		}
		if (imgv_conn_fail != null) {
			imgv_conn_fail.setVisibility(View.GONE);
		}
	}

	/**
	 * Doorbells get the same audio routing as in onResume when no receiver is registered yet. The
	 * controls, resolution label and night-vision panel are then updated, and the keep-alive loop
	 * may start.
	 */
	@Override
	public void showProductAllInfo(ProductAllInfo info) {
		Log.e("dasdsadas", "" + CameraUtils.isIotDoorbell(currentCamera));
		if (CameraUtils.isIotDoorbell(currentCamera) && bluetoothReceiver == null) {
			registerBluetoothReceiver();
			AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			if (2 == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
				Logger.debug("", "蓝牙已连接");
				audioManager.startBluetoothSco();
				audioManager.setBluetoothScoOn(true);
				audioManager.setSpeakerphoneOn(false);
			} else if (audioManager.isWiredHeadsetOn()) {
				Logger.debug("", "耳机已连接");
				audioManager.setSpeakerphoneOn(false);
			} else {
				Logger.debug("", "耳机和蓝牙都未连接");
				audioManager.setSpeakerphoneOn(true);
			}
		}
		refreshControls();
		setStreamTypeNumber(streamType);
		startKeepAlive(info);
		nc_night_vision.setNightVisionData(currentCamera);
	}

	// 按设备 SDK 版本和平台类型决定是否启动保活轮询
	private void startKeepAlive(ProductAllInfo info) {
		// Starts the keep-alive loop in two cases. One is a device SDK version of 0 with a UID
		// that does not match 20 letters or digits, then one of A, a, 2, 3, U or u, then more
		// letters or digits. The other is a non-zero version on platform type 4. Nothing starts
		// when the signal icon view is unbound or the info is null.
		if (currentCamera != null && info != null) {
			if (IvyIoSdkJni.devSdkVer(currentCamera.getHandlerNO()) == 0) {
				if (!TextUtils.isEmpty(currentCamera.getIpcUid())
						&& !currentCamera.getIpcUid().matches("^[0-9A-Za-z]{20}[Aa23Uu][0-9A-Za-z]+$")) {
					delayHandler.post(keepAliveRunnable);
				}
			} else if (net_type != null) {
				if (delayHandler != null && keepAliveRunnable != null && info.platType == 4) {
					delayHandler.post(keepAliveRunnable);
				}
			}
		}
	}

	/**
	 * Frame callback for the decoder path that delivers frame data. It logs the time to the first
	 * frame, clears the loading and error views, removes the connect timeout and starts periodic
	 * refresh. Frame data starts the snapshot loop; a null frame asks the presenter for a capture
	 * instead. The controls and free-cloud check run after that.
	 */
	@Override
	public void onFrame(FrameData data) {
		Logger.error("", "直播硬解出画面的时间：" + (System.currentTimeMillis() - createTime));
		EventLogger.logFirstFrameTime(new Date().getTime() - requestTime, currentCamera);
		streamReady = true;
		if (activityVisible) {
			if (imgv_loading != null) {
				imgv_loading.setVisibility(View.GONE);
			}
			if (iv_net_flow_speed != null) {
				iv_net_flow_speed.setVisibility(View.VISIBLE);
			}
			if (doubleAudioEnabled) {
				livePresenter.toggleAudio(currentCamera);
			}
		}
		if (tv_connect_error_describe != null) {
			tv_connect_error_describe.setVisibility(View.GONE);
		}
		if (uv_connecting_describe != null) {
			uv_connecting_describe.setVisibility(View.GONE);
		}
		if (imgv_cameraframe != null) {
			imgv_cameraframe.setVisibility(View.GONE);
		}
		delayHandler.removeCallbacks(connectTimeoutRunnable);
		livePresenter.scheduleRefresh();
		livePresenter.onCameraConnected(currentCamera);
		live_video_frame.setAllowScaleOperate(true);
		String snapshotPath = CameraUtils.getSnapshotDir() + CameraUtils.getSnapshotName(currentCamera) + ".jpg";
		if (data != null) {
			startSnapshotLoop();
		} else {
			livePresenter.snapCapture(currentCamera.getHandlerNO(), snapshotPath, false);
		}
		refreshControls();
		onCloudNone();
		checkFreeCloudService();
	}

	/**
	 * Bitmap callback for the decoder path that delivers bitmaps. It takes the same steps as
	 * onFrame, except that a non-null bitmap is saved directly as the camera snapshot.
	 */
	@Override
	public void onBitmap(Bitmap bitmap) {
		Logger.error("", "直播软解出画面的时间：" + (System.currentTimeMillis() - createTime));
		EventLogger.logFirstFrameTime(new Date().getTime() - requestTime, currentCamera);
		streamReady = true;
		if (activityVisible) {
			if (imgv_loading != null) {
				imgv_loading.setVisibility(View.GONE);
			}
			if (iv_net_flow_speed != null) {
				iv_net_flow_speed.setVisibility(View.VISIBLE);
			}
			if (doubleAudioEnabled) {
				livePresenter.toggleAudio(currentCamera);
			}
		}
		if (tv_connect_error_describe != null) {
			tv_connect_error_describe.setVisibility(View.GONE);
		}
		if (uv_connecting_describe != null) {
			uv_connecting_describe.setVisibility(View.GONE);
		}
		if (imgv_cameraframe != null) {
			imgv_cameraframe.setVisibility(View.GONE);
		}
		delayHandler.removeCallbacks(connectTimeoutRunnable);
		livePresenter.scheduleRefresh();
		livePresenter.onCameraConnected(currentCamera);
		live_video_frame.setAllowScaleOperate(true);
		String snapshotPath = CameraUtils.getSnapshotDir() + CameraUtils.getSnapshotName(currentCamera) + ".jpg";
		if (bitmap != null) {
			Logger.info("LiveVideoActivity", "saveBmp2file ");
			BitmapUtils.saveBitmap(bitmap, snapshotPath);
		} else {
			livePresenter.snapCapture(currentCamera.getHandlerNO(), snapshotPath, false);
		}
		refreshControls();
		onCloudNone();
		checkFreeCloudService();
	}

	/**
	 * Posts the size to the video frame's message queue, so setVideoSize runs on the UI thread.
	 */
	@Override
	public void onSizeChanged(final int width, final int height) {
		if (live_video_frame != null) {
			Logger.debug("", "liveVideoFrameWH" + width + "  " + height);
			live_video_frame.post(new Runnable() {
				@Override
				public void run() {
					live_video_frame.setVideoSize(width, height);
				}
			});
		}
	}

	@Override
	public void onVideoOpened(Camera camera) {
		if (!activityVisible) {
			return;
		}
		if (camera != null) {
			if (live_surface_view != null) {
				live_surface_view.setVisibility(View.VISIBLE);
				live_surface_view.startDecode(camera.getHandlerNO());
				// If no frame arrives within 30 seconds, connectTimeoutRunnable shows an error and
				// stops the stream. The first frame, reconnectVideo, showAlexaSleep and onPause
				// cancel it.
				delayHandler.postDelayed(connectTimeoutRunnable, 30000);
			}
		}
		// Start time for the first-frame delay logged by onFrame and onBitmap.
		requestTime = new Date().getTime();
	}

	/**
	 * remind 1 shows the optional prompt when checkUpgradeRemind allows it and no upgrade is
	 * running, and otherwise goes on to the migration check. remind 2 shows the forced prompt.
	 * These codes differ from those in showIotFirmwareUpgrade, which uses 3 for forced.
	 */
	@Override
	public void applySettings(FirmwareUpgradeInfo firmwareUpgradeData, Camera camera) {
		if (!activityVisible) {
			return;
		}
		Logger.error("", "===========needShowUpgradeDia  remind: " + firmwareUpgradeData.remind);
		switch (firmwareUpgradeData.remind) {
			case 1:
				int remindUpgrade = checkUpgradeRemind(firmwareUpgradeData.version);
				if (remindUpgrade > -1 && !currentCamera.getIsFirmwareUpgrading()) {
					showNormalUpgradeDialog(remindUpgrade, firmwareUpgradeData.desc, firmwareUpgradeData.version);
				} else {
					livePresenter.checkMigration(camera);
				}
				break;
			case 2:
				showForceUpgradeDialog(firmwareUpgradeData.desc);
				break;
		}
	}

	@Override
	public void onDateSelected(CustomDateCalendar customDateCalendar, int position) {

	}

	@Override
	public void onDateChanged(CustomDateCalendar dateCalendar) {

	}

	/**
	 * Moves doorbell audio between speaker, wired headset and Bluetooth SCO as headsets come and
	 * go. As a static nested class it holds no activity reference, and it gets its AudioManager
	 * from the application when constructed.
	 */
	public static class AudioRouteReceiver extends BroadcastReceiver {
		private AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

		@Override
		public void onReceive(Context context, Intent intent) {
			// A disconnected headset profile turns SCO off and the speaker on, and a connected one
			// (2) turns SCO on and the speaker off. States in between are ignored.
			if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				int state = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
				Logger.debug("", "ACTION_CONNECTION_STATE_CHANGED------------>>>>>>>>>" + state);
				if (state == BluetoothProfile.STATE_DISCONNECTED) {// 蓝牙断开
					Logger.debug("", "关闭蓝牙");
					audioManager.stopBluetoothSco();
					audioManager.setBluetoothScoOn(false);
					audioManager.setSpeakerphoneOn(true);
				} else if (2 == state) {// 蓝牙已连接
					Logger.debug("", "连接蓝牙");
					audioManager.startBluetoothSco();
					audioManager.setBluetoothScoOn(true);
					audioManager.setSpeakerphoneOn(false);
				}
			} else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				int state = intent.getIntExtra("state", 0);
				Logger.debug("", "ACTION_HEADSET_PLUG------------>>>>>>>>>" + state);
				if (state == 0) {// 耳机未连接
					int bluetoothState = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
					if (bluetoothState == BluetoothProfile.STATE_DISCONNECTED) {
						audioManager.setSpeakerphoneOn(true);
					}
				} else if (state == 1) {// 耳机连接
					audioManager.setSpeakerphoneOn(false);
				}
			} else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
				final int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				Logger.debug("", " mSCOHeadsetAudioState--->onReceive:" + state);
				if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
					Logger.debug("", "SCO_AUDIO_STATE_CONNECTED--->>" + audioManager.isBluetoothScoOn());
				} else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
					Logger.debug("  ", "SCO_AUDIO_STATE_DISCONNECTED--->>" + audioManager.isBluetoothScoOn());
				}
			}
		}
	}

	/**
	 * Receives device events from StreamService on the thread that created it. The weak reference
	 * lets the activity be collected while messages are still queued, and any message that arrives
	 * after that is dropped.
	 */
	private static class LiveEventHandler extends Handler {
		WeakReference<IVYLiveVideoActivity> activityRef;

		LiveEventHandler(IVYLiveVideoActivity activity) {
			activityRef = new WeakReference<IVYLiveVideoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef.get() == null) {
				return;
			}
			// Codes 90 to 95 and 2056 refresh the device state, and 91 and 95 also reload the
			// device extras; 90 first shows the not-enough-storage toast. The 420xx codes carry a
			// JSON string in msg.obj, which goes to the parser for each code.
			switch (msg.what) {
				case 90:
					ToastUtil.showToast(R.string.live_video_not_enough_sdsize);
					if (activityRef.get().currentCamera != null) {
						activityRef.get().livePresenter.refreshDeviceState(activityRef.get().currentCamera.getHandlerNO());
					}
					break;
				case 91:
					if (activityRef.get().currentCamera != null) {
						activityRef.get().livePresenter.refreshDeviceState(activityRef.get().currentCamera.getHandlerNO());
						activityRef.get().livePresenter.loadDevExtras(activityRef.get().currentCamera);
					}
					break;
				case 92:
					if (activityRef.get().currentCamera != null) {
						activityRef.get().livePresenter.refreshDeviceState(activityRef.get().currentCamera.getHandlerNO());
					}
					break;
				case 93:
					if (activityRef.get().currentCamera != null) {
						activityRef.get().livePresenter.refreshDeviceState(activityRef.get().currentCamera.getHandlerNO());
					}
					break;
				case 95:
					if (activityRef.get().currentCamera != null) {
						activityRef.get().livePresenter.refreshDeviceState(activityRef.get().currentCamera.getHandlerNO());
						activityRef.get().livePresenter.loadDevExtras(activityRef.get().currentCamera);
					}
					break;
				case 2056:
					if (activityRef.get().currentCamera != null) {
						activityRef.get().livePresenter.refreshDeviceState(activityRef.get().currentCamera.getHandlerNO());
					}
					break;
				case 42021:
					handleMirrorFlipEvent((String) msg.obj, activityRef.get());
					break;
				case 42022:
					handleIrCutEvent((String) msg.obj, activityRef.get());
					break;
				case 42023:
					handlePresetEvent((String) msg.obj, activityRef.get());
					break;
				case 42026:
					handleCruiseEvent((String) msg.obj, activityRef.get());
					break;
				case 42027:
					ToastUtil.showCustom(R.layout.toast_ptz_to_edge);
					break;
				case 42029:
					handleProductInfo((String) msg.obj, activityRef.get());
					break;
				// Only stores the parameter list; the stream-type events below apply it.
				case 42033:
				case 42034:
					activityRef.get().lastStreamParam = (String) msg.obj;
					break;
				case 42035:
				case 42036:
				case 42046:
					handleStreamTypeEvent((String) msg.obj, activityRef.get());
					break;
				case 42060:
					handleLightVision((String) msg.obj, activityRef.get());
					break;
				default:
					break;
			}
		}

		/**
		 * Bit 0 of ambarellaFlag sets HDR support to 0 or 1. A clear bit 2 sets EPT support to 0,
		 * and a set bit 2 leaves it as it is. For example, 5 (binary 101) gives HDR 1 with EPT
		 * unchanged, and 1 gives HDR 1 and EPT 0.
		 */
		private void handleProductInfo(String data, IVYLiveVideoActivity context) {
			Logger.debug("LiveVideoActivity", "event message(GET_ALL_PRODUCT_INFO):" + data);
			if (context.currentCamera == null || TextUtils.isEmpty(data)) {
				return;
			}
			try {
				JsonObject jsonObject = new JsonObject(data);
				if (!jsonObject.isNull("ambarellaFlag")) {
					int ambarellaFlag = jsonObject.getInt("ambarellaFlag");
					if ((ambarellaFlag & 1) == 0) {
						context.currentCamera.setIsSupportHdr(0);
					} else {
						context.currentCamera.setIsSupportHdr(1);
					}
					if ((ambarellaFlag & (1 << 2)) == 0) {
						context.currentCamera.setIsSupportEpt(0);
					}

				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}

		/**
		 * whiteLight 1 checks the light box. lightVisionState 1 is auto, 2 is off and 4 is on. Any
		 * other state leaves nightVisionMode as it is and shows the auto option.
		 */
		private void handleLightVision(String data, IVYLiveVideoActivity context) {
			Logger.debug("LiveVideoActivity", "event message(doGetLightVision):" + data);
			if (context.currentCamera == null || TextUtils.isEmpty(data)) {
				return;
			}
			int lightVisionMode = 0;
			try {
				JsonObject jsonObject = new JsonObject(data);
				if (!jsonObject.isNull("whiteLight")) {
					int whiteLight = jsonObject.getInt("whiteLight"); // 白灯开关
					if (context.cb_menu_lightning != null) {
						context.cb_menu_lightning.setChecked(whiteLight == 1);
					}
				}
				if (!jsonObject.isNull("lightVisionState")) {
					lightVisionMode = jsonObject.getInt("lightVisionState");
				}

				int checkId = R.id.rb_nightvision_auto;
				switch (lightVisionMode) {
					case 1:
						context.nightVisionMode = R.id.rb_ir_auto;
						break;
					case 2:
						context.nightVisionMode = R.id.rb_ir_off;
						checkId = R.id.rb_nightvision_off;
						break;
					case 4:
						context.nightVisionMode = R.id.rb_ir_on;
						checkId = R.id.rb_nightvision_open;
						break;
				}
				if (context.nc_night_vision != null) {
					context.nc_night_vision.setNightVisionStatus(checkId);
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}

		/**
		 * mode 0 is auto. mode 1 uses onoff, 0 for off and 1 for on, and other onoff values keep
		 * the auto check with nightVisionMode unchanged. mode 2 is scheduled. Empty or unparsable
		 * data counts as mode 0, so the panel shows auto.
		 */
		private void handleIrCutEvent(String data, IVYLiveVideoActivity context) {
			Logger.debug("LiveVideoActivity", "event message(IRCUT_EVENT_CHG):" + data);
			int mode = 0;
			int onoff = 0;
			if (!TextUtils.isEmpty(data)) {
				try {
					JsonObject jsonObject = new JsonObject(data);
					if (!jsonObject.isNull("mode")) {
						mode = jsonObject.getInt("mode");
					}
					if (!jsonObject.isNull("onoff")) {
						onoff = jsonObject.getInt("onoff");
					}
				} catch (JsonException e) {
					e.printStackTrace();
				}
			}
			int checkId = R.id.rb_nightvision_auto;
			switch (mode) {
				case 0:
					context.nightVisionMode = R.id.rb_ir_auto;
					break;
				case 1:
					if (onoff == 0) {// 关闭
						context.nightVisionMode = R.id.rb_ir_off;
						checkId = R.id.rb_nightvision_off;
					} else if (onoff == 1) {// 开启
						context.nightVisionMode = R.id.rb_ir_on;
						checkId = R.id.rb_nightvision_open;
					}
					break;
				case 2:
					context.nightVisionMode = R.id.rb_ir_schedule;
					checkId = R.id.rb_nightvision_scheduled;
					break;
			}
			if (context.nc_night_vision != null) {
				context.nc_night_vision.setNightVisionStatus(checkId);
			}
		}

		/**
		 * Integer values here: 1 selects flip or mirror. The rotation button is selected when
		 * either one is 1.
		 */
		private void handleMirrorFlipEvent(String data, IVYLiveVideoActivity context) {
			Logger.debug("LiveVideoActivity", "event message(MIRRORFLIP_EVENT_CHG):" + data);
			if (!TextUtils.isEmpty(data)) {
				int flip = 0;
				int mirror = 0;
				try {
					JsonObject jsonObject = new JsonObject(data);
					if (!jsonObject.isNull("flip")) {
						flip = jsonObject.getInt("flip");
					}
					if (!jsonObject.isNull("mirror")) {
						mirror = jsonObject.getInt("mirror");
					}
				} catch (JsonException e) {
					e.printStackTrace();
				}
				context.ib_flip.setSelected(1 == flip);
				context.ib_mirror.setSelected(1 == mirror);
				context.ib_rotation.setSelected(1 == flip || 1 == mirror);
			}
		}

		/**
		 * The camera's preset list leaves out the four edge names (TopMost, BottomMost, LeftMost,
		 * RightMost). Each fragment gets the full point list, edge names included.
		 */
		private void handlePresetEvent(String data, IVYLiveVideoActivity context) {
			if (context == null || context.currentCamera == null) {
				return;
			}
			Logger.debug("LiveVideoActivity", "event message(PRESET_EVENT_CHG):" + data);
			ArrayList<String> points = parsePointList(data);
			ArrayList<PresetInfo> presets = new ArrayList<>();
			for (String name : points) {
				boolean isPredefinePoint = (name.equals("TopMost") || name.equals("BottomMost") || name.equals("LeftMost")
						|| name.equals("RightMost"));
				if (!isPredefinePoint) {
					PresetInfo info = new PresetInfo(name, context.currentCamera.getMacAddr());
					presets.add(info);
				}
			}
			context.currentCamera.setPresets(presets);
			if (context.ptzFragment != null) {
				context.ptzFragment.setPresetPoints(points);
			}
			if (context.gunPtzFragment != null) {
				context.gunPtzFragment.setPresetPoints(points);
			}
			if (context.presetFragment != null) {
				context.presetFragment.setPresetPoints(points);
			}
		}

		private void handleCruiseEvent(String data, IVYLiveVideoActivity context) {
			Logger.debug("LiveVideoActivity", "event message(PTZ_CURRENT_CRUISE_MAP_STATE):" + data);
			if (!TextUtils.isEmpty(data)) {
				try {
					JsonObject jsonObject = new JsonObject(data);
					if (!jsonObject.isNull("name")) {
						jsonObject.getString("name");
					}
					if (!jsonObject.isNull("state")) {
						jsonObject.getInt("state");
					}
				} catch (JsonException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * "streamType" applies the bitrate and resolution from the last stored parameter list, and
		 * "streamMode" updates the resolution label. A message may carry both.
		 */
		private void handleStreamTypeEvent(String data, IVYLiveVideoActivity context) {
			Logger.debug("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + data);
			if (!TextUtils.isEmpty(data)) {
				try {
					JsonObject cloudCallback = new JsonObject(data);
					if (!cloudCallback.isNull("streamType")) {
						int streamType = cloudCallback.getInt("streamType");
						context.onStreamEventChanged(streamType, context.lastStreamParam);
					}
					if (!cloudCallback.isNull("streamMode")) {
						int st = cloudCallback.getInt("streamMode");
						context.setStreamTypeNumber(st);
					}
				} catch (JsonException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Collects the non-empty names from "pointList". A parse error returns the names collected
		 * so far, and missing or empty input returns an empty list.
		 */
		private ArrayList<String> parsePointList(String info) {
			ArrayList<String> points = new ArrayList<>();
			try {
				JsonObject jsonObject = new JsonObject(info);
				if (!jsonObject.isNull("pointList")) {
					JsonArray pointList = jsonObject.getJsonArray("pointList");
					for (int i = 0; i < pointList.length(); i++) {
						if (!HashUtils.isEmpty(pointList.getString(i))) {
							points.add(pointList.getString(i));
						}
					}
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
			return points;
		}
	}
}
