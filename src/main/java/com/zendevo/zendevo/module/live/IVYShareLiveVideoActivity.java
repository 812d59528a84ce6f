/*
 * Shows the live stream of the camera kept under the app-wide key "global_current_camera", with
 * overlays for connecting, errors and recording, and controls for audio, talk, capture, recording,
 * PTZ and zoom. Each onResume connects through LiveVideoPresenter and starts a StreamService
 * thread whose messages reach ActivityHandler; the presenter then calls back into the view methods
 * here (showConnecting, onVideoOpened, onFrame or onBitmap, onStreamStopped, the error callbacks),
 * and onPause closes the video, disconnects and releases the session again. Full screen works in
 * two steps: toggleFullScreen or the orientation sensor only request an orientation, and
 * applyOrientationConfig, run from onConfigurationChanged, swaps the views and sets isFullScreen.
 * Most menus also depend on controlEnabled, which starts false and is set from a server reply in
 * queryControlDev, and on product capabilities read through CameraUtils.
 */
package com.zendevo.zendevo.module.live;

import lib.json.JsonObject;
import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeLink;
import com.zendevo.zendevo.exception.NotInUiException;
import com.zendevo.zendevo.module.live.fragment.IVYGunCameraPTZFragment;
import com.zendevo.zendevo.module.live.fragment.IVYPtzOperFragment;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.userwidget.IVYGunCameraPTZView;
import com.zendevo.zendevo.module.live.userwidget.IVYLiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.module.live.view.ExtendedCloudView;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.firmware.FirmwareUpgradeInfo;
import com.zendevo.zendevo.request.ControlDevRequest;
import com.zendevo.zendevo.service.StreamService;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.BitmapUtils;
import com.zendevo.zendevo.util.CacheFileUtils;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.util.PermissionUtil;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.xvimtech.XvimSmart.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view of LiveVideoPresenter (bound in initViews) and as the frame listener of
 * live_surface_view. Many interface callbacks below are left empty, so only the connect, stream,
 * talk, record, audio and error callbacks change the screen; they coordinate through a few flags
 * (resumed, paused, videoReady, isFullScreen, controlEnabled, talkingActive) that the callbacks
 * check before touching views.
 */
public class IVYShareLiveVideoActivity extends BaseFragmentActivity implements ExtendedCloudView, VideoSurfaceView.VideoListener {

