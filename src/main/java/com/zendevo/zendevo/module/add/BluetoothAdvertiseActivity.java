/*
 * Runs the Bluetooth LE step of adding a camera: it fetches a bind token, scans for cameras,
 * broadcasts the Wi-Fi credentials and token as repeating BLE advertisements, polls the server
 * until the camera is bound, and then lets the user name it. Control runs onCreateContent,
 * initViews, requestBindToken, a permission check, initBluetooth and startSearch in that order.
 * Scan results and adapter broadcasts become numbered messages handled by uiHandler on the main
 * thread. A chosen or auto-matched camera goes to sendWifiConfig, whose background thread loops
 * while the volatile sending flag holds. progressRunnable polls bind status, and stopAdvertising
 * ends the loop and the broadcast.
 */
package com.zendevo.zendevo.module.add;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.common.userwidget.WaveView;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.request.BindGatewayRequest;
import com.zendevo.zendevo.request.BindStatusRequest;
import com.zendevo.zendevo.request.BindTokenRequest;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.util.ble.BleScanResult;
import com.zendevo.zendevo.util.ble.BleManager;
import com.zendevo.zendevo.util.ble.BleScanCallback;
import com.zendevo.zendevo.util.ble.BleUtils;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.PermissionUtil;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.module.add.adapter.BluetoothDeviceAdapter;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 低功耗蓝牙广播添加
 */
public class BluetoothAdvertiseActivity extends BaseActivity {
    /**
     * Milliseconds between bind-status polls, used with postDelayed.
     */
    private static final int DURATION = 2000;
    /**
     * Each poll adds OFFSET_PROGRESS, capped here: 50 polls of 2 give 100, which at DURATION
     * spacing is about the same 100 seconds the polling window allows.
     */
    private static final int MAX_PROGRESS = 100;
    private static final int OFFSET_PROGRESS = 2;

