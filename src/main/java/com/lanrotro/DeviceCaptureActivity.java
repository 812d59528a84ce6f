/*
 * Scans QR codes from the live camera or from a picked gallery image, classifies the decoded text,
 * and opens the matching add-device, share-accept or gateway-accessory screen. onCreateContent
 * binds the views, prepares the beep and builds the scan view. Both the scan view's result
 * callback and onActivityResult feed handleScanResult. That method routes by text pattern: IoT
 * ivid codes and ring-bell MAC codes go to server lookups, gateway and share codes depend on
 * captureType from the launching intent, and other text is reduced to a 20- or 24-character UID
 * for handleUid. The scanActive flag and the per-request busy flags stop repeated frames of one
 * code from starting duplicate screens or requests.
 */
package com.lanrotro;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.log.EventLogger;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zendevo.zendevo.entity.EIotDeviceType;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.request.AcceptQrInviteRequest;
import com.zendevo.zendevo.request.AddGatewaySubDeviceRequest;
import com.zendevo.zendevo.request.DeviceIvidRequest;
import com.zendevo.zendevo.request.IotDeviceInfoRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.module.add.AddCameraChooseWay;
import com.zendevo.zendevo.module.add.AddCameraControl;
import com.zendevo.zendevo.module.add.AddCameraWifiWayActivity;
import com.zendevo.zendevo.module.add.AddCameraWiredWayActivity;
import com.zendevo.zendevo.module.add.AddDeviceErrorTipActivity;
import com.zendevo.zendevo.module.add.AddDeviceGuideTip1Activity;
import com.zendevo.zendevo.module.add.AddFosNVRControl;
import com.zendevo.zendevo.module.add.AddGwSubDeviceActivity;
import com.zendevo.zendevo.module.add.AddIotCameraActivity;
import com.zendevo.zendevo.module.add.AddIotDeviceWifiConfig;
import com.zendevo.zendevo.module.add.AddNVRControl;
import com.zendevo.zendevo.module.add.AddOutdoorGuide1;
import com.zendevo.zendevo.module.add.AddRingBellTip2Activity;
import com.zendevo.zendevo.module.add.AddRingbellActivity;
import com.zendevo.zendevo.module.add.AddSelectDeviceTypeActivity;
import com.zendevo.zendevo.module.add.AddStationControl;
import com.zendevo.zendevo.module.iot.add.AddRingBellEndActivity;
import com.zendevo.zendevo.module.iot.add.AddRingBellStep1Activity;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.ivyio.sdk.DiscoveryNode;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonObject;
import lib.json.JsonException;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceCaptureActivity extends BaseActivity {
    /**
     * These four fields are filled by ButterKnife.bind in onCreateContent. initScanView needs
     * them, so it must run after binding. The scan view itself is added into this frame.
     */
    @BindView(R.id.rim)
    FrameLayout frameLayout;
    @BindView(R.id.iv_scan_line)
    ImageView iv_scan_line;
    /**
     * Draws the scan frame and shows the temporary error tips used by showErrorTip,
     * showErrorMessage and showShareError.
     */
    @BindView(R.id.viewfinder_view)
    ViewfinderView mViewfinderView;
    @BindView(R.id.ll_qrcode_operate)
    LinearLayout ll_qrcode_operate;
    /**
     * Created only by initBeep when beepEnabled is set. It is left null if preparing fails, so
     * playBeepAndVibrate checks for null. It is released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private boolean vibrateEnabled;
    int screenWidth;
    private boolean beepEnabled;
    /**
     * Null until initScanView builds it, so each lifecycle forward below checks it before calling.
     */
    private RemoteView remoteView;
    /**
     * False from onPause, or from an accepted UID, until onResume. While false, handleScanResult
     * and playBeepAndVibrate return at once, so camera results that arrive in that window are
     * dropped.
     */
    private boolean scanActive = true;
    /**
     * Throttles the album button. A tap clears it, and a background thread sets it back one second
     * later.
     */
    boolean albumClickable = true;

    @OnClick({R.id.btn_navigate_left, R.id.btn_openalbum, R.id.cb_openlamp})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                this.finish();
                break;
            case R.id.cb_openlamp:
                //开灯闭灯
                remoteView.switchLight();
                break;
            case R.id.btn_openalbum:
                // Each tap starts its own reset thread, even a tap that did not open the chooser.
                // Example: taps at 0 ms and 300 ms. The first opens the chooser and the second is
                // ignored. The flag turns true again at 1000 ms, from the first tap's thread.
                if (albumClickable) {
                    albumClickable = false;

                    Intent intentAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                    intentAlbum.setType("image/*");
                    // Request code 100 is the only one onActivityResult acts on.
                    startActivityForResult(Intent.createChooser(intentAlbum, null), 100);
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        albumClickable = true;
                    }
                }).start();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                try {
                    // data.getData() is the picked image's Uri. If the image cannot be read, the
                    // IOException is handled below.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    // Processing the analysis.
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap,
                            new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());

                    // Only the first decoded code is used, and only if its text is non-empty.
                    if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                        Logger.warn("", "扫码的结果==" + hmsScans[0].getOriginalValue());
                        // Newlines and NUL characters are removed because handleScanResult uses
                        // String.matches, which must match the whole text. A trailing newline
                        // would make every pattern fail.
                        String realContent = hmsScans[0].getOriginalValue().replaceAll("\n", "").replaceAll("\0", "");
                        // Opening the chooser paused the activity and set scanActive to false.
                        // onActivityResult runs before onResume, so without this line
                        // handleScanResult would return at once.
                        scanActive = true;   //强制开启扫码界面
                        handleScanResult(realContent);
                    } else {
                        showErrorTip(R.string.add_camera_scan_fail);
                    }

                } catch (IOException e) {
                    // Only IOException from loading the bitmap is caught. In that case the
                    // scan-failed tip is shown.
                    e.printStackTrace();
                    showErrorTip(R.string.add_camera_scan_fail);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan view is created later in initScanView, so this forward happens only if it
        // already exists.
        if (remoteView != null) {
            remoteView.onCreate(savedInstanceState);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (remoteView != null) {
            remoteView.onDestroy();
        }
        if (mediaPlayer != null) {
            // Releasing the player frees its audio resources. Nulling the field keeps later code
            // from using a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroyContent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (remoteView != null) {
            remoteView.onPause();
        }
        // Stops result handling while the activity is not in front, for example while a screen
        // opened from a scan is showing.
        scanActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (remoteView != null) {
            remoteView.onResume();
        }
        // Re-enables scanning when the user comes back, for example from a screen handleUid opened
        // after setting scanActive to false.
        scanActive = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (remoteView != null) {
            remoteView.onStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    /**
     * The null check makes this a one-time setup: the player is built once and reused for every
     * beep.
     */
    private void initBeep() {
        if (beepEnabled && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The raw resource is read through its descriptor with an offset and length. The
                // descriptor can be closed once setDataSource has taken it.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                // Prepared synchronously so that start() can play at once later. If any step
                // throws IOException, the field is set to null and no beep plays.
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Skipped while scanning is inactive. Otherwise it plays the prepared beep if enabled and
     * vibrates for 200 ms if enabled.
     */
    private void playBeepAndVibrate() {
        if (!scanActive) return;
        if (beepEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * Rewinds after each playback so the next start() plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * The order matters: the layout must be set before binding, the flags before initBeep (which
     * checks beepEnabled), and initScanView last because it uses the bound views.
     */
    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_capcure_device);
        ButterKnife.bind(this);
        beepEnabled = true;
        vibrateEnabled = true;
        initBeep();
        initScanView();
    }

    /**
     * Copies the view's current size into margin params and sets left and top. Right and bottom
     * become width+left and height+top. Example: a 500×12 view placed at (100, 200) gets margins
     * 100, 200, 600, 212.
     */
    public static void setViewPosition(View view, int left, int top) {
        RelativeLayout.MarginLayoutParams margin = new RelativeLayout.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, margin.width + left, margin.height + top);
        view.setLayoutParams(new RelativeLayout.LayoutParams(margin));

    }

    /**
     * Busy flags for addGatewaySubDevice and shareDevice. Each is set before the request and
     * cleared in both callbacks, so a second scan while one is pending is ignored.
     */
    boolean subDeviceAdding;
    boolean shareSubmitting;

    /**
     * Read from the launching intent in initScanView. It is passed as the gateway id when a
     * sub-device is added.
     */
    protected String gatewayIvid;
    private Gateway gateway;

    /**
     * Posts the delayed runnables that hide tips on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * cameraRegistering guards registerIotDeviceByIvid. ringbellRegistering guards
     * checkRingbellRegistration and stays set until its chain of requests ends.
     */
    boolean cameraRegistering = false;
    boolean ringbellRegistering = false;

    /**
     * Holds an ECaptureType ordinal. initScanView overwrites it from the "capture_type" extra,
     * defaulting to CAPTURE_UID.
     */
    public int captureType = ECaptureType.CAPTURE_UID.ordinal();


    /**
     * Patterns are tried in a fixed order: ivid codes, then ring-bell codes, then the
     * captureType-specific gateway and share codes, then the UID formats. Only the UID path sets
     * scanActive to false. The ivid and ring-bell paths rely on their busy flags instead.
     */
    private void handleScanResult(String scanContent) {
        if (!scanActive) return;
        String realUid = scanContent;
        Logger.info("DeviceCaptureActivity", "realUID----------------->>>>>>>" + realUid);
        // Example: "ivid=AB12CD34EF" matches, and the text after "ivid=" (index+5) gives
        // "AB12CD34EF".
        if (realUid.matches("ivid=[a-zA-Z0-9]{10,}")) {
            registerIotDeviceByIvid(realUid.substring(realUid.indexOf("ivid=") + 5));
        } else if (realUid.matches("m=[a-zA-Z0-9]{12};t=[a-zA-Z]{6}")) {
            // Example: "m=A1B2C3D4E5F6;t=abcdef" yields "A1B2C3D4E5F6" from extractMacAddress.
            checkRingbellRegistration(extractMacAddress(realUid));
        } else {
            // The beep and vibration happen before the content is validated, so codes rejected
            // below still beep.
            playBeepAndVibrate();
            // In gateway-accessory mode, only exactly 22 alphanumerics count as an accessory code.
            // Any other text falls through to the UID handling.
            if (captureType == ECaptureType.CAPTURE_GATEWAY_ACCESSORIES_IMEI.ordinal() && realUid.matches("[a-zA-Z0-9]{22}")) {
                addGatewaySubDevice(realUid);
                return;
            } else if (captureType == ECaptureType.CAPTURE_SHARE_CODE.ordinal()) {
                // Share mode accepts only links containing one of two share-page prefixes, each
                // allowed only when its domain check in CameraUtils passes. Any other text gets
                // code 6, which showShareError maps to the invalid-code message.
                if ((realUid.contains("https://www.myfoscam.cn/mobile") && CameraUtils.isCnDomainEnabled()) || (realUid.contains("https://www.myfoscam.com/mobile") && CameraUtils.isComDomainEnabled())) {
                    // The share code is the value of the link's "token" query parameter.
                    String shareCode = Uri.parse(realUid).getQueryParameter("token");
                    Logger.debug("", " 接收到的二维码设备分享内容" + shareCode);
                    shareDevice(shareCode);
                } else {
                    showShareError(6);
                }
                return;
            }
            // Plain 20- or 24-character alphanumeric text is already a UID and is left unchanged.
            if (realUid.matches("[a-zA-Z0-9]{20}") || realUid.matches("[a-zA-Z0-9]{24}")) {

            } else if (realUid.matches("UID:[a-zA-Z0-9]{20,}")) {
                // Example: "UID:" followed by 20 characters keeps just those 20 characters.
                realUid = realUid.substring(realUid.indexOf("UID:") + 4);
            } else if (realUid.matches("u=[a-zA-Z0-9]+;e=[a-zA-Z0-9]+")) {
                // Example: "u=ABC123;e=XYZ" splits on ";" and joins the two values into
                // "ABC123XYZ". This two-part form is tested before the single "u=" form.
                String[] uid_arr = realUid.split(";");
                realUid = uid_arr[0].substring(uid_arr[0].indexOf("u=") + 2) + uid_arr[1].substring(uid_arr[1].indexOf("e=") + 2);
            } else if (realUid.matches("u=[a-zA-Z0-9]{20,}")) {
                realUid = realUid.substring(realUid.indexOf("u=") + 2);
            } else {
                try {
                    //正则 提取设备的UID
                    String regex;
                    // Searches the original text for a bracketed "uid=" tag anywhere inside it.
                    // Example: "model [uid=AB12] v2" gives the group "[uid=AB12]", and the
                    // substring between "uid=" and the first "]" is "AB12". With no match, realUid
                    // stays as scanned and the length check below rejects it.
                    regex = "\\[uid=[a-zA-Z0-9]+\\]+?";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(scanContent);
                    if (matcher.find()) {
                        String _realUid = matcher.group(0);
                        realUid = _realUid.substring(_realUid.indexOf("uid=") + 4, _realUid.indexOf("]"));
                    }
                } catch (Exception e) {
                    showErrorTip(R.string.s_err_uid_reg_err);
                }
            }
            // Only a 20- or 24-character alphanumeric result goes on. logScanFailure runs for
            // every accepted UID, right after handleUid. handleUid opens the next screen for each
            // of them, so scanning stops until onResume and later frames of the same code are
            // dropped.
            if (realUid.matches("[a-zA-Z0-9]{20}") || realUid.matches("[a-zA-Z0-9]{24}")) {
                scanActive = false;
                handleUid(realUid);
                logScanFailure(realUid);
            } else {
                showErrorTip(R.string.s_err_uid_reg_err);
            }
        }
    }

    /**
     * Shows the tip for 2000 ms. Each call posts its own hide, so a tip shown 1500 ms after
     * another is hidden at the first one's 2000 ms mark.
     */
    public void showErrorTip(int msgId) {
        if (handler == null) return;
        mViewfinderView.showTip(true, getString(msgId));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewfinderView.showTip(false, "");
            }
        }, 2000);
    }

    /**
     * Same display as showErrorTip, but with ready-made text, such as a server message from
     * addGatewaySubDevice.
     */
    public void showErrorMessage(String message) {
        if (handler == null) return;
        mViewfinderView.showTip(true, message);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewfinderView.showTip(false, "");
            }
        }, 2000);
    }

    /**
     * Maps a request or scan error code to a message. Four listed codes have their own strings,
     * and every other code, including 6 from handleScanResult, gets the invalid-code message.
     */
    public void showShareError(int code) {
        String message;
        if (handler == null) return;
        switch (code) {
            case 20310:
                message = getString(R.string.scan_share_code_error_limit);
                break;
            case 20311:
                message = getString(R.string.activity_add_device_error_tip_1);
                break;
            case 20315:
                message = getString(R.string.scan_share_code_error_yourself);
                break;
            case 20316:
                message = getString(R.string.scan_share_code_error_expired);
                break;
            default:
                message = getString(R.string.scan_share_code_error_invalid);
                break;

        }
        mViewfinderView.showTip(true, message);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewfinderView.showTip(false, "");
            }
        }, 2000);
    }


    /**
     * Checks are ordered, and the first match wins. An already-added valid UID opens the error-tip
     * screen. Then the checks go: character 20 equal to '8', doorbell, spotlight, floodlight, IPC,
     * the two 24-character NVR forms, plain length 20, and finally the general camera path.
     */
    protected void handleUid(String realUid) {
        Map<String, Serializable> map;
        if (TextUtils.isEmpty(realUid)) {
            Logger.warn("DeviceCaptureActivity", "uid is empty.");
            return;
        }

        // The duplicate check applies only to UIDs that pass isValidUid. Invalid ones go on to the
        // type checks.
        if (CameraUtils.isValidUid(realUid)) {
            if (CameraUtils.findCameraByUid(realUid) != null) {
                map = new HashMap<>();
                map.put("uid_result", realUid);
                ActivityNavigator.startActivityWithExtras(this, AddDeviceErrorTipActivity.class, false, map);
                return;
            }
        }

        // A '8' at index 20 is tested before the type helpers, so such a UID always goes to the
        // station screen or the not-supported tip.
        if (realUid.length() > 20 && realUid.charAt(20) == '8') {
            if (CameraUtils.isValidUid(realUid)) {
                map = new HashMap<>();
                map.put("uid_result", realUid);
                map.put("addStationType", 3);
                ActivityNavigator.startActivityWithExtras(this, AddStationControl.class, false, map);
            } else {
                showErrorTip(R.string.s_qr_code_not_support);
            }
        } else if (CameraUtils.isDoorbellUid(realUid)) {
            if (CameraUtils.isValidUid(realUid)) {
                map = new HashMap<>();
                map.put("add_device_uid", realUid);
                // Local discovery decides the screen. A found node opens AddCameraControl with
                // add_device_type 3, and no node opens the guide screen with type 2. The spotlight
                // and floodlight branches follow the same rule.
                DiscoveryNode discoveryNode = new CameraCommandsImpl().discoverNode(realUid);

                map.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
                if (discoveryNode != null) {
                    map.put("add_device_type", 3);
                    ActivityNavigator.startActivityWithExtras(this, AddCameraControl.class, false, map);
                } else {
                    map.put("add_device_type", 2);
                    ActivityNavigator.startActivityWithExtras(this, AddDeviceGuideTip1Activity.class, false, map);
                }
            } else {
                showErrorTip(R.string.s_qr_code_not_support);
            }
        } else if (CameraUtils.isSpotlightUid(realUid)) {
           if (CameraUtils.isValidUid(realUid)) {
                map = new HashMap<>();
                map.put("add_device_uid", realUid);
                DiscoveryNode discoveryNode = new CameraCommandsImpl().discoverNode(realUid);

                map.put("add_camera_type", EAddCameraType.TYPE_SPOTLIGHT.ordinal());
                if (discoveryNode != null) {
                    map.put("add_device_type", 3);
                    ActivityNavigator.startActivityWithExtras(this, AddCameraControl.class, false, map);
                } else {
                    map.put("add_device_type", 2);
                    ActivityNavigator.startActivityWithExtras(this, AddDeviceGuideTip1Activity.class, false, map);
                }
            } else {
                showErrorTip(R.string.s_qr_code_not_support);
            }
        } else if (CameraUtils.isFloodlightUid(realUid)) {
            if (CameraUtils.isValidUid(realUid)) {
                map = new HashMap<>();
                map.put("add_device_uid", realUid);
                DiscoveryNode discoveryNode = new CameraCommandsImpl().discoverNode(realUid);

                map.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
                if (discoveryNode != null) {
                    map.put("add_device_type", 3);
                    ActivityNavigator.startActivityWithExtras(this, AddCameraControl.class, false, map);
                } else {
                    map.put("add_device_type", 2);
                    ActivityNavigator.startActivityWithExtras(this, AddDeviceGuideTip1Activity.class, false, map);
                }
            } else {
                showErrorTip(R.string.s_qr_code_not_support);
            }
        } else if (CameraUtils.isIpcUid(realUid)) {
            // Unlike the branches above, the IPC branch neither checks isValidUid nor runs
            // discovery.
            map = new HashMap<>();
            map.put("add_device_uid", realUid);
            map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
            map.put("add_device_type", 3);
            // 跳转到添加设备流程
            ActivityNavigator.startActivityWithExtras(this, AddCameraControl.class, false, map);
        } else if (realUid.length() == 24 && "42".equals(realUid.toUpperCase().substring(20, 22))) {
            if (CameraUtils.isValidUid(realUid)) {
                NVR nvrInfo = new NVR();
                nvrInfo.setUid(realUid);
                nvrInfo.setAddNvrType(3);
                // The NVR object goes to the next screen through the application's object store
                // under a fixed key. The key is removed first so an earlier entry is replaced.
                ZendevoApplication.getInstance().removeObject("add_nvr_type_method_info");
                ZendevoApplication.getInstance().putObject("add_nvr_type_method_info", nvrInfo);
                ActivityNavigator.startActivity(this, AddNVRControl.class, false);
            } else {
                showErrorTip(R.string.s_qr_code_not_support);
            }
        } else if(realUid.length() == 24 && realUid.charAt(20) == '4'){
                if (CameraUtils.isValidUid(realUid)) {
                    NVR nvrInfo = new NVR();
                    nvrInfo.setUid(realUid);
                    nvrInfo.setAddNvrType(3);
                    ZendevoApplication.getInstance().removeObject("add_nvr_type_method_info");
                    ZendevoApplication.getInstance().putObject("add_nvr_type_method_info", nvrInfo);
                    ActivityNavigator.startActivity(this, AddFosNVRControl.class, false);
                } else {
                    showErrorTip(R.string.s_qr_code_not_support);
                }
        } else if (realUid.length() == 20) {
            // A 20-character UID not caught above opens the type-selection screen without a
            // validity check.
            map = new HashMap<>();
            map.put("add_device_uid", realUid);
            ActivityNavigator.startActivityWithExtras(this, AddSelectDeviceTypeActivity.class, false, map);
        } else {
            if (CameraUtils.isValidUid(realUid)) {
                map = new HashMap<>();
                map.put("add_device_uid", realUid);
                // The R5 check only changes the camera type sent on. The rest of the routing is
                // the same.
                if (CameraUtils.isIpcR5Uid(realUid)) {
                    map.put("add_camera_type", EAddCameraType.TYPE_IPC_R5.ordinal());
                } else {
                    map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
                }

                // A found node opens AddCameraControl directly. Otherwise character 20 (and
                // sometimes 22) picks the setup guide.
                DiscoveryNode discoveryNode = new CameraCommandsImpl().discoverNode(realUid);
                if (discoveryNode != null) {
                    map.put("add_device_type", 3);
                    // 跳转到添加设备流程
                    ActivityNavigator.startActivityWithExtras(this, AddCameraControl.class, false, map);
                } else {

                    // The wired group is a character 20 in A, a, 2, 3, U or u.
                    if (realUid.length() == 20 || (realUid.length() > 20 && realUid.matches("^[0-9A-Za-z]{20}[Aa23Uu][0-9A-Za-z]+$"))) {
                        //有线，进入有线连接引导页
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(realUid)) {
                            bundle.putString("add_device_uid", realUid);
                        }
                        bundle.putInt("add_device_type", 4);
                        intent.putExtras(bundle);

                        // The outdoor guide needs both a wired-group character 20 and a character
                        // 22 in 4, 6, 8, A, C or E (either case). Example: 20 characters + "A0C1"
                        // opens AddOutdoorGuide1, and 20 characters + "A011" opens the wired
                        // screen and records the tracking event.
                        if (realUid.matches("^[0-9A-Za-z]{20}[Aa23Uu][0-9A-Za-z]+$") && realUid.matches("^[0-9A-Za-z]{22}[468AaCcEe][0-9A-Za-z]+$")) {
                            intent.setClass(DeviceCaptureActivity.this, AddOutdoorGuide1.class);

                        } else {
                            intent.setClass(DeviceCaptureActivity.this, AddCameraWiredWayActivity.class);
                            EventTracker.getInstance().trackEvent("ScanQRCode_scan", null, null);
                        }
                        startActivity(intent);
                    } else if (realUid.length() > 20 && (realUid.matches("^[0-9A-Za-z]{20}[59PpSs][0-9A-Za-z]+$"))) {
                        //wifi
                        map.put("add_device_type", 2);
                        ActivityNavigator.startActivityWithExtras(this, AddCameraWifiWayActivity.class, false, map);
                    } else if (realUid.length() > 20 && (realUid.matches("^[0-9A-Za-z]{20}[CcDdEeFfGgHhIiJjOoKkRrSsTt][0-9A-Za-z]+$"))) {
                        map.put("add_device_type", 2);
                        ActivityNavigator.startActivityWithExtras(this, AddCameraChooseWay.class, false, map);
                    } else if (realUid.length() > 20 && (realUid.matches("^[0-9A-Za-z]{20}[Qq][0-9A-Za-z]+$"))) {
                        map.put("add_device_type", 2);
                        ActivityNavigator.startActivityWithExtras(this, AddDeviceGuideTip1Activity.class, false, map);
                    } else if (realUid.length() > 20 && (realUid.charAt(20) == '4' || realUid.charAt(20) == '8')) {//判断是否为NVR的uid并且该设备还暂不支持扫描二维码添加
                        showErrorTip(R.string.s_qr_code_not_support);
                    } else {
                        map.put("add_device_type", 1);
                        ActivityNavigator.startActivityWithExtras(this, AddCameraChooseWay.class, false, map);
                    }
                }
            } else {
                showErrorTip(R.string.s_qr_code_not_support);
            }
        }
    }


    /**
     * Already-known MAC codes open the error-tip screen. Otherwise the server is asked about the
     * code. A non-empty answer goes straight to the ring-bell add screens, and an empty answer or
     * a failure falls back to registerRingbell.
     */
    private void checkRingbellRegistration(String realMacCode) {
        Map<String, Serializable> map;
        if (ringbellRegistering) return;
        if (CameraUtils.findCameraByUid(realMacCode) != null) {
            map = new HashMap<>();
            map.put("uid_result", realMacCode);
            ActivityNavigator.startActivityWithExtras(this, AddDeviceErrorTipActivity.class, false, map);
            return;
        }
        // Set only after the duplicate check. It is cleared in onSuccess or by the
        // registerRingbell callbacks, so it stays true for the whole chain.
        ringbellRegistering = true;

        DeviceIvidRequest request = new DeviceIvidRequest(realMacCode);

        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {

            @Override
            public void onSuccess(Request request, Object object) {
                // The response is used as a string. When it is non-empty, the MAC code itself is
                // sent as "iot_device_ivid", and discovery by that code picks the end screen or
                // the step-one screen.
                if (!TextUtils.isEmpty((String) object)) {
                    Map<String, Serializable> map = new HashMap<>();
                    map.put("iot_device_ivid", realMacCode);
                    DiscoveryNode discoveryNode = new CameraCommandsImpl().discoverNode(realMacCode);
                    ringbellRegistering = false;

                    if (discoveryNode != null) {
                        ActivityNavigator.startActivityWithExtras(DeviceCaptureActivity.this, AddRingBellEndActivity.class, false, map);
                    } else {
                        ActivityNavigator.startActivityWithExtras(DeviceCaptureActivity.this, AddRingBellStep1Activity.class, false, map);

                    }
                } else {
                    registerRingbell(realMacCode);
                }
            }

            @Override
            public void onFailure(Request request, int code, String message) {
                // A failed lookup takes the same path as an empty result.
                registerRingbell(realMacCode);
            }
        }, request).build());
    }

    /**
     * On success, shows a toast and closes the scanner. On failure, the server's code picks the
     * message through showShareError.
     */
    private void shareDevice(String shareCode) {
        if (shareSubmitting) return;
        shareSubmitting = true;
        AcceptQrInviteRequest request = new AcceptQrInviteRequest(shareCode);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object object) {
                shareSubmitting = false;
                ToastUtil.showToast(R.string.share_ipc_share_success);
                finish();
            }

            @Override
            public void onFailure(Request request, int code, String message) {
                shareSubmitting = false;
                showShareError(code);

            }
        }, request).build());


    }

    private String extractMacAddress(String realUid) {
        String macCode;
        // \w also matches underscores. The first run of 12 word characters wins. For
        // "m=A1B2C3D4E5F6;t=abcdef", the run starting at "m" stops at "=", so the MAC part is
        // returned. With no match the input comes back unchanged.
        String regex = "\\w{12}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(realUid);
        if (matcher.find()) {
            macCode = matcher.group(0);
        } else {
            macCode = realUid;
        }
        return macCode;
    }

    private void registerRingbell(String ivid) {
        // Asks for the device's server info. The "ivid", devServerInfo.ipOrHost and a non-zero
        // port are all required. A missing key leaves null or 0, which produces the error tip.
        IotDeviceInfoRequest request = new IotDeviceInfoRequest(ivid, "mqtt");
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object object) {
                ringbellRegistering = false;
                try {
                    JsonObject json = (JsonObject) object;
                    String vid = json.isNull("ivid") ? null : json.getString("ivid");
                    String ip = null;
                    int port = 0;
                    if (!json.isNull("devServerInfo")) {
                        JsonObject js = json.getObject("devServerInfo");
                        if (!js.isNull("ipOrHost")) {
                            ip = js.getString("ipOrHost");
                        }
                        if (!js.isNull("port")) {
                            port = js.getInt("port");
                        }
                    }
                    if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(ip) || port == 0) {
                        showErrorTip(R.string.s_err_uid_reg_err);
                    } else {
                        playBeepAndVibrate();
                        Map<String, Serializable> map = new HashMap<>();
                        map.put("iot_device_ivid", vid);
                        map.put("iot_device_ip", ip);
                        map.put("iot_device_port", port);
                        map.put("iot_device_mac", ivid);
                        // Discovery uses the MAC code. A found node opens AddRingbellActivity with
                        // add method 3, and otherwise the tip screen opens without an add method.
                        DiscoveryNode discoveryNode = new CameraCommandsImpl().discoverNode(ivid);
                        map.put("iot_device_type", EIotDeviceType.TYPE_RINGBELL.ordinal());
                        if (discoveryNode != null) {
                            map.put("iot_device_add_method", 3);  //直连
                            ActivityNavigator.startActivityWithExtras(DeviceCaptureActivity.this, AddRingbellActivity.class, false, map);
                        } else {
                            ActivityNavigator.startActivityWithExtras(DeviceCaptureActivity.this, AddRingBellTip2Activity.class, false, map);
                        }
                    }
                } catch (JsonException e) {
                    showErrorTip(R.string.s_err_uid_reg_err);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, int code, String message) {
                ringbellRegistering = false;
                showErrorTip(R.string.s_err_uid_reg_err);
            }
        }, request).build());
    }

    private void registerIotDeviceByIvid(String ivid) {
        // Same shape as registerRingbell, but it reads "uid" rather than "ivid", and both branches
        // set an add method (3 when a node is found, 2 when not). On JsonException only the stack
        // trace is printed, and the busy flag is already cleared.
        if (cameraRegistering) return;
        cameraRegistering = true;
        IotDeviceInfoRequest request = new IotDeviceInfoRequest(ivid, "mqtt");
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object object) {
                cameraRegistering = false;
                try {
                    JsonObject json = (JsonObject) object;
                    String uid = json.isNull("uid") ? null : json.getString("uid");
                    String ip = null;
                    int port = 0;
                    if (!json.isNull("devServerInfo")) {
                        JsonObject js = json.getObject("devServerInfo");
                        if (!js.isNull("ipOrHost")) {
                            ip = js.getString("ipOrHost");
                        }
                        if (!js.isNull("port")) {
                            port = js.getInt("port");
                        }
                    }
                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(ip) || port == 0) {
                        showErrorTip(R.string.s_err_uid_reg_err);
                    } else {
                        playBeepAndVibrate();
                        Map<String, Serializable> map = new HashMap<>();
                        map.put("iot_device_uid", uid);
                        map.put("iot_device_ivid", ivid);
                        map.put("iot_device_ip", ip);
                        map.put("iot_device_port", port);
                        DiscoveryNode discoveryNode = new CameraCommandsImpl().discoverNode(uid);
                        map.put("iot_device_type", EIotDeviceType.TYPE_CAMERA.ordinal());
                        if (discoveryNode != null) {
                            map.put("iot_device_add_method", 3);  //直连
                            ActivityNavigator.startActivityWithExtras(DeviceCaptureActivity.this, AddIotCameraActivity.class, false, map);
                        } else {
                            map.put("iot_device_add_method", 2);
                            ActivityNavigator.startActivityWithExtras(DeviceCaptureActivity.this, AddIotDeviceWifiConfig.class, false, map);
                        }
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, int code, String message) {
                cameraRegistering = false;
                showErrorTip(R.string.s_err_uid_reg_err);
            }
        }, request).build());
    }

    /**
     * Splits the 22-character accessory code. Example: 20 characters + "1A" sends the first 20 as
     * the IMEI and "1A" as the type, with the gateway id from the intent.
     */
    private void addGatewaySubDevice(String content) {
        if (subDeviceAdding) return;
        subDeviceAdding = true;
        String imei = content.substring(0, 20);
        String type = content.substring(20, 22);
        AddGatewaySubDeviceRequest request = new AddGatewaySubDeviceRequest(imei, 1, gatewayIvid, type);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object object) {
                subDeviceAdding = false;
                if (object != null) {
                    JsonObject json = (JsonObject) object;
                    try {
                        GatewaySensor sensor = new GatewaySensor();
                        if (!json.isNull("deviceName")) {
                            sensor.setDeviceName(json.getString("deviceName"));
                        }
                        if (!json.isNull("subDeviceType")) {
                            // The type comes back as a hex string. Example: "1A" is stored as 26.
                            sensor.setDeviceType(Integer.parseInt(json.getString("subDeviceType"), 16));
                        }
                        if (!json.isNull("ivid")) {
                            sensor.setIvid(json.getString("ivid"));
                        }
                        if (!json.isNull("imei")) {
                            sensor.setImei(json.getString("imei"));
                        }
                        // gateway is loaded in initScanView only in gateway-accessory mode, which
                        // is the only mode that reaches this method.
                        gateway.addSubDevice(sensor);
                        ZendevoApplication.getInstance().putObject("extra_gateway_sensor", sensor);

                        Intent intent = new Intent(DeviceCaptureActivity.this, AddGwSubDeviceActivity.class);
                        startActivity(intent);
                        // The scanner finishes after starting the next screen, and the custom
                        // transition replaces the default one.
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, int code, String message) {
                subDeviceAdding = false;
                // For this one code the server's own message is shown. Any other failure shows a
                // fixed tip.
                if (code == 20040) {
                    showErrorMessage(message);
                } else {
                    showErrorTip(R.string.gateway_add_sub_device_fail_tip);
                }
            }
        }, request).build());
    }


    /**
     * Logs an event keyed by the server prefix plus the UID, tagged with the account's open id.
     * Any exception is printed and ignored, so logging cannot break the scan flow.
     */
    private void logScanFailure(String realUid) {
        try {
            String uTag = "Scan_uTag:" + Account.getInstance().getOpenID();
            EventLogger.logEvent(CameraUtils.getServerPrefix(2) + realUid, "logAddDeviceFailedConfig", uTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 250 dp square scan box centered horizontally below the included header. Example:
     * density 3.0 and width 1080 give a 750 px box with left 165, right 915, top equal to the
     * header height + 150, and bottom 750 below that.
     */
    protected void initScanView() {
        TextView titleText = findViewById(R.id.navigate_title);
        titleText.setText(R.string.add_camera_sacnqr_title);
        includeView = findViewById(R.id.ly_include);
        float scale = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHight = getResources().getDisplayMetrics().heightPixels;
        int scanBoxSize = (int) (250.0f * scale);
        Rect rect = new Rect();
        rect.left = screenWidth / 2 - scanBoxSize / 2;
        rect.right = screenWidth / 2 + scanBoxSize / 2;
        rect.top = (int) (includeView.getHeight() + 50 * scale);
        rect.bottom = rect.top + scanBoxSize;
        // captureType and gatewayIvid must be read before the gateway and share-mode setup below,
        // and before any scan result arrives.
        captureType = getIntent().getIntExtra("capture_type", ECaptureType.CAPTURE_UID.ordinal());
        gatewayIvid = getIntent().getStringExtra("extra_gateway_ivid");

        mViewfinderView.setFrame(rect);

        // Resizes the button row to the height the viewfinder reports, keeping the row's current
        // width.
        mViewfinderView.setRemainingHeightListeners(new ViewfinderView.RemainingHeightListener() {
            @Override
            public void onHeightChanged(int height) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_qrcode_operate.getLayoutParams();
                params.width = ll_qrcode_operate.getWidth();
                params.height = height;
                ll_qrcode_operate.setLayoutParams(params);
            }
        });
        // Places the scan line at the box's top-left corner, then moves it down and back up
        // without end. Example: a 750 px box and a 12 px line animate translationY from 0 to 738
        // over 3 s.
        mViewfinderView.setScanFindViewListener(new ViewfinderView.ScanFindViewListener() {
            @Override
            public void onScanFindView() {
                if (rect != null) {
                    DeviceCaptureActivity.setViewPosition(iv_scan_line, rect.left, rect.top);
                    final ImageView imageView = iv_scan_line;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", 0, rect.bottom - rect.top - imageView.getMeasuredHeight());
                    animator.setDuration(3000);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.start();
                }

            }
        });

        mViewfinderView.setup(this, true);


        // Gateway mode swaps the hint image and loads the gateway entity that addGatewaySubDevice
        // adds the new sensor to.
        if (captureType == ECaptureType.CAPTURE_GATEWAY_ACCESSORIES_IMEI.ordinal()) {
            ImageView iv_pic_add_scan = findViewById(R.id.iv_pic_add_scan);
            iv_pic_add_scan.setImageResource(R.drawable.pic_add_scan_control);

            gateway = (Gateway) ZendevoApplication.getInstance().getObject("extra_gateway_entity", false);
        }
        // The scanner reads only QR codes, limited to the same rectangle the viewfinder draws.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScanBase.QRCODE_SCAN_TYPE).build();
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //判断是否有扫描结果
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    Logger.warn("", "扫码的结果==" + result[0].getOriginalValue());
                    //解析二维码得到的值
                    String scanContent = result[0].getOriginalValue().replaceAll("\n", "").replaceAll("\0", "");
                    handleScanResult(scanContent);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The scanner fills the bound frame container.
        frameLayout.addView(remoteView, params);



        // Share mode hides the default hint block and shows the share-code hint instead.
        if (captureType == ECaptureType.CAPTURE_SHARE_CODE.ordinal()) {
            findViewById(R.id.ly1).setVisibility(View.INVISIBLE);
            View tipView = findViewById(R.id.ll_scan_share_code_tip);
            tipView.setVisibility(View.VISIBLE);
        }

    }



}