    @BindView(R.id.live_video_frame)
    LiveVideoFrame live_video_frame;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.ll_navigate_title)
    View ll_navigate_title;

    @BindView(R.id.live_video_snap_view)
    SnapLiveVideoView live_video_snap_view;

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;
    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;
    @BindView(R.id.uv_connecting_describe)
    VerticalMarqueeView uv_connecting_describe;
    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;

    @BindView(R.id.rl_live_video_oper_layout)
    RelativeLayout rl_live_video_oper_layout;
    @BindView(R.id.ib_screen_stretch)
    ImageButton ib_screen_stretch;

    @BindView(R.id.ib_audio)
    ImageView ib_audio;

    @BindView(R.id.iv_net_flow_speed)
    TextView iv_net_flow_speed;

    @BindView(R.id.ly_menu_talk)
    View ly_menu_talk;

    @BindView(R.id.ly_doorbell_menu_talk)
    View ly_doorbell_menu_talk;

    @BindView(R.id.doorbell_menu_talk)
    ImageView doorbell_menu_talk;
    @BindView(R.id.doorbell_full_screen_talk)
    ImageButton doorbell_full_screen_talk;

    @BindView(R.id.ib_menu_talk)
    ImageView ib_menu_talk;
    @BindView(R.id.ib_full_screen_talk)
    ImageButton ib_full_screen_talk;
    @BindView(R.id.ib_menu_capture)
    ImageView ib_menu_capture;
    @BindView(R.id.cb_menu_record)
    CheckBox cb_menu_record;
    @BindView(R.id.cb_full_screen_record)
    CheckBox cb_full_screen_record;
    @BindView(R.id.ib_full_screen)
    ImageView ib_full_screen;

    @BindView(R.id.ib_full_screen_ptz)
    ImageButton ib_full_screen_ptz;
    @BindView(R.id.ib_full_screen_return)
    ImageButton ib_full_screen_return;

    /**
     * Container for the PTZ fragment chosen in showLoading and swapped in switchFragment; it is
     * hidden in full screen, whenever controlEnabled is false, and for cameras with no zoom or PTZ
     * support.
     */
    @BindView(R.id.live_video_fragment)
    FrameLayout live_video_fragment;

    /**
     * Full-screen PTZ overlays; CameraUtils.isBulletCamera decides which of the two is shown,
     * hidden or given camera data, here and in onClick and onSingleTap.
     */
    @BindView(R.id.live_full_screen_ptz_view)
    IVYLiveVideoPtzOperView live_full_screen_ptz_view;

    @BindView(R.id.live_gun_full_screen_ptz_view)
    IVYGunCameraPTZView live_gun_full_screen_ptz_view;

    @BindView(R.id.fl_loading)
    LinearLayout fl_loading;

    @BindView(R.id.live_video_frame_parent)
    FrameLayout live_video_frame_parent;
    @BindView(R.id.ll_full_screen_func_menu)
    LinearLayout ll_full_screen_func_menu;
    @BindView(R.id.ll_live_video_menu_layout)
    LinearLayout ll_live_video_menu_layout;
    /**
     * Zoom panel used in full screen; updateZoomVisibility shows it only for cameras with digital
     * or optical zoom and only while controlEnabled is true.
     */
    @BindView(R.id.live_full_screen_zoom)
    FrameLayout live_full_screen_zoom;

    // 录像详情
    @BindView(R.id.rl_recording_detail)
    RelativeLayout rl_recording_detail;

    // 正在录像
    @BindView(R.id.iv_recording_status)
    ImageView iv_recording_status;

    // 录像时间
    @BindView(R.id.iv_recording_time)
    Chronometer iv_recording_time;

    // 上下左右
    @BindView(R.id.iv_swipe_up)
    ImageView iv_swipe_up;

    @BindView(R.id.iv_swipe_down)
    ImageView iv_swipe_down;

    @BindView(R.id.iv_swipe_left)
    ImageView iv_swipe_left;

    @BindView(R.id.iv_swipe_right)
    ImageView iv_swipe_right;
    /**
     * Talk level indicator, visible from onTalkOpened to onTalkClosed; onTalkStatusChanged picks
     * its image.
     */
    @BindView(R.id.ll_talk_indicator)
    LinearLayout ll_talk_indicator;
    @BindView(R.id.iv_talk_indicator)
    ImageView iv_talk_indicator;

    /**
     * Play button on the Wi-Fi-only panel; pressing it turns the Wi-Fi-only setting off and
     * connects.
     */
    @BindView(R.id.btn_play)
    Button btn_play;

    /**
     * Decoding surface: onVideoOpened starts decoding on the camera's handler number, and the
     * stream-stop, sleep, reconnect and watchdog paths stop it. Snapshots and the flow figure are
     * read from it.
     */
    @BindView(R.id.live_surface_view)
    VideoSurfaceView live_surface_view;

    /**
     * Shown by connectCamera instead of the loading view when Wi-Fi-only playback is on and the
     * active network is not a connected Wi-Fi network.
     */
    @BindView(R.id.ly_wifi_only)
    LinearLayout ly_wifi_only;

    /**
     * Wake-up panel, shown by the sleep callback after it has stopped the stream; its button asks
     * the presenter to load and reopen the video.
     */
    @BindView(R.id.ll_alexa_wake_up)
    View ll_alexa_wake_up;

    /**
     * PTZ fragments, created lazily in showLoading. Each is first looked up by its class-name tag,
     * the same tag switchFragment adds it under, so a fragment the FragmentManager already holds
     * is reused instead of duplicated.
     */
    private IVYPtzOperFragment ptzOperFragment;

    private IVYGunCameraPTZFragment gunPtzFragment;

    // 监听耳机插拔的广播
    BluetoothHeadsetReceiver bluetoothReceiver;

    /**
     * Current camera, read from the app-wide object store in onCreate, initViews and every
     * onResume. Several methods call into it without a null test, so those expect it to be set.
     */
    private Camera camera;

    /**
     * Marquee lines built in connectCamera before showConnecting runs; the 3-second check in
     * showConnecting scrolls them only if this list is non-null.
     */
    private List<String> connectingDescribes;

    private Dialog dialog;

    /**
     * Receives the StreamService thread's messages on the main thread; created in onCreateContent.
     */
    private ActivityHandler messageHandler;

    /**
     * Runnable started on a new Thread in each onResume when a camera is set, and stopped in
     * onPause.
     */
    private StreamService connectionRunnable;

    /**
     * Fragment currently shown in live_video_fragment; refreshPtzViews installs one only while
     * this is still null.
     */
    private Fragment currentFragment;

    /**
     * Whether this user may operate the camera. It starts false and is set only from the
     * controlDev field of the queryControlDev reply; while false the menus, zoom panel, PTZ
     * container and swipe PTZ stay off.
     */
    private boolean controlEnabled;

    /**
     * Set in onPause and cleared in onResume; refreshPtzViews will not install a PTZ fragment
     * while it is true.
     */
    public boolean paused = false;

    /**
     * True once a frame, bitmap, error or sleep state has been reached; showConnecting clears it,
     * and its delayed check shows the connecting marquee only if it is still false 3 s later.
     */
    private boolean videoReady = false;

    /**
     * Set only by showFullScreenViews and showNotFullScreenViews, which run from
     * applyOrientationConfig after the configuration changes. Between a toggleFullScreen call and
     * that change it still holds the old mode.
     */
    private boolean isFullScreen = false;

    /**
     * Set true by toggleFullScreen; until then OrientationListener ignores every sensor reading.
     */
    public boolean rotationRequested = false;

    private boolean landscapeLocked = false;

    private boolean portraitLocked = false;

    /**
     * Runs the 5-second hide tasks for the menus; uiHandler below carries the watchdog, the
     * snapshot retries and the delayed top-bar changes. Both are created with the activity and
     * post to its thread.
     */
    private Handler handler = new Handler();

    private boolean resumed = false;

    private Handler uiHandler = new Handler();

    /**
     * Set by talkStartTask once the talk button has been held 500 ms; a release closes talk only
     * when it is true, so a shorter tap sends nothing.
     */
    private boolean talkPressed;

    private LiveVideoPresenter presenter;

    /**
     * Sensor listener enabled from onFrame or onBitmap and disabled by onStreamStopped and
     * onPause; onDestroyContent drops it.
     */
    private OrientationListener orientationListener;

    /**
     * Tracks doorbell toggle-talk. It is set by onTalkOpened and cleared by onTalkClosed.
     */
    private boolean talkingActive = false;

    /**
     * Saves a JPEG snapshot of the current frame under the snapshot directory with the camera's
     * snapshot name. It takes a raw frame from live_surface_view, has the native SDK encode it
     * into a buffer for this camera's handler number, decodes that buffer into a Bitmap and writes
     * it. When no frame is available it does nothing and does not retry.
     */
    private Runnable snapshotTask = new Runnable() {
        @Override
        public void run() {
            FrameData snapFrameData = live_surface_view.getSnapshotFrame(false);
            if (snapFrameData != null && snapFrameData.data != null) {
                String imgName = CameraUtils.getSnapshotDir() + CameraUtils.getSnapshotName(camera) + ".jpg";
                // Output buffer of 10 * 1024 * 1024 = 10,485,760 bytes, allocated on each attempt.
                int JPEGBuf_len = 10 * 1024 * 1024;
                byte[] JPEGBuf = new byte[JPEGBuf_len];
                IvyIoInteger Size = new IvyIoInteger(-1);
                int iRet = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), snapFrameData.data, JPEGBuf, Size, 0);
                Logger.info("", "SnapshotRawVideoData: " + iRet + " snapFrameData.data" + snapFrameData.data.length);
                // A return of 0 counts as success; any other value reposts this task on uiHandler
                // 100 ms later, and the attempts go on until a call returns 0 or cancelSnapshot or
                // postSnapshot removes the pending post.
                if (iRet == 0) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(JPEGBuf, 0, JPEGBuf_len);
                    BitmapUtils.saveBitmap(bmp, imgName);
                } else {
                    uiHandler.postDelayed(snapshotTask, 100);
                }
            }
        }
    };

    /**
     * Watchdog for a stream that never delivers a frame. It shows the setup-permission error, then
     * stops the refresh and the video. It only fires when no callback has removed it within 30 s
     * of onVideoOpened.
     */
    Runnable noFrameTimeout = new Runnable() {

        @Override
        public void run() {
            // The error is reported first, passing the activity's own camera so the MAC comparison
            // in onCameraFlagChanged matches; with a null camera that call shows nothing and the
            // method returns at the next check.
            onCameraFlagChanged(camera, R.string.fs_setup_permission_err);
            if (camera == null)
                return;
            if (live_surface_view == null) {
                return;
            }
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.INVISIBLE);
            }
            // Stops the presenter's periodic refresh, then decoding, then clears the surface, the
            // same sequence the sleep callback uses.
            presenter.stopRefresh();
            live_surface_view.stopDecode();
            live_surface_view.reset();
        }
    };

    /**
     * Turns device tilt into orientation requests so that rotating the phone enters or leaves full
     * screen. Readings count only after toggleFullScreen has set rotationRequested and while the
     * system auto-rotate setting is 1.
     */
    private class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int arg0) {
            // Read on every reading, so changing auto-rotate in system settings takes effect at
            // once; a missing setting counts as 0 and makes every reading return early.
            int gSoSetup = Settings.System.getInt(IVYShareLiveVideoActivity.this.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            if (!rotationRequested || gSoSetup != 1) {
                return;
            }
            // 竖屏
            if ((arg0 >= 0 && arg0 <= 15) || arg0 >= 345) {
                // Angles 0–15 or 345 and above count as upright. Only full screen asks to return
                // to sensor portrait; e.g. a reading of 5 while full screen requests portrait,
                // while the same reading in portrait changes nothing.
                if (!landscapeLocked && isFullScreen && !portraitLocked) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                landscapeLocked = false;
            } else if ((arg0 >= 70 && arg0 <= 290)) {
                // 横屏
                if (!portraitLocked && !isFullScreen && !landscapeLocked) {
                    // Angles 70–290 count as sideways on either side, since sensor landscape lets
                    // the sensor pick; 16–69 and 291–344 fall in no range and change nothing, as
                    // does ORIENTATION_UNKNOWN (-1). A reading of 90 outside full screen requests
                    // landscape.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                portraitLocked = false;
            }
        }
    }

    /**
     * Posted 5 s after entering full screen, after a swipe end or after a talk release; hides the
     * full-screen menu with its slide-out animation.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // 隐藏控制
            hideFullScreenMenu();
        }
    };

    /**
     * Posted 5 s after the bottom operation bar is shown, by onResume, onSingleTap and the audio
     * button.
     */
    Runnable hideOperTask = new Runnable() {
        @Override
        public void run() {
            // 隐藏控制
            hideOperLayout();
        }
    };

    /**
     * Runs from onCreate before super.onCreate. When the shared camera already has a valid handle,
     * stopLiveVideo is sent for it; a NotInUiException from that command is printed and otherwise
     * ignored.
     */
    private void initCurrentCamera() {
        camera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        if (camera != null && camera.checkHandle()) {
            try {
                new CameraCommandsImpl().stopLiveVideo(camera, null);
            } catch (NotInUiException e) {
                e.printStackTrace();
            }
        }
    }

    // 刷新控制
    private void refreshControlState() {
        // Runs only while resumed: every control is disabled when the camera is offline; otherwise
        // audio and talk follow the product's capabilities, and full screen, capture and record
        // are enabled.
        if (resumed) {
            if (ib_audio != null) {
                if (CameraUtils.isOnline(camera)) {
                    ib_audio.setEnabled(CameraUtils.isSupportAudio(camera.getProductAllInfo()));
                } else {
                    ib_audio.setEnabled(false);
                }
            }
            if (ib_menu_talk != null) {
                if (CameraUtils.isOnline(camera)) {
                    ib_menu_talk.setEnabled(CameraUtils.isSupportTalk(camera.getProductAllInfo()));
                } else {
                    ib_menu_talk.setEnabled(false);
                }
            }
            if (ib_full_screen != null) {
                if (CameraUtils.isOnline(camera)) {
                    ib_full_screen.setEnabled(true);
                } else {
                    ib_full_screen.setEnabled(false);
                }
            }
            if (ib_menu_capture != null) {
                if (CameraUtils.isOnline(camera)) {
                    ib_menu_capture.setEnabled(true);
                } else {
                    ib_menu_capture.setEnabled(false);
                }
            }
            if (cb_menu_record != null) {
                if (CameraUtils.isOnline(camera)) {
                    cb_menu_record.setEnabled(true);
                } else {
                    cb_menu_record.setEnabled(false);
                }
            }
            if (live_video_frame != null) {
                // Swipe PTZ is allowed for PTZ products or when getIsSupportEpt returns 1.
                live_video_frame.setSupportPtzSwipe(CameraUtils.isSupportPtz(camera.getProductAllInfo()) || 1 == camera.getIsSupportEpt());
            }
        }
        // PTZ views are refreshed even when not resumed.
        refreshPtzViews();
    }

    /**
     * Registers the headset receiver for wired plug, headset connection and SCO audio changes.
     * Callers check bluetoothReceiver for null first, and onPause unregisters it and clears the
     * field, so a second registration is avoided while one is active.
     */
    private void registerBluetoothReceiver() {
        bluetoothReceiver = new BluetoothHeadsetReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        iFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        iFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(bluetoothReceiver, iFilter);
    }

    /**
     * Lays out the full-screen menu and return button for notched screens and does nothing
     * otherwise. A true argument leaves notch mode with fixed margins (15 dp right for the menu,
     * 10 dp right and top for the button); false enters notch mode with margins from half of
     * ActivityStack.notchHeight and notchTop. Both callers pass false when heading into landscape:
     * toggleFullScreen passes the old isFullScreen (false), and applyOrientationConfig then passes
     * !isFullScreen after it became true.
     */
    private void updateMenuMargins(boolean isNorch) {
        if (CameraUtils.hasNotch(this)) {
            if (isNorch) {
                CameraUtils.exitNotchScreen(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) DensityUtil.dp2px(15, IVYShareLiveVideoActivity.this);
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                ll_full_screen_func_menu.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParams_back = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams_back.rightMargin = (int) DensityUtil.dp2px(10, IVYShareLiveVideoActivity.this);
                layoutParams_back.topMargin = (int) DensityUtil.dp2px(10, IVYShareLiveVideoActivity.this);
                ib_full_screen_return.setLayoutParams(layoutParams_back);

            } else {
                CameraUtils.enterNotchScreen(this);
                Logger.debug("", "当前的分辨率 Global.norchHeight：" + ActivityStack.notchHeight);
                Logger.debug("", "当前的分辨率 Global.norchTop：" + ActivityStack.notchTop);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Half the notch values are converted from dp; e.g. a notchHeight of 60 gives
                // dp2px(30).
                layoutParams.rightMargin = (int) DensityUtil.dp2px(ActivityStack.notchHeight / 2, IVYShareLiveVideoActivity.this);
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                ll_full_screen_func_menu.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams layoutParams_back = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams_back.leftMargin = (int) DensityUtil.dp2px(ActivityStack.notchTop / 2, IVYShareLiveVideoActivity.this);
                layoutParams_back.topMargin = (int) DensityUtil.dp2px(20, IVYShareLiveVideoActivity.this);
                ib_full_screen_return.setLayoutParams(layoutParams_back);
            }
        }
    }


    // 显示连接失败信息
    private void showConnectError(int resId) {
        // Setting videoReady stops the delayed check in showConnecting from showing the connecting
        // marquee on top of this error.
        videoReady = true;
        // Replaces the spinner with the failure image and message; the message is the resId text
        // followed directly by the live_video_connect_try_again text, and the connecting marquee
        // is hidden.
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.VISIBLE);
            tv_connect_error_describe.setText(getString(resId) + getString(R.string.live_video_connect_try_again));
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.VISIBLE);
            imgv_conn_fail.setImageResource(R.drawable.a_sel_live_video_fail);
        }
    }


    // 隐藏连接失败信息
    private void hideConnectError() {
        // Clears the failure image and texts; called from setCloudLevel. It also resets the
        // firmware state to UNKNOW when the camera reports an upgrade in progress, and expects
        // camera to be set.
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        if (camera.getIsFirmwareUpgrading()) {
            camera.setFirmwareState(EFirmwareVersion.UNKNOW);
        }
    }

    // 切換Fragment
    private void switchFragment(Fragment targetFragment) {
        // Shows targetFragment in live_video_fragment and hides the previous one. A fragment not
        // yet added is added with its class name as tag, which showLoading uses to find it again.
        // An already added one is shown, and since hide and show leave the fragment lifecycle
        // alone, onPause and onResume are called on the two fragments directly.
        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.VISIBLE);
        }
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.live_video_fragment, targetFragment, targetFragment.getClass().getName());
        } else {
            if (currentFragment != null) {
                currentFragment.onPause();
                transaction.hide(currentFragment);
            }
            targetFragment.onResume();
            transaction.show(targetFragment);
        }
        // currentFragment changes before commit, which only schedules the transaction, so callers
        // comparing against it see the new fragment at once.
        currentFragment = targetFragment;
        transaction.commit();
    }


    // 画面全屏，非全屏切换
    private void toggleFullScreen() {
        // Only requests an orientation; the views change later in applyOrientationConfig when the
        // configuration change arrives. Entering full screen is refused with a toast when the
        // camera is not connected or is in the sleep state; leaving is always allowed.
        if (camera == null) {
            return;
        }

        if (!isFullScreen) {
            if (!camera.getIsConnected()) {
                ToastUtil.showToast(R.string.live_video_conn_device);
                return;
            }
            if (camera.getAlexaState() == EAlexaState.SLEEP) {
                ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
                return;
            }
        }

        // From now on OrientationListener may also switch modes from the sensor.
        rotationRequested = true;
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Passes the mode being left: false when entering landscape, so notch mode is entered, and
        // true when leaving it.
        updateMenuMargins(isFullScreen);
    }


    private void showFullScreenViews() {
        // Switches the layout to full screen: status bar off, top bar hidden after 100 ms, PTZ
        // fragment and portrait menu hidden, full-screen menu slid in, hide timer restarted and
        // stretch applied. isFullScreen is set first because the animation end callbacks in
        // showFullScreenMenu read it.
        Logger.verbose("LiveVideoActivity", "触发  showFullScreenViews");
        isFullScreen = true;

        // 设置视频显示为全屏
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared before full screen
        // is requested; showNotFullScreenViews does the reverse.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // i_bar is looked up on each call and hidden 100 ms later on uiHandler.
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 隐藏顶部信息栏
                findViewById(R.id.i_bar).setVisibility(View.GONE);
            }
        }, 100);

        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.GONE);
        }
        // 设置菜单隐藏
        setMenuLayoutVisibility(View.GONE);
        // 显示全屏菜单
        showFullScreenMenu(true);
        // 5秒钟之后隐藏控制
        handler.removeCallbacks(hideOperTask);
        // The bottom bar's own hide task is cancelled above and the full-screen hide timer started
        // instead.
        scheduleHideControls();

        rl_live_video_oper_layout.setVisibility(View.VISIBLE);

        if (ib_screen_stretch != null) {
            ib_screen_stretch.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        ib_full_screen.setVisibility(View.INVISIBLE);
        updateScreenStretch();
    }


    private void showNotFullScreenViews() {
        // Reverse of showFullScreenViews: restores window flags, the portrait menu and PTZ
        // fragment, hides the full-screen menu, zoom panel, PTZ overlay and stretch button, shows
        // the top bar after 100 ms and cancels any pending hide of the full-screen menu.
        Logger.verbose("LiveVideoActivity", "触发  showNotFullScreenViews");
        isFullScreen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // 设置菜单显示
        setMenuLayoutVisibility(View.VISIBLE);
        if (live_video_fragment != null) {
            live_video_fragment.setVisibility(View.VISIBLE);
        }
        // 设置全屏菜单隐藏
        if (ib_full_screen_return != null) {
            ib_full_screen_return.setVisibility(View.GONE);
            ib_full_screen_return.clearAnimation();
        }
        if (ll_full_screen_func_menu != null) {
            updateZoomVisibility(false);
            setFuncMenuVisibility(View.GONE);
            ll_full_screen_func_menu.clearAnimation();
        }
        // Hides the PTZ overlay that matches the camera type; the other one is not touched.
        if (CameraUtils.isBulletCamera(camera)) {
            if (live_gun_full_screen_ptz_view != null) {
                live_gun_full_screen_ptz_view.setVisibility(View.GONE);
            }

        } else {
            if (live_full_screen_ptz_view != null) {
                live_full_screen_ptz_view.setVisibility(View.GONE);
            }
        }

        if (ib_screen_stretch != null) {
            ib_screen_stretch.setVisibility(View.GONE);
        }
        ib_full_screen.setVisibility(View.VISIBLE);
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.i_bar).setVisibility(View.VISIBLE);
            }
        }, 100);
        handler.removeCallbacks(hideControlsTask);
        // Passes false to the frame; the stretch flag is applied only in full screen, by
        // updateScreenStretch.
        live_video_frame.setFullScreen(isFullScreen);
    }


    private void startLoadingAnimation() {
        // Spins imgv_loading with dialog_rotate; the linear interpolator keeps the speed constant
        // instead of easing on each turn.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        if (imgv_loading != null) {
            imgv_loading.startAnimation(animation);
        }
    }

    private void refreshPtzViews() {
        // Shows the full-screen PTZ button for any camera with zoom, optical zoom, PTZ control or
        // PTZ support, and installs the PTZ fragment through showLoading; for other cameras the
        // fragment container is hidden. It then picks doorbell or regular talk buttons and hands
        // the current camera to any fragment already created.
        if (camera == null) {
            return;
        }
        // 支持云台则打开云台控制界面
        if (CameraUtils.isSupportZoom(camera.getProductAllInfo()) || CameraUtils.isSupportPtzControl(camera.getProductAllInfo())
                || CameraUtils.isSupportOpticalZoom(camera.getProductAllInfo()) || CameraUtils.isSupportPtz(camera.getProductAllInfo())) {
            if (ib_full_screen_ptz != null) {
                ib_full_screen_ptz.setVisibility(View.VISIBLE);
            }
            // currentFragment == null limits this to the first install; later refreshes do not
            // switch fragments. While controlEnabled is still false nothing is installed, so a
            // later refresh installs it.
            if (currentFragment == null && controlEnabled && !paused) {
                showLoading();
            }
        } else {
            if (live_video_fragment != null) {
                live_video_fragment.setVisibility(View.GONE);
            }
        }

        // Doorbells get the toggle-style talk buttons handled in onClick, other cameras the
        // press-and-hold ones handled in onTouch. Only ly_menu_talk is tested for null; the other
        // three are expected to be bound with it.
        if (CameraUtils.isDoorbell(camera) || CameraUtils.isIotDoorbell(camera)) {
            if (ly_menu_talk != null) {
                ly_menu_talk.setVisibility(View.GONE);
                ly_doorbell_menu_talk.setVisibility(View.VISIBLE);
                doorbell_full_screen_talk.setVisibility(View.VISIBLE);
                ib_full_screen_talk.setVisibility(View.GONE);
            }
        } else {
            if (ly_menu_talk != null) {
                ly_menu_talk.setVisibility(View.VISIBLE);
                ly_doorbell_menu_talk.setVisibility(View.GONE);
                doorbell_full_screen_talk.setVisibility(View.GONE);
                ib_full_screen_talk.setVisibility(View.VISIBLE);
            }
        }

        if (ptzOperFragment != null) {
            ptzOperFragment.setCamera(camera);
        }
        if (gunPtzFragment != null) {
            gunPtzFragment.setCamera(camera);
        }

    }


    // 查询是否有控制权限
    private void queryControlDev(String id) {
        // Asks the server whether this user may control the camera with the given id (onResume
        // passes the MAC; the second request argument is empty). A failure is ignored, leaving
        // controlEnabled unchanged. On success the reply is parsed as a JSON string; when its
        // controlDev field is not null the flag is stored and visibilities reapplied for the
        // current mode, e.g. controlDev true in portrait shows the menu and PTZ container and
        // keeps the full-screen menu hidden.
        ControlDevRequest request = new ControlDevRequest(id, "");
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onFailure(Request request, int error, String reason) {
            }

            @Override
            public void onSuccess(Request request, Object response) {
                if (response != null) {
                    try {
                        JsonObject cb = new JsonObject((String) response);
                        if (!cb.isNull("controlDev")) {
                            controlEnabled = cb.getBoolean("controlDev");
                            setMenuLayoutVisibility(controlEnabled && !isFullScreen ? View.VISIBLE : View.GONE);
                            setFuncMenuVisibility(controlEnabled && isFullScreen ? View.VISIBLE : View.GONE);
                            // 不能操作时全屏小窗也隐藏
                            live_video_fragment.setVisibility(controlEnabled && !isFullScreen ? View.VISIBLE : View.GONE);
                            // Hides the zoom panel if control was refused while it is showing in
                            // full screen.
                            if (live_full_screen_zoom != null && !controlEnabled && isFullScreen && live_full_screen_zoom.isShown()) {
                                live_full_screen_zoom.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, request).build());
    }

    private boolean handleBackInFullScreen() {
        // Toggles the full-screen menu on a tap. If it is showing it is hidden, its pending hide
        // cancelled and false returned; otherwise it slides in and true is returned. onSingleTap
        // stores the result in swiped, and onSwipeEnd restarts the hide timer only after a true.
        // Unbound views give false.
        if (ll_full_screen_func_menu == null || ib_full_screen_return == null) {
            return false;
        }
        // 全屏状态时
        if (ll_full_screen_func_menu.isShown()) {
            hideFullScreenMenu();
            handler.removeCallbacks(hideControlsTask);
            return false;
        } else {
            showFullScreenMenu(true);
        }
        return true;
    }


    // 设置全屏缩放状态
    private void updateZoomVisibility(boolean isVisibility) {
        // Acts only for cameras with digital or optical zoom; without control the panel is hidden
        // if visible and the argument is ignored. Expects camera to be set.
        if (live_full_screen_zoom != null && (CameraUtils.isSupportZoom(camera.getProductAllInfo())
                || CameraUtils.isSupportOpticalZoom(camera.getProductAllInfo()))) {
            // 没有操作权限隐藏
            if (!controlEnabled) {
                if (live_full_screen_zoom.isShown()) {
                    live_full_screen_zoom.setVisibility(View.GONE);
                }
                return;
            }
            live_full_screen_zoom.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    // 5秒后隐藏控制
    private void scheduleHideControls() {
        // Removing before posting keeps one pending hide, so each call restarts the 5,000 ms
        // countdown; e.g. a call 3 s after entering full screen moves the hide from 5 s to 8 s.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 5 * 1000L);
    }

    private void showOperLayout() {
        // When the bar is not on screen it fades in from the bottom and is made VISIBLE when the
        // animation ends; when it already shows it is just kept VISIBLE. isShown also depends on
        // the parents being visible.
        if (rl_live_video_oper_layout != null) {
            if (!rl_live_video_oper_layout.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.bottom_fade_in);
                rl_live_video_oper_layout.startAnimation(animation);
                animation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_live_video_oper_layout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                rl_live_video_oper_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showFullScreenMenu(boolean hasAnimation) {
        // The zoom panel is set first, subject to controlEnabled. With animation, the menu and
        // return button become VISIBLE only when their animations end, and only if still in full
        // screen, so leaving full screen during the animation does not bring them back. Without
        // animation they are shown at once, again only in full screen.
        updateZoomVisibility(true);

        if (hasAnimation) {
            // 功能菜单加动画
            if (ll_full_screen_func_menu != null) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_fade_in);
                ll_full_screen_func_menu.startAnimation(animation);
                animation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isFullScreen) {
                            setFuncMenuVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            // 返回加动画
            if (ib_full_screen_return != null) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_fade_in);
                ib_full_screen_return.startAnimation(animation);
                animation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isFullScreen) {
                            ib_full_screen_return.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else if (isFullScreen) {
            // 显示功能菜单
            if (ib_full_screen_return != null) {
                ib_full_screen_return.setVisibility(View.VISIBLE);
            }
            setFuncMenuVisibility(View.VISIBLE);
        }
    }

    private void requestTalkPermissions() {
        // Talk needs both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE, requested under code 1; talk
        // opens here only when checkPermissions returns true.
        if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1)) {
            // 打开对讲界面
            presenter.switchTalk(this.camera, true);
        }
    }

    private void hideOperLayout() {
        // Fades the bar out and sets it GONE when the animation ends; it runs even if the bar is
        // already hidden.
        if (rl_live_video_oper_layout != null) {

            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_fade_out);
            rl_live_video_oper_layout.startAnimation(animation);
            animation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_live_video_oper_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void hideFullScreenMenu() {
        // Hides the zoom panel at once, then slides the menu out to the right and the return
        // button up, setting each GONE when its animation ends.
        updateZoomVisibility(false);
        if (ll_full_screen_func_menu != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_fade_out);
            ll_full_screen_func_menu.startAnimation(animation);
            animation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setFuncMenuVisibility(View.GONE);
                }
            });
        }

        if (ib_full_screen_return != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
            ib_full_screen_return.startAnimation(animation);
            animation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ib_full_screen_return.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        // ButterKnife.bind must come first: everything below uses bound views, and the @OnClick
        // and @OnTouch handlers are attached here too.
        ButterKnife.bind(this);
        // The presenter is created here and detached in onDestroyContent.
        presenter = new LiveVideoPresenter();
        presenter.setView(this);
        btn_navigate_right.setVisibility(View.GONE);

        live_surface_view.setVideoSurfaceExtendsListener(this);
        camera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        orientationListener = new OrientationListener(this);
        live_video_frame.setLiveVideoExtendsListener(new LiveVideoFrame.LiveVideoExtendsListener() {
            // Holds the handleBackInFullScreen result of the last full-screen tap, true when that
            // tap showed the menu; onSwipeEnd reads it.
            boolean swiped = false;

            @Override
            public void onSwipe(LiveVideoFrame.SwipeDirection swipeDirection) {
                // 不能操作时不可以使用云台
                if (!controlEnabled) {
                    return;
                }

                // Each direction shows its arrow animation and sends setEptMode with its own code:
                // UP 3, DOWN 2, LEFT 5, RIGHT 4; onSwipeEnd sends 0. Bullet cameras ignore up and
                // down, so only left and right reach them.
                switch (swipeDirection) {

                    case UP:

                        if (CameraUtils.isBulletCamera(camera)) {
                            break;
                        }
                        iv_swipe_up.setVisibility(View.VISIBLE);
                        iv_swipe_up.setImageResource(R.drawable.live_ptz_up_anim);
                        // getDrawable is cast to AnimationDrawable, so each live_ptz_*_anim
                        // resource has to be an animation list.
                        AnimationDrawable animationdu = (AnimationDrawable) iv_swipe_up.getDrawable();
                        animationdu.start();
                        presenter.setEptMode(camera, 3);
                        break;
                    case DOWN:
                        if (CameraUtils.isBulletCamera(camera)) {
                            break;
                        }
                        iv_swipe_down.setVisibility(View.VISIBLE);
                        iv_swipe_down.setImageResource(R.drawable.live_ptz_down_anim);
                        AnimationDrawable animationDown = (AnimationDrawable) iv_swipe_down.getDrawable();
                        animationDown.start();
                        presenter.setEptMode(camera, 2);
                        break;
                    case LEFT:
                        iv_swipe_left.setVisibility(View.VISIBLE);
                        iv_swipe_left.setImageResource(R.drawable.live_ptz_left_anim);
                        AnimationDrawable animationLeft = (AnimationDrawable) iv_swipe_left.getDrawable();
                        animationLeft.start();
                        presenter.setEptMode(camera, 5);
                        break;
                    case RIGHT:
                        iv_swipe_right.setVisibility(View.VISIBLE);
                        iv_swipe_right.setImageResource(R.drawable.live_ptz_right_anim);
                        AnimationDrawable animationRight = (AnimationDrawable) iv_swipe_right.getDrawable();
                        animationRight.start();
                        presenter.setEptMode(camera, 4);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSwipeEnd() {
                // The hide timer restarts only in full screen and only if the last tap had shown
                // the menu.
                if (isFullScreen && swiped) {
                    scheduleHideControls();
                }
                // Clears all four arrows and sends mode 0, but only while control is granted and
                // the product supports PTZ or getIsSupportEpt returns 1.
                if ((CameraUtils.isSupportPtz(camera.getProductAllInfo()) || 1 == camera.getIsSupportEpt()) && controlEnabled) {
                    iv_swipe_up.clearAnimation();
                    iv_swipe_up.setVisibility(View.GONE);
                    iv_swipe_down.clearAnimation();
                    iv_swipe_down.setVisibility(View.GONE);
                    iv_swipe_left.clearAnimation();
                    iv_swipe_left.setVisibility(View.GONE);
                    iv_swipe_right.clearAnimation();
                    iv_swipe_right.setVisibility(View.GONE);
                    presenter.setEptMode(camera, 0);
                }
            }


            @Override
            public void onSingleTap() {
                // 全屏状态
                if (isFullScreen) {
                    // In full screen a tap first closes an open PTZ overlay together with the zoom
                    // panel; only when no overlay shows does it toggle the menu.
                    if (CameraUtils.isBulletCamera(camera)) {
                        if (live_gun_full_screen_ptz_view != null && live_gun_full_screen_ptz_view.isShown()) {
                            live_gun_full_screen_ptz_view.setVisibility(View.GONE);
                            updateZoomVisibility(false);
                        } else {
                            swiped = handleBackInFullScreen();
                        }
                    } else {
                        if (live_full_screen_ptz_view != null && live_full_screen_ptz_view.isShown()) {
                            live_full_screen_ptz_view.setVisibility(View.GONE);
                            updateZoomVisibility(false);
                        } else {
                            swiped = handleBackInFullScreen();
                        }
                    }
                } else {
                    // Outside full screen a tap toggles the bottom bar; showing it restarts the
                    // 5-second auto-hide, hiding it cancels that.
                    if (rl_live_video_oper_layout.isShown()) {
                        rl_live_video_oper_layout.setVisibility(View.GONE);
                        handler.removeCallbacks(hideOperTask);
                    } else {
                        handler.removeCallbacks(hideOperTask);
                        showOperLayout();
                        handler.postDelayed(hideOperTask, 5 * 1000);
                    }
                }
            }
        });
        // 隐藏加载的标志
        if (imgv_loading != null) {
            // Starts with neither spinner nor error text; showConnecting and showConnectError turn
            // them on.
            imgv_loading.setVisibility(View.GONE);
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        // 操作菜单透明度
        rl_live_video_oper_layout.setAlpha(0.6f);
    }


    private void updateScreenStretch() {
        // Acts only in full screen: passes the stretch button's selected state to the frame and
        // then reapplies full screen on it; outside full screen the choice waits until
        // showFullScreenViews calls this.
        if (isFullScreen) {
            if (ib_screen_stretch.isSelected()) {
                if (live_video_frame != null) {
                    live_video_frame.setIs_screen_stretch(true);
                    live_video_frame.setFullScreen(isFullScreen);
                }
            } else {
                if (live_video_frame != null) {
                    live_video_frame.setIs_screen_stretch(false);
                    live_video_frame.setFullScreen(isFullScreen);
                }
            }

        }

    }

    private void setFuncMenuVisibility(int visibity) {
        // The requested visibility is used only while controlEnabled is true; otherwise the menu
        // is forced GONE, so callers need not check the flag.
        if (ll_full_screen_func_menu == null) {
            return;
        }
        if (controlEnabled) {
            ll_full_screen_func_menu.setVisibility(visibity);
        } else {
            ll_full_screen_func_menu.setVisibility(View.GONE);
        }
    }

    private void setMenuLayoutVisibility(int visibity) {
        // Same rule as setFuncMenuVisibility, for the portrait menu.
        if (ll_live_video_menu_layout == null) {
            return;
        }
        if (controlEnabled) {
            ll_live_video_menu_layout.setVisibility(visibity);
        } else {
            ll_live_video_menu_layout.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateCameraStatus(Camera camera, int resId) {
        // Marks this screen's camera offline whenever it is set, even when the report names a
        // different camera; the error is shown only when the MAC addresses match or no camera was
        // passed.
        if (this.camera != null) {
            this.camera.setOnline(false);
            if (camera != null) {
                if (this.camera.getMacAddr().equals(camera.getMacAddr())) {
                    showConnectError(resId);
                }
            } else {
                showConnectError(resId);
            }
        }
    }


    @Override
    public void onCameraFlagChanged(Camera camera, int resId) {
        // Same as updateCameraStatus, but cancels the no-frame watchdog first; the watchdog itself
        // ends by calling this.
        uiHandler.removeCallbacks(noFrameTimeout);
        if (this.camera != null) {
            this.camera.setOnline(false);
            if (camera != null) {
                if (this.camera.getMacAddr().equals(camera.getMacAddr())) {
                    showConnectError(resId);
                }
            } else {
                showConnectError(resId);
            }
        }
    }


    @Override
    public void onFrame(final FrameData snapFrameData) {
        // Each decoded frame repeats these steps. The spinner and flow figure change only while
        // resumed, the error and marquee are cleared regardless, the watchdog is removed, and the
        // presenter starts its periodic refresh and is told the camera connected. A snapshot is
        // then stored: postSnapshot when a frame came, presenter.snapCapture otherwise.
        this.videoReady = true;
        if (resumed) {
            if (imgv_loading != null) {
                imgv_loading.setVisibility(View.GONE);
            }
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.VISIBLE);
            }
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }

        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        uiHandler.removeCallbacks(noFrameTimeout);
        presenter.scheduleRefresh();
        presenter.onCameraConnected(camera);
        live_video_frame.setAllowScaleOperate(true);
        // Only the else branch uses this path; snapshotTask builds its own from the same parts.
        String snapPath = CameraUtils.getSnapshotDir() + CameraUtils.getSnapshotName(camera) + ".jpg";
        if (snapFrameData != null) {
            // snapshotTask takes a fresh frame from live_surface_view; snapFrameData itself is not
            // passed on.
            postSnapshot();
        } else {
            presenter.snapCapture(camera.getHandlerNO(), snapPath, false);
        }
        refreshControlState();

        // The sensor listener is enabled only once video is playing. onStreamStopped and onPause
        // disable it again.
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }


    @Override
    public void onBitmap(final Bitmap bitmap) {
        // Same steps as onFrame, except that the delivered bitmap is written straight to the
        // snapshot path.
        this.videoReady = true;
        if (resumed) {
            if (imgv_loading != null) {
                imgv_loading.setVisibility(View.GONE);
            }
            if (iv_net_flow_speed != null) {
                iv_net_flow_speed.setVisibility(View.VISIBLE);
            }
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }

        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }

        uiHandler.removeCallbacks(noFrameTimeout);
        presenter.scheduleRefresh();
        presenter.onCameraConnected(camera);
        live_video_frame.setAllowScaleOperate(true);
        String snapPath = CameraUtils.getSnapshotDir() + CameraUtils.getSnapshotName(camera) + ".jpg";
        // 保存截图动作
        if (bitmap != null) {
            Logger.verbose("LiveVideoActivity", "saveBmp2file ");
            BitmapUtils.saveBitmap(bitmap, snapPath);
        } else {
            presenter.snapCapture(camera.getHandlerNO(), snapPath, false);
        }
        refreshControlState();

        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    public void onCreateContent() {
        // The layout is set before initViews because ButterKnife binds against it;
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window shows. messageHandler and
        // connectionRunnable are created here and started in onResume.
        setContentView(R.layout.ivy_share_live_video_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        messageHandler = new ActivityHandler(this);
        connectionRunnable = new StreamService();
    }


    @Override
    protected void onDestroyContent() {
        // Drops the sensor listener and detaches the presenter's view.
        this.orientationListener = null;
        presenter.clearView();
    }


    @Override
    public void showTalkTip() {
        // 音量调到最大值的70%
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Logger.info("LiveVideoActivity", "StreamVolume  Max==" + volume + "   currentVolume==" + savedVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(volume * 0.7), 0);
    }


    @Override
    public void showFreeCloudService(CurrentCloudServcer params) {

    }


    /**
     * 对讲开始回调
     */
    @Override
    public void onTalkOpened() {
        // Set first so the doorbell buttons in onClick close talk from now on. The device vibrates
        // for 200 ms, and for doorbells the menu button is swapped to its pressed image.
        talkingActive = true;
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);

        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.VISIBLE);

            if (CameraUtils.isDoorbell(camera) || CameraUtils.isIotDoorbell(camera)) {
                doorbell_menu_talk.setImageDrawable(null);
                // themeStyle 0 selects the lm_ pressed image; any other value selects dm_.
                doorbell_menu_talk.setBackgroundResource(ActivityStack.themeConfig.themeStyle == 0
                        ? R.drawable.lm_livemenu_phone_press : R.drawable.dm_livemenu_phone_press);
                doorbell_full_screen_talk.setSelected(true);
            }
        }
    }


    public void onCloudPing(String params) {

    }


    public void onCloudExit() {

    }


    @Override
    public void setCloudLevel(int level) {
        // Clears the failure view and cancels the no-frame watchdog.
        hideConnectError();
        uiHandler.removeCallbacks(noFrameTimeout);
    }

    @Override
    public void onCloudReady() {

    }


    @Override
    public void showPedestrianPromotion() {

    }

    @Override
    public void setCloudVisible(boolean visible) {
        // The flag decides whether the doorbell menu talk button is enabled.
        doorbell_menu_talk.setEnabled(visible);
    }


    @Override
    public void showAlexaSleep(Camera camera) {
        // Handles the camera's sleep state: cancels the watchdog, stops refresh and decoding,
        // shows the wake-up panel and clears spinner, error text, marquee and failure image.
        // videoReady is set so the pending 3-second check in showConnecting does not show the
        // marquee afterwards.
        uiHandler.removeCallbacks(noFrameTimeout);
        if (this.camera == null)
            return;
        if (live_surface_view == null) {
            return;
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        presenter.stopRefresh();
        // 停止视频
        live_surface_view.stopDecode();
        live_surface_view.reset();
        ll_alexa_wake_up.setVisibility(View.VISIBLE);

        this.videoReady = true;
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
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
    }


    @Override
    public void onVideoOpened(Camera camera) {
        // Ignored unless resumed, so a callback arriving after onPause does not restart decoding.
        if (!this.resumed)
            return;
        if (camera == null || live_surface_view == null) {
            return;
        }
        // Arms the no-frame watchdog for 3 * 10 * 1000 = 30,000 ms. These all remove it: a first
        // frame or bitmap, a flag change, setCloudLevel, showAlexaSleep, reconnectVideo and onPause.
        uiHandler.postDelayed(noFrameTimeout, 3 * 10 * 1000L);
        live_surface_view.setVisibility(View.VISIBLE);
        live_surface_view.startDecode(camera.getHandlerNO());
    }


    @Override
    public void reconnectVideo(Camera camera) {
        // Resets the UI and the stream before asking the presenter to reconnect: marquee and flow
        // figure hidden, watchdog and refresh cancelled, surface reset, then decoding stopped.
        if (camera == null) {
            return;
        }
        if (live_surface_view == null) {
            return;
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        uiHandler.removeCallbacks(noFrameTimeout);
        presenter.stopRefresh();
        live_surface_view.reset();
        live_surface_view.stopDecode();
        presenter.reconnectCamera(camera);
    }


    @Override
    public void showCloudExpired(CloudServiceExpiredInfo serviceInfo) {

    }


    /**
     * 录像开始回调
     */
    @Override
    public void onRecordStarted() {
        // The chronometer base is set to now so it counts from zero; both record checkboxes are
        // checked so the portrait and full-screen menus agree.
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


    /**
     * 取消录像勾选状态
     */
    @Override
    public void resetRecordButton() {
        // Unchecks both record checkboxes without touching the recording overlay.
        if (cb_menu_record != null) {
            cb_menu_record.setChecked(false);
        }
        if (cb_full_screen_record != null) {
            cb_full_screen_record.setChecked(false);
        }
    }


    /**
     * Music volume saved by showTalkTip; -1 means nothing is saved.
     */
    int savedVolume = -1;

    @Override
    public void onCloudResume() {
        // 恢复之前音量
        if (savedVolume != -1) {
            // Restores the saved level and resets the marker, so a second call does nothing.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            savedVolume = -1;
        }
    }


    /**
     * 显示实时流量
     */
    @Override
    public void getCurrNetFlowSpeed() {
        // Formats the surface's current flow value with CacheFileUtils.formatFlowSize and shows
        // it.
        if (live_surface_view == null) {
            return;
        }
        String flowStr = CacheFileUtils.formatFlowSize(live_surface_view.getCurrFlowValue());
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setText(flowStr);
        }
    }


    /**
     * 录像状态图标闪烁
     */
    @Override
    public void onCloudStop() {
        // Each call flips the recording dot between VISIBLE and INVISIBLE; INVISIBLE keeps its
        // space in the layout.
        if (iv_recording_status == null) {
            return;
        }

        if (iv_recording_status.isShown()) {
            iv_recording_status.setVisibility(View.INVISIBLE);
        } else {
            iv_recording_status.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 录像停止回调
     */
    @Override
    public void onRecordStopped() {
        // The base is reset before stop so the chronometer shows zero; the overlay uses INVISIBLE.
        if (rl_recording_detail != null) {
            rl_recording_detail.setVisibility(View.INVISIBLE);
        }

        if (iv_recording_status != null) {
            iv_recording_status.setVisibility(View.INVISIBLE);
        }
        if (iv_recording_time != null) {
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


    @Override
    public void onTalkStatusChanged(int count) {
        // Maps the level to one of five images: 1–19 speak_voice_1, 20–39 speak_voice_2, 40–59
        // speak_voice_3, 60–79 speak_voice_4, and everything else, including 0, negatives and 80
        // or more, speak_voice_5. E.g. 45 gives speak_voice_3, while 0 gives speak_voice_5.
        if (iv_talk_indicator == null) {
            return;
        }
        if (count > 0 && count < 20) {
            iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_1);
        } else if (20 <= count && count < 40) {
            iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_2);
        } else if (40 <= count && count < 60) {
            iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_3);
        } else if (60 <= count && count < 80) {
            iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_4);
        } else {

            iv_talk_indicator.setBackgroundResource(R.drawable.speak_voice_5);
        }
    }


    @Override
    public void onStreamStopped() {
        // When the stream ends, scaling is turned off, the flow figure hidden, decoding stopped
        // and the controls refreshed for the new online state.
        if (live_video_frame != null) {
            live_video_frame.setAllowScaleOperate(false);
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }

        if (live_surface_view != null)
            live_surface_view.stopDecode();
        refreshControlState();

        if (orientationListener != null) {
            orientationListener.disable();
        }
    }


    @Override
    public void setCloudEnabled(boolean enabled) {

    }


    @Override
    public void showCloudError(int popupId, String popupUrl, Camera camera) {

    }


    @Override
    public void setCloudQuality(int quality) {

    }


    @Override
    public void setCloudStatus(int status) {

    }


    @Override
    public void setCloudOption(int option) {
    }

    @Override
    public void setCloudTimeout(int timeout) {

    }


    @Override
    public void setCloudPlan(int plan) {

    }


    @Override
    public void setCloudRemain(int remain) {

    }


    @Override
    public void onCloudNone() {

    }


    @Override
    public void onCloudUnbind() {

    }


    @Override
    public void showCloudTip(String tip) {

    }


    @Override
    public void onVideoOpening(Camera camera) {

    }


    @Override
    public void onCloudExpiredChecked() {

    }


    @Override
    public void checkFreeCloudService() {

    }


    @Override
    public void setStreamTypeNumber(int streamType) {

    }


    @Override
    public void onWifiQualityFailed() {

    }


    /**
     * 声音打开回调
     */
    @Override
    public void onAudioOpened() {
        // The selected state marks audio as on; onAudioClosed clears it.
        if (ib_audio != null) {
            ib_audio.setSelected(true);
        }
    }


    /**
     * 对讲结束回调
     */
    @Override
    public void onTalkClosed() {
        // Cleared first so the doorbell buttons open talk again on the next press. For doorbells
        // the pressed background is removed and the selector image restored.
        talkingActive = false;
        if (ll_talk_indicator != null) {
            ll_talk_indicator.setVisibility(View.GONE);
            if (CameraUtils.isDoorbell(camera) || CameraUtils.isIotDoorbell(camera)) {
                doorbell_menu_talk.setSelected(false);
                doorbell_menu_talk.setBackgroundResource(0);
                doorbell_menu_talk.setImageDrawable(getResources().getDrawable(R.drawable.a_sel_live_video_menu_phone));
                doorbell_full_screen_talk.setSelected(false);
            }
        }
    }


    @Override
    public void onSizeChanged(final int width, final int height) {
        // View.post runs the size update on the UI thread, whatever thread reported the size.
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


    /**
     * 声音关闭回调
     */
    @Override
    public void onAudioClosed() {
        if (ib_audio != null) {
            ib_audio.setSelected(false);
        }
    }

    @Override
    public void bindCloudCallback(JsonObject cb) {

    }


    @Override
    public void showPromotionBanner(CloudProductInfo proInfo) {

    }


    @Override
    public void showPromotionDialog(CloudProductInfo proInfo, boolean enabled) {

    }


    @Override
    public void showProductAllInfo(ProductAllInfo proInfo) {
        // For IoT doorbells the receiver is registered and call audio routed: communication mode,
        // then SCO with the speaker off when profile 1 is connected, the speaker off for a wired
        // headset, and the speaker on when neither is present. The null check keeps this to once
        // until onPause clears the receiver; onResume has the same block.
        if (CameraUtils.isIotDoorbell(camera) && bluetoothReceiver == null) {
            registerBluetoothReceiver();
            AudioManager mAudioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);//开始语音通信模式
            if (android.bluetooth.BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(1)) {
                //蓝牙已连接
                Logger.debug("", "蓝牙已连接");
                mAudioManager.startBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                if (mAudioManager.isWiredHeadsetOn()) {
                    //耳机已连接
                    Logger.debug("", "耳机已连接");
                    mAudioManager.setSpeakerphoneOn(false);
                } else {
                    Logger.debug("", "耳机和蓝牙都未连接");
                    mAudioManager.setSpeakerphoneOn(true);
                }
            }

        }
        refreshControlState();
    }


    @Override
    public void showConnecting(String params) {
        // Shows the title, starts the spinner and hides any error; videoReady is cleared, and 3 s
        // later the marquee appears only if no frame, error or sleep state has set it again. E.g.
        // a first frame after 2 s leaves the marquee hidden; no frame by 3 s shows both connecting
        // lines.
        if (navigate_title != null) {
            navigate_title.setText(params);
        }
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.VISIBLE);
            startLoadingAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        // 3秒后视频还没起来则轮播信息
        videoReady = false;
        // Posted on a new Handler, so the removeCallbacks calls elsewhere do not reach it;
        // videoReady is its only guard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!videoReady) {
                    if (uv_connecting_describe != null) {
                        uv_connecting_describe.setVisibility(View.VISIBLE);
                        if (connectingDescribes != null)
                            uv_connecting_describe.startScroll(connectingDescribes);
                    }
                }
            }

        }, 3000);
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }

        refreshControlState();
    }


    @Override
    public void showCloudName(String name) {
        // The argument is not used; the user/password error is shown.
        showConnectError(R.string.s_err_userorpwd);
    }

    @Override
    public void showCloudServer(CurrentCloudServcer params) {

    }


    @Override
    public void showFirmwareVersion(EFirmwareVersion firmwareVersion) {

    }


    @Override
    public void showIotFirmwareUpgrade(IOTFirmwareUpgradeLink iotFirmwareUpgradeLink, Camera camera) {

    }


    @Override
    public void applySettings(FirmwareUpgradeInfo info, Camera camera) {

    }


    @Override
    public void updateCloudServer(CurrentCloudServcer params) {

    }


    public void onPortrait() {

    }


    @Override
    public void showModifyPassword(String hint) {
        // The argument is not used; the user/password error is shown.
        showConnectError(R.string.s_err_userorpwd);
    }


    // 显示消息图片
    @Override
    public void showCloudMessage(String snapshotPath) {
        // Empty paths and an unbound view are ignored; the current full-screen state and camera go
        // along to the snapshot view.
        if (TextUtils.isEmpty(snapshotPath)) {
            return;
        }
        if (live_video_snap_view == null) {
            return;
        }
        live_video_snap_view.showSnapshot(snapshotPath, isFullScreen, false, camera);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only requests portrait; the activity finishes only from portrait.
        if (isFullScreen) {
            toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Order matters here. Volume is restored and any snapshot retry cancelled first.
        // captureFrame then runs while the stream is still up, before the connection thread stops,
        // the video closes and the camera disconnects.
        paused = true;
        if (orientationListener != null) {
            orientationListener.disable();
        }

        // IoT doorbell audio is undone only if the receiver was registered: unregister, stop SCO
        // if it is on, return to normal mode and clear the field so the next resume registers
        // again.
        if (CameraUtils.isIotDoorbell(camera)) {
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
                AudioManager mAudioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(AUDIO_SERVICE);
                Logger.debug("", "audioManager.isBluetoothScoOn()=" + mAudioManager.isBluetoothScoOn());
                if (mAudioManager.isBluetoothScoOn()) {
                    mAudioManager.stopBluetoothSco();
                    mAudioManager.setBluetoothScoOn(false);
                }
                mAudioManager.setMode(AudioManager.MODE_NORMAL);//取消语音通信模式
                bluetoothReceiver = null;
            }
        }
        onCloudResume();
        cancelSnapshot();
        presenter.captureFrame(camera, live_surface_view);
        connectionRunnable.stop();
        presenter.closeVideo(camera);
        presenter.disconnectAndStop(camera);
        presenter.releaseSession();
        // resumed is cleared after teardown; from then on onVideoOpened is ignored and
        // refreshControlState leaves the buttons alone until onResume.
        resumed = false;
        handler.removeCallbacks(hideOperTask);
        uiHandler.removeCallbacks(noFrameTimeout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Code 1 is talk, 2 is storage for capture, 3 is audio, 4 is storage for menu record.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
            }
        } else if (requestCode == 2) {
            // Codes 2, 3 and 4 each ask for one permission, so grantResults[0] is that
            // permission's result; when granted, the action the button wanted runs.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 保存截图动作
                    presenter.saveSnapshotFull(this.camera, live_surface_view);
                }
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 打开声音
                    presenter.toggleAudio(this.camera);
                }
            }
        } else if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.toggleRecord(this.camera);
            }
        } else {
            // Other codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void postSnapshot() {
        // Removing first keeps a single pending snapshot, and the attempts restart from a new
        // frame.
        uiHandler.removeCallbacks(snapshotTask);
        uiHandler.post(snapshotTask);
    }

    public void cancelSnapshot() {
        // Stops a pending snapshot attempt or retry.
        uiHandler.removeCallbacks(snapshotTask);
    }


    @Override
    public void showLoading() {
        // Installs the PTZ fragment matching the camera type in live_video_fragment;
        // refreshPtzViews calls this. The fragment is taken from the field, else from the
        // FragmentManager by class-name tag, else newly created; it gets the current camera every
        // time, and switchFragment runs only if it is not already shown.
        if (CameraUtils.isBulletCamera(camera)) {
            if (gunPtzFragment == null) {
                gunPtzFragment = (IVYGunCameraPTZFragment) getSupportFragmentManager().findFragmentByTag(IVYGunCameraPTZFragment.class.getName());
                if (gunPtzFragment == null) {
                    gunPtzFragment = new IVYGunCameraPTZFragment();
                }
            }
            gunPtzFragment.setCamera(camera);
            if (currentFragment != gunPtzFragment) {
                switchFragment(gunPtzFragment);
            }
        } else {
            if (ptzOperFragment == null) {
                ptzOperFragment = (IVYPtzOperFragment) getSupportFragmentManager().findFragmentByTag(IVYPtzOperFragment.class.getName());
                if (ptzOperFragment == null) {
                    ptzOperFragment = new IVYPtzOperFragment();
                }
            }
            ptzOperFragment.setCamera(camera);
            if (currentFragment != ptzOperFragment) {
                switchFragment(ptzOperFragment);
            }
        }
    }


    public void connectCamera(String message) {
        // Starts the connection for the current camera. After dismissing any open dialog, it
        // returns when the camera is missing or has an empty MAC. Marquee lines are set before
        // showConnecting so its delayed check can scroll them. With Wi-Fi-only playback on, it
        // connects only when the active network is a connected Wi-Fi network; otherwise the
        // Wi-Fi-only panel replaces the loading view and the title is set. The message argument is
        // not used.
        if (dialog != null)
            dialog.dismiss();
        if (camera == null)
            return;
        if (TextUtils.isEmpty(camera.getMacAddr()))
            return;
        connectingDescribes = new ArrayList<String>();
        connectingDescribes.add(getString(R.string.live_video_connecting_des_1));
        connectingDescribes.add(getString(R.string.live_video_connecting_des_2));
        showConnecting(camera.getDeviceName());
        if (ActivityStack.onlyWifiPlay) {
            NetworkInfo info = null;
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
                info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                presenter.connectAndOpenLive(camera);
            } else {
                ly_wifi_only.setVisibility(View.VISIBLE);
                fl_loading.setVisibility(View.GONE);
                navigate_title.setText(camera.getDeviceName());
            }
        } else {
            presenter.connectAndOpenLive(camera);
        }
    }


    @Override
    protected void onResume() {
        // resumed is set before connectCamera because onVideoOpened and refreshControlState check
        // it. The camera is read again from the app-wide store, the bottom bar shows with its 5 s
        // auto-hide, IoT doorbell audio is routed as in showProductAllInfo, and with a camera set
        // the control query is sent and a new StreamService thread starts with its handler number
        // and messageHandler.
        super.onResume();
        resumed = true;
        paused = false;
        camera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        connectCamera("");

        showOperLayout();
        handler.postDelayed(hideOperTask, 5 * 1000L);

        if (CameraUtils.isIotDoorbell(camera) && bluetoothReceiver == null) {
            registerBluetoothReceiver();
            AudioManager mAudioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);//开始语音通信模式
            if (android.bluetooth.BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(1)) {
                //蓝牙已连接
                Logger.debug("", "蓝牙已连接");
                mAudioManager.startBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                if (mAudioManager.isWiredHeadsetOn()) {
                    //耳机已连接
                    Logger.debug("", "耳机已连接");
                    mAudioManager.setSpeakerphoneOn(false);
                } else {
                    Logger.debug("", "耳机和蓝牙都未连接");
                    mAudioManager.setSpeakerphoneOn(true);

                }
            }


        }
        if (camera != null) {
            queryControlDev(camera.getMacAddr());
            connectionRunnable.setHandlerNO(camera.getHandlerNO());
            connectionRunnable.setHandler(messageHandler);
            new Thread(connectionRunnable).start();
        }


    }


    /**
     * Static class holding the activity through a WeakReference, so queued messages do not keep a
     * finished activity reachable. StreamService is given this handler; by what: 88 disconnects
     * the camera, 42027 shows toast_ptz_to_edge, 90 shows live_video_not_enough_sdsize and stops
     * recording, 91 and 95 stop then restart recording, 92, 93 and 2056 stop recording, and others
     * are ignored.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<IVYShareLiveVideoActivity> activityRef;

        ActivityHandler(IVYShareLiveVideoActivity activity) {
            activityRef = new WeakReference<IVYShareLiveVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 88:
                    activityRef.get().presenter.disconnectCamera(activityRef.get().camera);
                    break;
                case 42027:
                    ToastUtil.showCustom(R.layout.toast_ptz_to_edge);
                    break;

                case 90:
                    ToastUtil.showToast(R.string.live_video_not_enough_sdsize);
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecord(activityRef.get().camera.getHandlerNO());
                    }

                    break;
                case 91:
                case 95:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecord(activityRef.get().camera.getHandlerNO());
                        activityRef.get().presenter.startRecord(activityRef.get().camera);
                    }
                    break;
                case 92:
                case 93:
                case 2056:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecord(activityRef.get().camera.getHandlerNO());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 监听有线耳机和蓝牙耳机的连接变化，切换声音输出
     */
    public static class BluetoothHeadsetReceiver extends BroadcastReceiver {

        /**
         * Taken from the application context once, when the receiver is constructed.
         */
        private AudioManager audioManager = (AudioManager) ZendevoApplication.getInstance().getSystemService(AUDIO_SERVICE);

        public BluetoothHeadsetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Three broadcasts reroute audio. A headset connection change reads profile 1: state 0
            // stops SCO and turns the speaker on, STATE_CONNECTED starts SCO with the speaker off,
            // and other states change nothing. A wired plug event turns the speaker off when
            // plugged (state 1), and on when unplugged only if profile 1 is at state 0. SCO
            // updates are only logged.
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                Logger.debug("", "ACTION_CONNECTION_STATE_CHANGED------------>>>>>>>>>"
                        + mBluetoothAdapter.getProfileConnectionState(1));
                if (mBluetoothAdapter.getProfileConnectionState(1) == 0) {
                    Logger.debug("", "关闭蓝牙");
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(true);
                } else if (android.bluetooth.BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(1)) {
                    Logger.debug("", "连接蓝牙");
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    audioManager.setSpeakerphoneOn(false);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A missing extra defaults to BluetoothAdapter.STATE_DISCONNECTED, which is 0, so
                // it counts as unplugged.
                int state = intent.getIntExtra("state", BluetoothAdapter.STATE_DISCONNECTED);
                Logger.debug("", "ACTION_HEADSET_PLUG------------>>>>>>>>>" + state);
                if (state == 0 && 0 == mBluetoothAdapter.getProfileConnectionState(1)) {
                    audioManager.setSpeakerphoneOn(true);

                } else if (state == 1) {
                    audioManager.setSpeakerphoneOn(false);
                }
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                int audioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                Logger.debug("", " mSCOHeadsetAudioState--->onReceive:" + audioState);
                if (audioState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    Logger.debug("", "SCO_AUDIO_STATE_CONNECTED--->>" + audioManager.isBluetoothScoOn());
                } else if (audioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    Logger.debug("  ", "SCO_AUDIO_STATE_DISCONNECTED--->>" + audioManager.isBluetoothScoOn());
                }

            }
        }
    }

    /**
     * Handles press-and-hold for the regular talk buttons and the zoom buttons. A talk press posts
     * talkStartTask 500 ms later; releasing or cancelling removes it and, only if talk had
     * started, closes it. E.g. a 300 ms tap sends nothing, while an 800 ms hold opens talk at 500
     * ms and closes it on release. Zoom buttons send code 11 or 12 on press and 0 on release,
     * returning false so the button's own touch handling still runs.
     */
    @OnTouch({R.id.ib_menu_talk, R.id.ib_full_screen_talk, R.id.imgbtn_ptz_zoomadd, R.id.imgbtn_ptz_zoomreduce})
    public boolean onTouch(View view, MotionEvent arg1) {
        int id = view.getId();
        int action = arg1.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 扩展对讲
                switch (id) {
                    case R.id.ib_menu_talk:
                    case R.id.ib_full_screen_talk:
                        // 按住0.5秒后开启对讲
                        talkHandler.postDelayed(talkStartTask, 500);
                        break;
                    case R.id.imgbtn_ptz_zoomadd:
                        presenter.zoomCamera(camera, 11, false);
                        return false;
                    case R.id.imgbtn_ptz_zoomreduce:
                        presenter.zoomCamera(camera, 12, false);
                        return false;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                switch (id) {
                    case R.id.ib_menu_talk:
                    case R.id.ib_full_screen_talk:
                        talkHandler.removeCallbacks(talkStartTask);
                        if (talkPressed) {
                            talkPressed = false;
                            // 关闭对讲界面
                            presenter.switchTalk(camera, false);
                            if (R.id.ib_full_screen_talk == id) {
                                // After a full-screen talk release the menu is hidden again 5 s
                                // later.
                                handler.postDelayed(hideControlsTask, 5 * 1000L);
                            }
                        }
                        break;
                    case R.id.imgbtn_ptz_zoomadd:
                    case R.id.imgbtn_ptz_zoomreduce:
                        // 发送停止指令
                        presenter.zoomCamera(camera, 0, true);
                        return false;
                }
                break;
            default:
                break;
        }
        // Talk buttons return true so they keep receiving the rest of the gesture.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 按住对讲键0.5秒后检查权限并开启对讲
     */
    final Handler talkHandler = new Handler();
    /**
     * Runs on the main thread 500 ms into a hold. talkPressed is set before the permission check,
     * so the release sends the close even if talk did not open. In full screen the hide timer is
     * cancelled and the menu shown without animation, so it stays while talking.
     */
    final Runnable talkStartTask = new Runnable() {

        @Override
        public void run() {
            talkPressed = true;
            // 检查权限后开启对讲
            requestTalkPermissions();
            if (isFullScreen) {
                // 取消隐藏按钮
                handler.removeCallbacks(hideControlsTask);
                showFullScreenMenu(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initCurrentCamera runs before super.onCreate, so the stop command for the shared camera
        // is sent before the base class's onCreate runs.
        initCurrentCamera();
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.btn_alexa_wake_up, R.id.btn_navigate_left, R.id.btn_navigate_right, R.id.ib_full_screen_ptz,
            R.id.ib_audio, R.id.ib_menu_capture, R.id.ib_full_screen_capture, R.id.cb_full_screen_record,
            R.id.cb_menu_record, R.id.ib_screen_stretch, R.id.btn_play, R.id.doorbell_menu_talk,
            R.id.doorbell_full_screen_talk, R.id.ib_full_screen, R.id.ib_full_screen_return})
    public void onClick(View v) {
        // Dispatches every click bound by the @OnClick list above.
        switch (v.getId()) {
            case R.id.btn_alexa_wake_up:
                presenter.loadAlexaAndOpen(camera);
                break;
            case R.id.btn_navigate_left: {
                onBackPressed();
                break;
            }
            case R.id.btn_navigate_right: {
                // The camera is stored back under the shared key before the settings screen opens,
                // and ActivityStack.settingEntry is set to 3.
                ZendevoApplication.getInstance().putObject("global_current_camera", camera);
                ActivityNavigator.startActivity(this, CameraSettingActivity.class, false, true);
                ActivityStack.settingEntry = 3;
                EventTracker.getInstance().trackEvent("Home_Live_Setup", null, camera);
                break;
            }
            case R.id.ib_full_screen_ptz: {
                // Opens the PTZ overlay for the camera type with fresh camera data and hides the
                // full-screen menu.
                if (CameraUtils.isBulletCamera(camera)) {
                    if (live_gun_full_screen_ptz_view != null) {
                        live_gun_full_screen_ptz_view.setPtzOperData(camera);
                        live_gun_full_screen_ptz_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (live_full_screen_ptz_view != null) {
                        live_full_screen_ptz_view.setPtzOperData(camera);
                        live_full_screen_ptz_view.setVisibility(View.VISIBLE);
                    }
                }
                setFuncMenuVisibility(View.GONE);
                break;
            }
            case R.id.ib_audio: {
                // Any audio press restarts the bottom bar's 5 s auto-hide; audio toggles only once
                // MODIFY_AUDIO_SETTINGS is granted (code 3).
                handler.removeCallbacks(hideOperTask);
                showOperLayout();
                handler.postDelayed(hideOperTask, 5 * 1000);

                if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3)) {
                    // 打开声音
                    presenter.toggleAudio(this.camera);
                }
                break;
            }
            case R.id.ib_menu_capture: {
                // The portrait capture button checks storage permission under code 2; the
                // full-screen capture button below saves without a check.
                if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2)) {
                    // 保存截图动作
                    presenter.saveSnapshotFull(this.camera, live_surface_view);
                }
                break;
            }
            case R.id.ib_full_screen_capture: {
                presenter.saveSnapshotFull(this.camera, live_surface_view);
                break;
            }
            case R.id.cb_full_screen_record:
            case R.id.cb_menu_record: {
                // Only the portrait record checkbox checks storage permission (code 4); the
                // full-screen one toggles directly.
                if (v.getId() == R.id.cb_menu_record) {
                    if (PermissionUtil.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4)) {
                        presenter.toggleRecord(this.camera);
                    }
                } else {
                    presenter.toggleRecord(this.camera);
                }
                break;
            }
            case R.id.ib_screen_stretch: {
                Logger.debug("LiveVideoActivity", "ib_screen_stretch.isSelected()=" + ib_screen_stretch.isSelected());
                // The stretch button's selected state is the stored setting; it is flipped here
                // and applied only in full screen.
                ib_screen_stretch.setSelected(!ib_screen_stretch.isSelected());
                // 全屏有效按钮
                updateScreenStretch();
                break;
            }
            case R.id.btn_play:
                // Turns Wi-Fi-only playback off both in the saved preferences and in
                // ActivityStack.onlyWifiPlay, then connects.
                ly_wifi_only.setVisibility(View.GONE);
                fl_loading.setVisibility(View.VISIBLE);
                new AppPreferences(this).setWifiOnly(false);
                ActivityStack.onlyWifiPlay = false;
                presenter.connectAndOpenLive(camera);
                break;
            // Doorbell talk is a toggle driven by talkingActive: closed talk asks for permissions
            // and opens, open talk closes. From the full-screen button, opening keeps the menu up
            // and closing hides it 5 s later.
            case R.id.doorbell_menu_talk:
            case R.id.doorbell_full_screen_talk:
                // 对讲前检查权限
                if (!talkingActive) {
                    requestTalkPermissions();
                    if (R.id.doorbell_full_screen_talk == v.getId()) {
                        // 取消隐藏按钮
                        handler.removeCallbacks(hideControlsTask);
                        showFullScreenMenu(false);
                    }
                } else {
                    // 关闭对讲
                    presenter.switchTalk(this.camera, false);
                    if (R.id.doorbell_full_screen_talk == v.getId()) {
                        // 延后隐藏按钮
                        handler.postDelayed(hideControlsTask, 5 * 1000L);
                    }
                }
                break;
            // Both buttons call toggleFullScreen, which picks the direction from isFullScreen.
            case R.id.ib_full_screen:
                // 设置为全屏
                toggleFullScreen();
                break;
            case R.id.ib_full_screen_return:
                // 非全屏
                toggleFullScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Every configuration change, not only rotation, passes through applyOrientationConfig; it
        // switches views only when the orientation disagrees with isFullScreen.
        applyOrientationConfig();
        super.onConfigurationChanged(newConfig);
    }

    private void applyOrientationConfig() {
        // Brings the layout in line with the current orientation: landscape while not full screen
        // shows the full-screen views and enters notch mode, portrait while full screen restores
        // the normal views, and a repeat in the same orientation changes only the margins. The
        // margins then use !isFullScreen, the new state: false in landscape, true in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullScreen) {
                showFullScreenViews();
                if (CameraUtils.hasNotch(this)) {
                    // 顶部不同分辨率处理
                    CameraUtils.enterNotchScreen(this);
                }

            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.verbose("LiveVideoActivity", "触发竖屏");
            if (isFullScreen) {
                showNotFullScreenViews();
            }
            onPortrait();
        }
        updateMenuMargins(!isFullScreen);
    }

}