    @BindView(R.id.iv_add_anim)
    ImageView iv_add_anim;
    @BindView(R.id.fl_gateway_name)
    FlowLayout fl_ringbell_name;
    @BindView(R.id.waveview)
    WaveView mWaveView;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.ly_serch)
    View ly_serch;
    @BindView(R.id.search_bluetooth_no_device)
    View ly_search_bluetooth_no_device;
    @BindView(R.id.ly_list)
    View ly_list;
    @BindView(R.id.lv_search)
    ListView lv_search;
    @BindView(R.id.tv_add_fail_detail)
    TextView tv_add_fail_detail;
    @BindView(R.id.tv_add_device_tip)
    TextView tv_add_device_tip;
    @BindView(R.id.tv_registe_server_tip)
    TextView tv_registe_server_tip;
    @BindView(R.id.ll_add_device_success)
    LinearLayout ll_add_device_success;
    @BindView(R.id.ll_add_device_faild)
    LinearLayout ll_add_device_faild;
    @BindView(R.id.ll_add_device_reset)
    LinearLayout ll_add_device_reset;
    @BindView(R.id.et_device_name)
    EditText et_device_name;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout btn_navigate_left;
    @BindView(R.id.pb_add_camera)
    ProgressBar pb_add_camera;
    @BindView(R.id.tv_add_camera_progress)
    TextView tv_add_camera_progress;
    @BindView(R.id.ll_add_loading)
    View ll_add_loading;
    /**
     * Filled from the "data" field of a bind-status reply; a non-empty value means the camera is
     * bound, and it is then sent with the name and passed on to the next screen.
     */
    String cloudId;

    /**
     * Set to "CAM-" in initViews, then used to filter scanned names and to build the exact name
     * expected for a given uid.
     */
    private String namePrefix = "";
    /**
     * Scan length in milliseconds, also handed to the wave view so its countdown matches the scan.
     */
    private long searchTimeout = 60 * 1000;
    /**
     * Taken from the launching intent. When present, scanning matches this one camera
     * automatically; when empty, matching devices are listed for the user to pick.
     */
    private String deviceUid;
    private String wifiSsid;
    private String wifiPassword;
    /**
     * Must be set before sendWifiConfig runs, since that method measures and encodes it; Bluetooth
     * is only started from the token callback, which keeps that order.
     */
    private String bindToken;

    /**
     * Written on the main thread and read by the advertising thread, so it is volatile. While
     * true, it also makes any further sendWifiConfig call return false, so only one advertising
     * loop and one progress timer run.
     */
    private volatile boolean sending;

    private int addCameraType;

    private BluetoothDeviceAdapter deviceAdapter = null;


    private BleManager bleManager;

    /**
     * Registered at most once by registerBluetoothReceiver and unregistered in onDestroyContent.
     */
    private BluetoothStateReceiver stateReceiver;

    /**
     * Turns adapter broadcasts into uiHandler messages: 8 for discovery started, 9 for finished,
     * 13 for adapter on and 14 for adapter off.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                //开始搜索设备
                Message message = new Message();
                message.what = 8;
                uiHandler.sendMessage(message);
            } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                //停止搜索设备
                Message message = new Message();
                message.what = 9;
                uiHandler.sendMessage(message);
            } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // With the default 0, and with the transitional turning-on and turning-off states,
                // no message is sent.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_OFF) {
                    Message message = new Message();
                    message.what = 14;
                    uiHandler.sendMessage(message);
                } else if (state == BluetoothAdapter.STATE_ON) {
                    Message message = new Message();
                    message.what = 13;
                    uiHandler.sendMessage(message);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    Log.d("BluetoothAdvertise", "开始搜索设备...");
                    break;
                case 9:
                    Log.d("BluetoothAdvertise", "停止搜索设备...");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                // The "no device" panel appears only if the list is still empty when the scan
                // times out; otherwise the listed devices stay visible for picking.
                case 11:
                    Log.d("BluetoothAdvertise", "超时搜索设备...");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (deviceAdapter != null && deviceAdapter.getCount() == 0) {
                        ly_list.setVisibility(View.GONE);
                        ly_serch.setVisibility(View.GONE);
                        ly_search_bluetooth_no_device.setVisibility(View.VISIBLE);
                    }
                    break;
                // msg.obj carries the BleScanResult. With no deviceUid, the result is added to the
                // list; with one, it is checked against that camera.
                case 10:
                    BleScanResult result = (BleScanResult) msg.obj;
                    if (TextUtils.isEmpty(deviceUid)) {
                        if (result != null && !TextUtils.isEmpty(result.getDevice().getName()) && result.getDevice().getName().contains(namePrefix)) {
                            // The list replaces the searching view on the first matching result
                            // only; later results are just added.
                            if (ly_list != null && !ly_list.isShown()) {
                                ly_list.setVisibility(View.VISIBLE);
                                ly_serch.setVisibility(View.GONE);
                                ly_search_bluetooth_no_device.setVisibility(View.GONE);
                            }
                            if (deviceAdapter != null)
                                deviceAdapter.addDevice(result);
                        }
                        break;
                    }

                    // Auto-match mode needs deviceUid to be at least six characters. For example,
                    // a uid starting "ABCDEF" expects the advertised name "CAM-ABCDEF".
                    String blueName = namePrefix + deviceUid.substring(0, 6);
                    if (!TextUtils.isEmpty(result.getDevice().getName()) && result.getDevice().getName().equals(blueName) && result.getScanRecord().getServiceUuids() != null) {
                        List<ParcelUuid> serviceUuids = result.getScanRecord().getServiceUuids();
                        // The camera spreads its uid over six service UUIDs. The first dash group
                        // of each is decoded by BleUtils.hexToString, reversed, and the six pieces
                        // are joined in order.
                        if (serviceUuids != null && serviceUuids.size() == 6) {
                            String _uid = "";
                            for (int i = 0; i < serviceUuids.size(); i++) {
                                String uuid = serviceUuids.get(i).getUuid().toString();
                                String[] str = uuid.split("-");
                                _uid += new StringBuffer(BleUtils.hexToString(str[0])).reverse().toString();
                            }
                            Logger.debug("BluetoothAdvertise", "_uid==  " + _uid + "  uid==  " + deviceUid);
                            // Because sendWifiConfig returns false once sending is set, repeated
                            // advertisements from the same camera do not restart the loading step
                            // or reset startTime.
                            if (deviceUid.equals(_uid) && sendWifiConfig(result)) {
                                showLoadingStep();
                                startProgressTimer();
                            }


                        }


                    }
                    break;
                // Reached after openBluetooth in initBluetooth turns the adapter on, so the scan
                // starts then.
                case 13:
                    Log.d("BluetoothAdvertise", "系统蓝牙已打开");
                    startSearch();
                    break;
                case 14:
                    Log.d("BluetoothAdvertise", "系统蓝牙已关闭");
                    if (mWaveView != null) {
                        mWaveView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Runs the scan events through uiHandler so that all list and view updates happen on the main
     * thread.
     */
    private BleScanCallback scanCallback = new BleScanCallback() {

        @Override
        public void onScanTimeout() {
            //停止搜索设备
            Message message = new Message();
            message.what = 11;
            uiHandler.sendMessage(message);
        }

        @Override
        public void onDeviceFound(BleScanResult result) {
            //搜到设备
            Message message = new Message();
            message.what = 10;
            message.obj = result;
            uiHandler.sendMessage(message);
        }
    };

    /**
     * Current bar value, from 0 to MAX_PROGRESS; startProgressTimer does not reset it.
     */
    private int progress = 0;

    /**
     * Each run advances the bar and sends one bind-status request. Only the reply decides whether
     * another run is posted, so at most one poll is in flight at a time.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // A reply that comes after the screen is gone posts this again; the chain ends here.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The progress views are skipped once unset, but the status poll still goes out.
            if (tv_add_camera_progress != null) {
                progress += OFFSET_PROGRESS;
                if (progress >= MAX_PROGRESS) {
                    progress = MAX_PROGRESS;
                }
                tv_add_camera_progress.setText(progress + "%");
                pb_add_camera.setProgress(progress);
            }
            BindStatusRequest statusRequest = new BindStatusRequest(bindToken);

            RequestManager.getInstance()
                    .sendRequest(RequestManager.createRequest(
                            new RequestCallback() {
                                @Override
                                public void onSuccess(Request request, Object obj) {
                                    if (obj == null)
                                        return;
                                    Logger.info("BluetoothAdvertise", "BindDeviceCheckIsBoundEntity obj:" + obj.toString());
                                    JsonObject jsonObject = (JsonObject) obj;
                                    try {
                                        if (jsonObject.isNull("data")) {
                                            // An empty reply retries while under 100 seconds from
                                            // startTime. For example, a reply at 98 s schedules
                                            // another poll; one at 101 s stops advertising and
                                            // shows the failure panel.
                                            if (System.currentTimeMillis() - startTime < 100 * 1000) {
                                                uiHandler.postDelayed(progressRunnable, DURATION);
                                            } else {
                                                stopAdvertising();

                                                showAddFailed(R.string.add_device_fail_desc);
                                            }
                                        } else {
                                            // A non-empty "data" value is taken as the cloud id of
                                            // the bound camera: the bar is filled, advertising
                                            // stops and the naming step is shown.
                                            cloudId = jsonObject.getString("data");
                                            if (!TextUtils.isEmpty(cloudId)) {
                                                if (tv_add_camera_progress != null) {
                                                    tv_add_camera_progress.setText(MAX_PROGRESS + "%");
                                                    pb_add_camera.setProgress(MAX_PROGRESS);
                                                }
                                                stopAdvertising();
                                                showSetNameStep();
                                            } else {
                                                if (System.currentTimeMillis() - startTime < 100 * 1000) {
                                                    uiHandler.postDelayed(progressRunnable, DURATION);
                                                } else {
                                                    stopAdvertising();

                                                    showAddFailed(R.string.add_device_fail_desc);
                                                }

                                            }
                                        }
                                    } catch (JsonException e) {
                                        stopAdvertising();
                                        showAddFailed(R.string.add_device_fail_desc);

                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Request request,
                                                             int errorcode, String msg) {
                                    // Failures use the same retry window as empty replies. Once
                                    // the window has passed, advertising always stops, but error
                                    // code 20042 skips the failure panel.
                                    if (System.currentTimeMillis() - startTime < 100 * 1000) {
                                        uiHandler.postDelayed(progressRunnable, DURATION);
                                    } else {
                                        stopAdvertising();
                                        if (errorcode != 20042) {
                                            showAddFailed(R.string.add_device_fail_desc);
                                        }

                                    }
                                }
                            }, statusRequest).build());
        }

    };

    /**
     * Set by startProgressTimer; the 100-second checks in progressRunnable measure from it.
     */
    private long startTime;

    /**
     * First network step. Without a token no scan is started, and a failed request goes straight
     * to the failure panel.
     */
    private void requestBindToken() {
        BindTokenRequest tokenRequest = new BindTokenRequest();
        RequestManager.getInstance()
                .sendRequest(RequestManager.createRequest(new RequestCallback() {

                    @Override
                    public void onFailure(Request request,
                                                 int errorcode, String msg) {
                        showAddFailed(R.string.add_device_fail_desc);
                    }

                    @Override
                    public void onSuccess(Request request, Object obj) {
                        Logger.info("", "getBindDeviceToken token received");
                        // Stored before Bluetooth starts, so the token is available when a device
                        // is matched.
                        bindToken = (String) obj;
                        // The requested permission set depends on the API level. When
                        // checkPermissions returns false, initBluetooth is instead reached through
                        // onRequestPermissionsResult with request code 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (PermissionUtil.checkPermissions(BluetoothAdvertiseActivity.this, new String[]{
                                    Manifest.permission.BLUETOOTH_SCAN,
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.BLUETOOTH_ADVERTISE,
                            }, 1)) {
                                initBluetooth();
                            }
                        } else {
                            if (PermissionUtil.checkPermissions(BluetoothAdvertiseActivity.this, new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.BLUETOOTH_ADVERTISE,
                            }, 1)) {
                                initBluetooth();
                            }
                        }
                    }
                }, tokenRequest).build());
    }

    /**
     * Can run again after a permission grant, so it creates a fresh BleManager each time. If BLE
     * is unsupported, it only logs. If the adapter is off, it asks to open it, and the scan then
     * starts from message 13.
     */
    private void initBluetooth() {
        bleManager = new BleManager();

        if (!bleManager.isSupportBle(this)) {
            Log.d("BluetoothAdvertise", "该设备不支持低功耗蓝牙");
        } else {
            if (!bleManager.isEnabled()) {
                bleManager.openBluetooth(this, false);
            } else {
                startSearch();
            }
        }

        // Registered on every path, including the unsupported one; the null check in
        // registerBluetoothReceiver prevents a double registration.
        registerBluetoothReceiver();
    }

    private void registerBluetoothReceiver() {
        if (stateReceiver == null) {
            stateReceiver = new BluetoothStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(stateReceiver, filter);
        }
    }

    /**
     * Reads the intent extras and prepares the list, wave view and name chips before asking for
     * the token, so every listener exists before any scan result can arrive.
     */
    private void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        deviceUid = getIntent().getStringExtra("add_device_uid");
        // With no add_camera_type extra, the type falls back to the ordinal of TYPE_IPC; the value
        // is passed on unchanged when naming succeeds.
        addCameraType = getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        navigateTitle.setText(R.string.s_search_bluetooth);

        mWaveView.setInitialRadius(CameraUtils.dpToPx(this,
                36.0f));
        mWaveView.setColor(Color.parseColor("#33007AFF"));
        mWaveView.setmTvTime(searchTimeout);

        deviceAdapter = new BluetoothDeviceAdapter(this);
        lv_search.setAdapter(deviceAdapter);
        Intent intent = getIntent();
        wifiSsid = intent.getStringExtra("add_wifi_ssid");
        wifiPassword = intent.getStringExtra("add_wifi_pwd");
        namePrefix = "CAM-";

        // Manual path: tapping a listed device sends the config to it and, if sending started,
        // moves to the loading step exactly as the auto-match does.
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                BleScanResult result = (BleScanResult) deviceAdapter.getItem(index);
                if (sendWifiConfig(result)) {
                    showLoadingStep();
                    startProgressTimer();
                }
            }

        });

        fl_ringbell_name.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(View checkedView) {
                // Picking a suggested-name chip copies its text into the name field, replacing
                // whatever was typed.
                et_device_name.setText(((CheckBox) checkedView).getText());
            }
        });
        requestBindToken();

    }

    /**
     * An empty name falls back to the default camera name string, so the request never carries an
     * empty name.
     */
    private void commitDeviceName() {
        String deviceName = et_device_name.getText().toString();
        if (TextUtils.isEmpty(deviceName))
            deviceName = getString(R.string.s_my_camera);
        showLoading();
        BindGatewayRequest gatewayRequest = new BindGatewayRequest(cloudId,
                deviceName,
                null);
        RequestManager.getInstance()
                .sendRequest(RequestManager.createRequest(new RequestCallback() {

                    @Override
                    public void onFailure(Request request,
                                                 int errorcode, String msg) {
                        hideLoading("");
                        // Error code 20216 gets its own message; every other failure shows the
                        // generic rename-failed message. Both show only when tipHelper and
                        // rootView exist.
                        if (errorcode == 20216) {
                            if (tipHelper != null && rootView != null) {
                                rootView.setVisibility(View.VISIBLE);
                                tipHelper.showMessage(rootView, R.string.camera_alexa_modification_failed);
                            }
                        } else {
                            if (tipHelper != null && rootView != null) {
                                rootView.setVisibility(View.VISIBLE);
                                tipHelper.showMessage(rootView, R.string.camera_list_update_dev_name_fail);
                            }
                        }

                    }

                    @Override
                    public void onSuccess(Request request, Object obj) {

                        hideLoading("");
                        // The cloud id and camera type are passed on as extras to the
                        // network-analysis screen, which is started without finishing this one.
                        Map<String, Serializable> datas = new HashMap<String, Serializable>();
                        datas.put("add_device_cloud_id", cloudId);
                        datas.put("add_camera_type", addCameraType);
                        ActivityNavigator.startActivityWithExtras(BluetoothAdvertiseActivity.this,
                                HMYNetworkAnalysisActivity.class, false, datas);

                    }
                }, gatewayRequest).build());


    }

    private void startProgressTimer() {
        // Resets the 100-second window to the moment advertising began, then runs the first poll
        // at once instead of after DURATION.
        startTime = System.currentTimeMillis();
        uiHandler.post(progressRunnable);
    }

    /**
     * Resets the view to "searching" and stops any running scan. It clears the list before
     * scanning again, so a restart after the adapter turns back on does not keep stale entries.
     * With no manager, or with the adapter off, it stops after the view reset.
     */
    private synchronized void startSearch() {
        if (ly_list != null)
            ly_list.setVisibility(View.GONE);
        if (ly_serch != null)
            ly_serch.setVisibility(View.VISIBLE);
        if (ly_search_bluetooth_no_device != null)
            ly_search_bluetooth_no_device.setVisibility(View.GONE);

        if (bleManager == null) {
            if (mWaveView != null)
                mWaveView.stop();
            Log.d("BluetoothAdvertise", "searchBtDevice()-->bleManager == null");
            return;
        } else {
            if (!bleManager.isEnabled()) {
                if (mWaveView != null)
                    mWaveView.setVisibility(View.GONE);
                Log.d("BluetoothAdvertise", "searchBtDevice()-->bleManager == null");
                return;
            }
        }
        if (mWaveView != null) {
            mWaveView.setVisibility(View.VISIBLE);
            mWaveView.stop();
            mWaveView.start();
        }
        bleManager.stopScan();
        if (deviceAdapter != null)
            deviceAdapter.clearDevices();
        Log.d("BluetoothAdvertise", "searchBtDevice开始搜索");
        //搜索设备
        bleManager.startScan(scanCallback, searchTimeout);
    }


    /**
     * Builds the config packets and starts the advertising thread, returning true only when that
     * thread was started. It needs wifiSsid, wifiPassword and bindToken to be set, since their
     * lengths are read.
     */
    private boolean sendWifiConfig(BleScanResult result) {
        if (sending) {
            return false;
        }
        if (bleManager == null || !bleManager.isEnabled() || result.getScanRecord() == null) {
            showAddFailed(R.string.add_device_fail_desc);
            return false;
        }
        bleManager.stopScan();
        // Matches the 100-second polling window in progressRunnable.
        bleManager.setAdvertiseTimeout(100 * 1000);
        List<ParcelUuid> serviceUuids = result.getScanRecord().getServiceUuids();
        // Any count other than six UUIDs returns false without showing a failure, so the user can
        // still pick another device.
        if (serviceUuids == null || serviceUuids.size() != 6) {
            return false;
        }
        String _uid = "";
        for (int i = 0; i < serviceUuids.size(); i++) {
            String uuid = serviceUuids.get(i).getUuid().toString();
            String[] str = uuid.split("-");
            _uid += new StringBuffer(BleUtils.hexToString(str[0])).reverse().toString();
        }
        Logger.debug("BluetoothAdvertise", "uid==  " + _uid);

        String _zone = "";
        if (_uid.matches("^[0-9A-Za-z]{22}[GgHhIiJj][0-9A-Za-z]+$")) {
            if (Account.getInstance().getZone() != null && Account.getInstance().getZone() == EFosCloudZone.COM) {
                _zone = "EN";
            } else {
                _zone = "CN";
            }
        }
        List<byte[]> list = new ArrayList<>();
        // The first six characters of the decoded uid head every packet.
        String uid = _uid.substring(0, 6);
        Logger.debug("BluetoothAdvertise", "uid==  " + uid);
        // The SSID and password are measured in UTF-8 bytes, and each length is written as a %02X
        // field, so it fits the one-byte slot only up to 255.
        int ssidLength = wifiSsid.getBytes(StandardCharsets.UTF_8).length;
        int passwordLength = wifiPassword.getBytes(StandardCharsets.UTF_8).length;
        int tokenLength = bindToken.length();
        int zoneLength = _zone.length();
        // The extra 4 counts the four length bytes. For example, a 2-byte zone, an 8-byte SSID, a
        // 10-byte password and a 32-character token give 56.
        int payloadLength = ssidLength + passwordLength + tokenLength + zoneLength + 4;


        String str = zoneLength + _zone + ssidLength + wifiSsid + passwordLength + wifiPassword + tokenLength + bindToken;
        // The payload in hex, two characters per byte, in this order: zone length, zone, SSID
        // length, SSID, password length, password, token length, token.
        String total_str = String.format("%02X", zoneLength) + BleUtils.stringToHex(_zone) +
                String.format("%02X", ssidLength) + BleUtils.stringToHex(wifiSsid) +
                String.format("%02X", passwordLength) + BleUtils.stringToHex(wifiPassword) +
                String.format("%02X", tokenLength) + BleUtils.stringToHex(bindToken);
        // Data bytes per packet; the uid, count, index and length header comes on top of these.
        int packetLength = 14;

        // Packet count is rounded up. A 56-byte payload gives 4 full packets and no remainder; a
        // 50-byte payload gives 3 full packets plus one of 8 bytes, so 4 packets.
        int fullPackets = payloadLength / packetLength;
        int rest = payloadLength % packetLength;
        int packets = fullPackets;

        if (rest > 0) {
            packets += 1;
        }
        Logger.info("BluetoothAdvertise", "payloadLength==  " + payloadLength + " totalStr.length() / packetLength=== " + str.length() / packetLength + "  packages== " + packets);
        int realPacket = 0;
        int end = 0;
        // full packets carrying packetLength bytes each
        while (realPacket < fullPackets) {
            String send;
            int _start = end;
            // The indices step by packetLength * 2 because total_str holds two hex characters per
            // byte: 0 to 28, then 28 to 56, and so on.
            int _end = end + packetLength * 2;
            Logger.debug("BluetoothAdvertise", "strIndex== " + _start + "   strIndex + packetLength== " + _end);
            String substring = total_str.substring(_start, _end);
            // Each packet is the uid prefix, then the total packet count, this packet's index and
            // its data length as one byte each, then the data.
            send = BleUtils.stringToHex(uid) + String.format("%02X", packets) + String.format("%02X", realPacket) + String.format("%02X", (substring.length() / 2)) + substring;
            Logger.debug("BluetoothAdvertise", "send packet== " + realPacket);
            list.add(BleUtils.hexToBytes(send));
            realPacket++;
            end += packetLength * 2;
        }
        // the remaining bytes go into a last, shorter packet
        if (rest > 0 || fullPackets == 0) {
            // Takes the remainder up to payloadLength * 2; for a 50-byte payload that is
            // characters 84 to 100, which is 8 bytes.
            String substring = total_str.substring(end, payloadLength * 2);
            String send = BleUtils.stringToHex(uid) + String.format("%02X", packets) + String.format("%02X", realPacket) + String.format("%02X", (substring.length() / 2)) + substring;
            Logger.debug("BluetoothAdvertise", "send packet== " + realPacket);
            list.add(BleUtils.hexToBytes(send));
        }
        // Set before the thread starts, so the loop runs at least one full round.
        sending = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Repeats every packet until stopAdvertising clears the flag, which is only
                // checked after a full round. Four packets at 250 ms each make one round per
                // second.
                while (sending) {
                    for (int i = 0; i < list.size(); i++) {
                        bleManager.startAdvertising(0x909, list.get(i), 200);
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

            }
        }.start();
        return true;
    }

    /**
     * Can be called repeatedly. Clearing the flag lets the thread finish its current round and
     * exit, while the adapter-side advertisement is stopped only if Bluetooth is still on.
     */
    private void stopAdvertising() {
        sending = false;
        if (bleManager != null && bleManager.isEnabled()) {
            bleManager.stopAdvertising();
        }
    }

    @OnClick({R.id.btn_add_device_name_commit, R.id.btn_cancel, R.id.btn_navigate_left, R.id.btn_try_again, R.id.on_device_try_again})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                CameraUtils.finishAddDeviceActivities();
                break;
            case R.id.btn_navigate_left:
                // Backing out of the "no device" panel closes the add-device screens and opens the
                // device-choice screen. From any other state it only closes this screen.
                if (ly_search_bluetooth_no_device.isShown()) {
                    CameraUtils.finishAddDeviceActivities();
                    ActivityNavigator
                            .startActivity(
                                    this,
                                    NewAddDeviceChoiceActivity.class, true);
                    return;
                }
                finish();
                break;
            case R.id.btn_try_again:
                CameraUtils.finishAddDeviceActivities();
                ActivityNavigator
                        .startActivity(
                                this,
                                NewAddDeviceChoiceActivity.class, true);
                break;
            case R.id.on_device_try_again:
                CameraUtils.finishAddDeviceActivities();
                // Reuses this screen's intent so every add-device extra, including the Wi-Fi
                // credentials, carries over to AddCameraWifiWayActivity.
                Intent intent = getIntent();
                intent.setClass(this, AddCameraWifiWayActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_add_device_name_commit:
                commitDeviceName();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Both permission requests use code 1. Bluetooth starts only when the first requested
            // permission is granted; otherwise the screen stays idle.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initBluetooth();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
        }
    }

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_bluetooth_advertise);
        // Views must be bound before initViews, which uses them at once.
        ButterKnife.bind(this);
        initViews();
        // Added here and removed in onDestroyContent, so ActivityStack holds this screen only
        // while it is alive.
        ActivityStack.activityList.add(this);
    }


    /**
     * Replaces every other step's views with the failure panel showing resId, and stops the wave
     * animation.
     */
    public void showAddFailed(int resId) {
        if (mWaveView != null)
            mWaveView.stop();
        ly_serch.setVisibility(View.GONE);
        ly_list.setVisibility(View.GONE);
        ll_add_loading.setVisibility(View.GONE);
        iv_add_anim.setVisibility(View.GONE);
        tv_add_device_tip.setVisibility(View.GONE);
        tv_registe_server_tip.setVisibility(View.GONE);
        navigateTitle.setText(R.string.s_add_failed);
        ll_add_device_success.setVisibility(View.GONE);
        ll_add_device_reset.setVisibility(View.GONE);
        ll_add_device_faild.setVisibility(View.VISIBLE);
        tv_add_fail_detail.setText(resId);
    }

    @Override
    protected void onDestroyContent() {
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }

        if (mWaveView != null) {
            mWaveView.stop();
            mWaveView = null;
        }
        if (bleManager != null && bleManager.isEnabled()) {
            bleManager.stopScan();
        }
        stopAdvertising();
        // Removes a poll that is waiting in the queue; a request already sent can still reply
        // after this.
        uiHandler.removeCallbacks(progressRunnable);
        ActivityStack.activityList.remove(this);
    }

    /**
     * Shows only the success and naming panel, with the default camera name already filled in so
     * committing without typing still sends a name.
     */
    public void showSetNameStep() {
        if (mWaveView != null)
            mWaveView.stop();
        navigateTitle.setText(R.string.add_camera_set_name_title);
        ly_serch.setVisibility(View.GONE);
        ly_list.setVisibility(View.GONE);
        et_device_name.setText(getString(R.string.s_my_camera));
        ll_add_loading.setVisibility(View.GONE);
        iv_add_anim.setVisibility(View.GONE);
        tv_add_device_tip.setVisibility(View.GONE);
        tv_registe_server_tip.setVisibility(View.GONE);
        ll_add_device_faild.setVisibility(View.GONE);
        ll_add_device_reset.setVisibility(View.GONE);
        ll_add_device_success.setVisibility(View.VISIBLE);
    }


    public void showLoadingStep() {
        if (mWaveView != null)
            mWaveView.stop();
        navigateTitle.setText(R.string.tittle_add_device);
        ly_serch.setVisibility(View.GONE);
        ly_list.setVisibility(View.GONE);
        ll_add_loading.setVisibility(View.VISIBLE);
        iv_add_anim.setVisibility(View.VISIBLE);
        // The image in iv_add_anim must be an AnimationDrawable, otherwise this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_add_anim
                .getDrawable();
        animationDrawable.start();
        tv_add_device_tip.setVisibility(View.VISIBLE);
        tv_registe_server_tip.setVisibility(View.VISIBLE);
        ll_add_device_faild.setVisibility(View.GONE);
        ll_add_device_reset.setVisibility(View.GONE);
        ll_add_device_success.setVisibility(View.GONE);
    }


}
