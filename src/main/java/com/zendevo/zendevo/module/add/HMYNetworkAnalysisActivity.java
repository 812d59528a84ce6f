/*
 * Measures the Wi-Fi signal of the camera named by the add_device_cloud_id extra and lets the user
 * retry or move on. onResume calls startSignalAnalysis, which sends a camera list request, finds
 * the camera by cloud id and logs in. On login success, pollWifiSignal and fetchProductInfo run
 * side by side. A reading goes to showSignalStrength, which reposts signalPollTask every 5
 * seconds, while showSignalFailed stops that loop. loadFailed, camera and isHmyDevice are shared
 * with onClick and decide whether the confirm button retries, opens the installation guide or ends
 * the flow.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.request.CameraListRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CameraUtils;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 检测已添加设备的wifi信号强度
 */
public class HMYNetworkAnalysisActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.iv_wifi_signal_strength)
    ImageView iv_wifi_signal_strength;
    @BindView(R.id.tv_wifi_signal_strength_des)
    TextView tv_wifi_signal_strength_des;
    @BindView(R.id.btn_network_analysis_ok)
    Button btn_network_analysis_ok;
    @BindView(R.id.ly_navigate_righ_skip)
    View ly_navigate_righ_skip;

    /**
     * The command channel is created in onCreateContent and carries login, logout, the signal
     * query, the product info query and the region setting.
     */
    private CameraCommands cameraController;

    /**
     * This is null or empty when the extra is absent, and then startSignalAnalysis does nothing.
     */
    private String cloudId;

    /**
     * This is assigned only when the camera list request succeeds. It stays null if no camera
     * matches the cloud id, and then onClick does not open the installation guide.
     */
    private Camera camera;

    /**
     * showSignalFailed sets this to true, and each new analysis sets it back to false. While true,
     * the confirm button acts as a retry.
     */
    private boolean loadFailed = false;

    private Handler handler = new Handler();

    /**
     * This is true only for the indoor or outdoor HMY camera types. It picks the confirm label and
     * the next screen after a reading.
     */
    private boolean isHmyDevice = false;

    @Override
    public void onCreateContent() {
        setContentView(R.layout.hmy_network_analysis_view);
        ButterKnife.bind(this);

        navigateTitle.setText(R.string.add_device_wifi_signal_analysis);

        this.cameraController = new CameraCommandsImpl();

        Intent intent = getIntent();
        this.cloudId = intent.getStringExtra("add_device_cloud_id");

        int cameraType = intent.getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        isHmyDevice = cameraType == EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal() || cameraType == EAddCameraType.TYPE_HMY_OUTDOOR_IPC.ordinal();

    }

    @Override
    protected void onDestroyContent() {
        // Drops any queued signalPollTask run posted by showSignalStrength.
        handler.removeCallbacks(signalPollTask);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running here rather than in onCreateContent repeats the whole analysis each time the
        // screen returns to the foreground.
        startSignalAnalysis();
    }

    /**
     * Returns 2 for an outdoor product regardless of country. Otherwise it returns 1 when the
     * account's country code is in the list, compared upper-cased in Locale.US, and 0 when it is
     * not. For example, outdoorFlag 0 with code "mx" upper-cases to MX, matches and gives 1, while
     * "DE" gives 0.
     */
    private int getWifiRegionFlag(@NonNull ProductAllInfo productAllInfo) {
        int regionFlag = 0;
        if (productAllInfo.outdoorFlag == 1) {
            return 2;
        }
        String[] countries = {"US", "BR", "CA", "CO", "CR", "GT", "JP", "KR", "MX", "PA", "PE", "PH", "SA", "SR", "TW", "VE"};
        for (String s : countries) {
            if (s.toUpperCase(Locale.US).equals(Account.getInstance().getCountryCode().toUpperCase(Locale.US))) {
                regionFlag = 1;
                break;
            }
        }
        return regionFlag;
    }


    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_network_analysis_ok:
                // After a failure, the same button retries the full analysis instead of moving on.
                if (this.loadFailed) {
                    this.startSignalAnalysis();
                } else {
                    if (isHmyDevice) {
                        if (camera != null) {
                            Map<String, Serializable> map = new HashMap<>();
                            // The camera is passed on through the application's object store under
                            // global_current_camera, so the extras map stays empty.
                            ZendevoApplication.getInstance().putObject("global_current_camera", camera);
                            ActivityNavigator.startActivityWithExtras(this, InstallationGuidelineActivity.class, true, map);
                        }
                    } else {
                        finish();
                        CameraUtils.finishAddDeviceActivities();
                    }
                }

                break;
            case R.id.ly_navigate_righ_skip:
                // Skip takes the same exits as a successful confirm, without waiting for a
                // reading.
                if (isHmyDevice) {
                    if (camera != null) {
                        Map<String, Serializable> map = new HashMap<>();
                        ZendevoApplication.getInstance().putObject("global_current_camera", camera);
                        ActivityNavigator.startActivityWithExtras(this, InstallationGuidelineActivity.class, true, map);
                    }
                } else {
                    finish();
                    CameraUtils.finishAddDeviceActivities();
                }
                break;
        }
    }

    private void startSignalAnalysis() {
        // Without a cloud id, no request is sent and the view keeps its layout defaults.
        if (TextUtils.isEmpty(this.cloudId)) {
            return;
        }

        this.ly_navigate_righ_skip.setVisibility(View.VISIBLE);
        this.loadFailed = false;
        this.iv_wifi_signal_strength.setImageResource(R.drawable.add_camera_wifi_signal_anim);
        // The cast requires add_camera_wifi_signal_anim to be an animation-list drawable, and
        // setting the resource does not start it, so start() is called.
        AnimationDrawable animDrawable = (AnimationDrawable) this.iv_wifi_signal_strength.getDrawable();
        animDrawable.start();

        this.tv_wifi_signal_strength_des.setText(R.string.add_device_wifi_signal_getting);

        CameraListRequest request = new CameraListRequest();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object response) {

                // The list response itself is not read. Once the request succeeds, the camera is
                // looked up by cloud id through CameraUtils.
                HMYNetworkAnalysisActivity.this.camera = CameraUtils.findCameraByCloudId(cloudId);

                if (HMYNetworkAnalysisActivity.this.camera != null) {

                    cameraController.login(HMYNetworkAnalysisActivity.this.camera, new CommandCallback() {

                        @Override
                        public void onSuccess(Object response) {
                            // The signal poll and the product info query both start on login and
                            // finish independently. A failed product info query leaves the signal
                            // display untouched.
                            HMYNetworkAnalysisActivity.this.pollWifiSignal(HMYNetworkAnalysisActivity.this.camera);

                            HMYNetworkAnalysisActivity.this.fetchProductInfo(HMYNetworkAnalysisActivity.this.camera);

                        }

                        @Override
                        public void onTimeout() {
                            HMYNetworkAnalysisActivity.this.showSignalFailed();
                        }

                        @Override
                        public void onError(Object data, int err) {
                            // On a login error the camera is logged out before the failure view
                            // appears, while the timeout path skips that logout.
                            if (HMYNetworkAnalysisActivity.this.camera != null) {
                                HMYNetworkAnalysisActivity.this.cameraController.logout(HMYNetworkAnalysisActivity.this.camera, null);
                            }
                            HMYNetworkAnalysisActivity.this.showSignalFailed();
                        }
                    });

                } else {
                    HMYNetworkAnalysisActivity.this.showSignalFailed();
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorMessage) {
                HMYNetworkAnalysisActivity.this.showSignalFailed();
            }
        };

        Request netRequest = RequestManager.createRequest(callback, request).build();
        RequestManager.getInstance().sendRequest(netRequest);

    }

    private void showSignalFailed() {
        // The queued poll is cancelled first, so a failure ends the 5-second loop. The user can
        // then retry with the confirm button or continue through the skip area.
        this.handler.removeCallbacks(this.signalPollTask);
        this.loadFailed = true;
        this.btn_network_analysis_ok.setVisibility(View.VISIBLE);
        this.btn_network_analysis_ok.setText(R.string.firmwareupgrade_retry);
        this.tv_wifi_signal_strength_des.setText(R.string.add_device_wifi_signal_get_fail);
        this.iv_wifi_signal_strength.clearAnimation();
        this.iv_wifi_signal_strength.setImageResource(R.drawable.wifi_signal_refresh);
        this.ly_navigate_righ_skip.setVisibility(View.VISIBLE);
    }

    /**
     * Level bands are 60–100 strong, 20–59 average and 0–19 weak, so 72 selects the strong picture
     * and tip and 45 the average ones. A value outside 0–100 matches no band and leaves the image
     * and text as they were. Skip is hidden because a reading exists, and the confirm label
     * becomes next for HMY devices or OK otherwise.
     */
    private void showSignalStrength(int signalStrengthLevel) {
        this.ly_navigate_righ_skip.setVisibility(View.GONE);
        this.btn_network_analysis_ok.setVisibility(View.VISIBLE);
        if (isHmyDevice) {
            this.btn_network_analysis_ok.setText(R.string.next);
        } else {
            this.btn_network_analysis_ok.setText(R.string.s_ok);
        }

        this.iv_wifi_signal_strength.clearAnimation();

        if (60 <= signalStrengthLevel && signalStrengthLevel <= 100) {
            this.iv_wifi_signal_strength.setImageResource(R.drawable.pic_wifi_strength_strong);
            this.tv_wifi_signal_strength_des.setText(R.string.add_device_wifi_signal_strong_tip);
        } else if (20 <= signalStrengthLevel && signalStrengthLevel <= 59) {
            this.iv_wifi_signal_strength.setImageResource(R.drawable.pic_wifi_strength_average);
            this.tv_wifi_signal_strength_des.setText(R.string.add_device_wifi_signal_normal_tip);
        } else if (signalStrengthLevel >= 0 && signalStrengthLevel <= 19) {
            this.tv_wifi_signal_strength_des.setText(R.string.add_device_wifi_signal_weak_tip);
            this.iv_wifi_signal_strength.setImageResource((R.drawable.pic_wifi_strength_weak));
        }

        if (this.handler != null) {
            // Schedules the next reading 5000 ms later, and pollWifiSignal clears queued runs
            // before each query.
            this.handler.postDelayed(this.signalPollTask, 5000L);
        }
    }

    /**
     * Repeats the reading with the stored camera. Only showSignalStrength queues it, while
     * pollWifiSignal, showSignalFailed and onDestroyContent remove it.
     */
    Runnable signalPollTask = new Runnable() {

        @Override
        public void run() {
            if (HMYNetworkAnalysisActivity.this.camera != null) {
                HMYNetworkAnalysisActivity.this.pollWifiSignal(HMYNetworkAnalysisActivity.this.camera);
            }
        }
    };

    /**
     * CameraUtils.supportsJsonCommands chooses the query. The JSON path reads the integer quality
     * field, and the CGI path sends cmd=getCurrentwifiLinkQuality and cuts out the text between
     * the SignalLevel tags. A parsed level goes to showSignalStrength, while timeouts, errors and
     * replies it cannot parse go to showSignalFailed.
     */
    public void pollWifiSignal(Camera camera) {
        this.handler.removeCallbacks(this.signalPollTask);
        if (CameraUtils.supportsJsonCommands(camera)) {
            this.cameraController.getWifiQuality(camera.getHandlerNO(), new CommandCallback() {
                @Override
                public void onSuccess(Object response) {
                    JsonObject json = (JsonObject) response;
                    // If this check fails or parsing throws, the failure is shown, as for the CGI
                    // query.
                    if ((json != null) && !json.isNull("quality")) {
                        try {
                            int signalLevel = json.getInt("quality");
                            showSignalStrength(signalLevel);
                            return;
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }

                    }
                    HMYNetworkAnalysisActivity.this.showSignalFailed();
                }

                @Override
                public void onTimeout() {
                    HMYNetworkAnalysisActivity.this.showSignalFailed();
                }

                @Override
                public void onError(Object data, int err) {
                    HMYNetworkAnalysisActivity.this.showSignalFailed();
                }
            });
        } else {
            this.cameraController.sendCgiCommand(camera, "cmd=getCurrentwifiLinkQuality", new CommandCallback() {
                @Override
                public void onSuccess(Object response) {
                    String result = response.toString();
                    Logger.debug("", "getCurrentwifiLinkQuality" + result);
                    try {
                        if (result.contains("<SignalLevel>") && result.contains("</SignalLevel>")) {
                            // For a reply containing <SignalLevel>72</SignalLevel>, the substring
                            // starts after the opening tag and ends at the closing one, giving
                            // "72" and level 72. Non-numeric text throws NumberFormatException,
                            // which is caught below.
                            int signalLevel = Integer.parseInt(result.substring(result.indexOf("<SignalLevel>") + "<SignalLevel>".length(),
                                    result.indexOf("</SignalLevel>")));
                            HMYNetworkAnalysisActivity.this.showSignalStrength(signalLevel);
                            return;
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                    HMYNetworkAnalysisActivity.this.showSignalFailed();
                }

                @Override
                public void onTimeout() {
                    HMYNetworkAnalysisActivity.this.showSignalFailed();
                }

                @Override
                public void onError(Object data, int err) {
                    HMYNetworkAnalysisActivity.this.showSignalFailed();
                }
            });
        }
    }

    /**
     * Product info is stored on the camera and then used to set the Wi-Fi region. Timeouts and
     * errors are ignored, so the region then stays unset with no message to the user.
     */
    private void fetchProductInfo(Camera camera) {
        if (camera == null) {
            return;
        }

        this.cameraController.getProductAllInfo(camera, new CommandCallback() {

            @Override
            public void onSuccess(Object response) {
                ProductAllInfo productAllInfo = (ProductAllInfo) response;

                if (productAllInfo != null) {
                    camera.setProductAllInfo(productAllInfo);
                    HMYNetworkAnalysisActivity.this.syncRegionFlag(camera);
                }
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onError(Object data, int err) {
            }
        });
    }

    /**
     * Sends the getWifiRegionFlag value for the camera's handler number with a null callback, so
     * the result of setWifiRegion is not observed.
     */
    public void syncRegionFlag(Camera camera) {
        if (camera.getProductAllInfo() != null) {
            this.cameraController.setWifiRegion(camera.getHandlerNO(), null, getWifiRegionFlag(camera.getProductAllInfo()));
        }
    }
}
