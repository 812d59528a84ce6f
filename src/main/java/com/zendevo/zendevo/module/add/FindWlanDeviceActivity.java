/*
 * Searches the local network for cameras, NVRs, base stations and other devices, then opens the
 * add screen that matches the tapped or sole result. By default onResume checks Wi-Fi, shows the
 * radar panel, and two seconds later starts a blocking native discovery loop on a shared executor.
 * That loop posts its results back with runOnUiThread. When the "from" extra is
 * "AddCameraOtherWay", onResume uses cameraCommands.discoverDevices instead. Four panels (list, no
 * Wi-Fi, nothing found, radar) are toggled in groups, so each state hides the others before
 * showing its own. The volatile resumed flag is shared with the worker thread, and onPause
 * clearing it is what ends the loop.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.common.userwidget.RadarView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EIPCType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.request.DeviceIvidRequest;
import com.zendevo.zendevo.request.IotDeviceInfoRequest;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.util.WifiChecker;
import com.zendevo.zendevo.module.add.adapter.WlanDeviceAdapter;
import com.zendevo.zendevo.module.iot.add.AddRingBellEndActivity;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.DiscoveryNode;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonObject;
import lib.json.JsonException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 在局域网内搜索设备，并根据设备类型进入对应的添加界面。
 */
public class FindWlanDeviceActivity extends BaseActivity2 {

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.lv_camerasearch)
    ListView lv_camerasearch;
    @BindView(R.id.ly_search)
    LinearLayout lySearch;
    @BindView(R.id.ly_no_wlan)
    LinearLayout lyNoWlan;
    @BindView(R.id.ly_no_camera_found)
    ScrollView lyNoCameraFound;
    @BindView(R.id.radar)
    RadarView radar;
    @BindView(R.id.ly_radarView)
    LinearLayout lyRadarView;

    /**
     * Written on the main thread by onPause and onResume and read by the background search loop.
     * Clearing it makes the loop exit at its next check, after any Discovery2 call already in
     * progress returns.
     */
    private volatile boolean resumed;

    /**
     * Created in initViews and used only by startPresenterDiscovery.
     */
    CameraCommands cameraCommands;

    WlanDeviceAdapter deviceAdapter;
    /**
     * Filled by both discovery paths and handed by reference to deviceAdapter. Clearing and
     * refilling this same list, then calling notifyDataSetChanged, is how the list view sees new
     * results.
     */
    ArrayList<DiscoveryNode> discoveredNodes = new ArrayList<DiscoveryNode>();

    WifiChecker wifiChecker;
    boolean requestPending;
    /**
     * Created when the activity is constructed, so the delayed search it posts in setRadarVisible
     * runs on that thread, which then hands the blocking work to the executor.
     */
    Handler handler = new Handler();
    /**
     * Read once from the intent in initViews. The value "AddCameraOtherWay" selects the
     * cameraCommands discovery path, hides the reset and help links, and keeps the nothing-found
     * panel hidden.
     */
    private String from;
    @BindView(R.id.new_scan_the_qr_code)
    TextView new_scan_the_qr_code;
    @BindView(R.id.know_how_to_add_your_device)
    TextView know_how_to_add_your_device;


    /**
     * Runs on the UI thread after the native search finds at least one node, so the single-result
     * branch can safely use get(0). Two or more nodes fill the list, for example three nodes show
     * three rows. Exactly one node skips the list and goes straight to AddCameraControl.
     */
    private void handleDiscoveredNodes() {
        if (discoveredNodes.size() > 1) {
            setSearchVisible(true);
            if (deviceAdapter == null) {
                deviceAdapter = new WlanDeviceAdapter(this, discoveredNodes);
                lv_camerasearch.setAdapter(deviceAdapter);
            } else {
                deviceAdapter.notifyDataSetChanged();
            }

        } else {
            // Navigation happens only while the activity is in the foreground. A result that
            // arrives after onPause is silently dropped.
            if (resumed) {
                // 得到(唯一的)ipcamera，自动进入【添加摄像机页面】界面
                DiscoveryNode node = discoveredNodes.get(0);

                HashMap<String, Serializable> map = new HashMap<String, Serializable>();

                map.put("add_device_mac", node.mac);
                map.put("add_device_ip", node.ip);
                map.put("add_device_ipport", node.port);
                map.put("add_device_uid", node.uid);
                // The list-tap path in onItemClick sends this same 8, and the NVR and base-station
                // branches there use 8 as their add type too.
                map.put("add_device_type", 8);
                // A node is treated as a doorbell either by its uid or by type 1004, so type 1004
                // gets the doorbell flag even when its uid check fails.
                if (CameraUtils.isDoorbellUid(node.uid) || node.type == 1004) {
                    map.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
                }
                ActivityNavigator.startActivityWithExtras(this, AddCameraControl.class, false, map);
            }
        }
    }

    /**
     * Runs on an executor thread and must not run on the main thread, because it loops and sleeps.
     * It stops at the first pass that yields a node with state 1, when resumed goes false, or when
     * the two-minute limit is reached.
     */
    private void searchCamerasInWlan() {
        DiscoveryNode[] nodeList;

        long startTime = System.currentTimeMillis();
        long curTime = System.currentTimeMillis();
        int nodeCount = 0;

        while (resumed) {
            // A fresh 50-slot buffer on each pass keeps nodes from an earlier pass from showing up
            // in slots this pass did not fill.
            nodeList = new DiscoveryNode[50];

            nodeCount = EllaRaJNI.Discovery2(nodeList, 50);
            Logger.debug("FindWlanDeviceActivity", "EllaRaJNI.Discovery2:，搜索到的ipc数为：" + nodeCount);


            // 最长搜索2分钟
            long spendTime = curTime - startTime;
            // spendTime uses curTime from the end of the previous pass, so the first pass always
            // counts as 0 ms. The loop breaks at the first check that reaches 120000 ms, before
            // using that pass's result.
            if (spendTime >= 1000 * 60 * 2) {
                break;
            }
            Logger.debug("FindWlanDeviceActivity", "over search, device=" + nodeCount + ",spend time=" + spendTime);

            // Counts outside 1 to 50 are ignored, for example a negative return value or one
            // larger than the buffer. In that case the loop simply tries again.
            if (nodeCount > 0 && nodeCount<= 50) {
                discoveredNodes.clear();
                for (int i = 0; i < nodeCount; i++) {
                    DiscoveryNode node = nodeList[i];
                    if (node == null) {
                        continue;
                    }
                    Logger.debug("FindWlanDeviceActivity", "searchCameraInWLAN  name" + node.name + "  type" + node.type);
                    // Only nodes whose state is 1 are kept. A pass that returns devices, none of
                    // them with state 1, leaves the list empty and keeps searching.
                    if (1 == nodeList[i].state) {
                        discoveredNodes.add(nodeList[i]);
                    }
                }
                if (discoveredNodes.size() > 0) {
                    break;
                }
            }
            // The 20 ms pause stops the loop from spinning when Discovery2 returns at once with
            // nothing.
            SystemClock.sleep(20L);
            curTime = System.currentTimeMillis();
        }
        // Everything that touches views or navigates is posted to the UI thread. The loop itself
        // only updates discoveredNodes.
        if (discoveredNodes.size() > 0) {
            runOnUiThread(() -> {
                FindWlanDeviceActivity.this.handleDiscoveredNodes();
            });

        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // On the AddCameraOtherWay path the nothing-found panel is never shown, and
                    // the radar panel is left as it was.
                    if (from != null && "AddCameraOtherWay".equals(from)) {
                        return;
                    }

                    setSearchVisible(false);
                    setNoCameraFoundVisible(true);
                    setRadarVisible(false);
                }
            });
        }
    }

    /**
     * Alternative discovery used on the AddCameraOtherWay path. Unlike the native loop, it keeps
     * nodes by a supported uid rather than by state. It also shows the list even when only one
     * node is found, instead of auto-navigating.
     */
    private void startPresenterDiscovery() {
        cameraCommands.discoverDevices(new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                FindWlanDeviceActivity.this.setRadarVisible(false);

                DiscoveryNodeList nodeList = (DiscoveryNodeList) result;
                // The result is dropped if nodeCount is larger than the array. For example,
                // nodeCount 5 with a 3-slot array returns early instead of indexing past the end.
                // The radar has already been stopped in that case.
                if (nodeList == null || nodeList.nodeList == null || nodeList.nodeCount > nodeList.nodeList.length) {
                    return;
                }


                discoveredNodes.clear();
                for (int i = 0; i < nodeList.nodeCount; i++) {
                    DiscoveryNode node = nodeList.nodeList[i];
                    if (node == null) {
                        continue;
                    }
                    Logger.debug("FindWlanDeviceActivity", "searchCameraInWLAN  name" + node.name + "  type" + node.type);
                    if (CameraUtils.isSupportedUid(node.uid)) {
                        discoveredNodes.add(node);
                    }
                }
                // Adapter reuse works as in handleDiscoveredNodes: the adapter is created on the
                // first result and only notified after that.
                if (discoveredNodes.size() > 0) {
                    setSearchVisible(true);
                    if (deviceAdapter == null) {
                        deviceAdapter = new WlanDeviceAdapter(FindWlanDeviceActivity.this, discoveredNodes);
                        lv_camerasearch.setAdapter(deviceAdapter);
                    } else {
                        deviceAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (from != null && "AddCameraOtherWay".equals(from)) {
                        return;
                    }

                    setSearchVisible(false);
                    setNoCameraFoundVisible(true);
                }
            }

            // A timeout and an error lead to the same screen as an empty result. The difference is
            // that the radar is also stopped here, because onSuccess has not run.
            @Override
            public void onTimeout() {
                Logger.debug("FindWlanDeviceActivity", "onDiscoveryFail");

                if (from != null && "AddCameraOtherWay".equals(from)) {
                    return;
                }

                setRadarVisible(false);
                setSearchVisible(false);
                setNoCameraFoundVisible(true);
            }

            @Override
            public void onError(Object obj, int errorCode) {

                if (from != null && "AddCameraOtherWay".equals(from)) {
                    return;
                }

                setRadarVisible(false);
                setSearchVisible(false);
                setNoCameraFoundVisible(true);
            }
        });
    }

    /**
     * Second lookup for type 1005 devices, used when the ivid lookup by mac yields nothing. It
     * asks for the device's "mqtt" info and opens AddRingbellActivity only when the response has
     * an ivid, a host and a non-zero port.
     */
    private void checkIotDeviceInfo(String deviceId) {
        IotDeviceInfoRequest deviceInfoRequest = new IotDeviceInfoRequest(deviceId, "mqtt");
        RequestManager.getInstance()
                .sendRequest(RequestManager.createRequest(new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Object result) {
                        requestPending = false;
                        try {
                            JsonObject response = (JsonObject) result;
                            String ivid = null;
                            String ip = null;
                            int port = 0;

                            if (!response.isNull("ivid")) {
                                ivid = response.getString("ivid");
                            }

                            if (!response.isNull("devServerInfo")) {
                                JsonObject serverInfo = response.getObject("devServerInfo");

                                if (!serverInfo.isNull("ipOrHost")) {
                                    ip = serverInfo.getString("ipOrHost");
                                }

                                if (!serverInfo.isNull("port")) {
                                    port = serverInfo.getInt("port");
                                }
                            }

                            // Any missing piece shows the same toast and leaves the user on this
                            // screen. For example, a response with an ivid and ipOrHost but no
                            // "port" keeps port at 0 and stops here.
                            if (TextUtils.isEmpty(ivid) || TextUtils.isEmpty(ip) || port == 0) {
                                ToastUtil.showToast(R.string.s_dev_info_mac_is_null);
                                return;
                            }

                            HashMap<String, Serializable> map = new HashMap<>();
                            map.put("iot_device_ivid", ivid);
                            map.put("iot_device_ip", ip);
                            map.put("iot_device_port", port);
                            // The device id passed in, which is the node's mac for the 1005
                            // caller, is what the next screen receives as iot_device_mac.
                            map.put("iot_device_mac", deviceId);
                            ActivityNavigator.startActivityWithExtras(FindWlanDeviceActivity.this, AddRingbellActivity.class, false, map);
                        } catch (JsonException e) {
                            ToastUtil.showToast(R.string.s_dev_info_mac_is_null);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, int errorCode, String message) {
                        requestPending = false;
                        ToastUtil.showToast(R.string.s_dev_info_mac_is_null);
                    }
                }, deviceInfoRequest).build());
    }

    private void setNoCameraFoundVisible(boolean visible) {
        if (visible) {
            lyNoCameraFound.setVisibility(View.VISIBLE);
        } else {
            lyNoCameraFound.setVisibility(View.GONE);
        }
    }

    private void setNoWlanVisible(boolean visible) {
        if (visible) {
            lyNoWlan.setVisibility(View.VISIBLE);
        } else {
            lyNoWlan.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the radar also starts the LAN search. Each call with true queues one more
     * searchInBackground two seconds later, and hiding the radar does not cancel one that is
     * already queued.
     */
    private void setRadarVisible(boolean visible) {
        if (visible) {
            lyRadarView.setVisibility(View.VISIBLE);
            radar.startScan();
            // The 2000 ms delay lets the radar animation show before the blocking search starts on
            // the executor.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchInBackground();
                }
            }, 2000);

        } else {
            radar.stopScan();
            lyRadarView.setVisibility(View.GONE);
        }
    }

    private void setSearchVisible(boolean visible) {
        if (visible) {
            lySearch.setVisibility(View.VISIBLE);
        } else {
            lySearch.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the radar-and-search state and the no-Wi-Fi panel from the current
     * connection. The other panels are hidden first, so only one panel stays visible. Only the
     * connected branch starts a search, through setRadarVisible(true).
     */
    private void refreshSearchState() {
        if (wifiChecker.isWifiConnected()) {
            setSearchVisible(false);
            setNoWlanVisible(false);
            setNoCameraFoundVisible(false);
            setRadarVisible(true);
        } else {
            setSearchVisible(false);
            setNoCameraFoundVisible(false);
            setRadarVisible(false);
            setNoWlanVisible(true);
        }
    }

    /**
     * The search sleeps and calls native discovery in a loop, so it runs on the shared
     * ActivityStack executor to keep the UI thread free.
     */
    private void searchInBackground() {
        ActivityStack.executor.submit(() -> {
            searchCamerasInWlan();
        });
    }

    /**
     * Needs the views bound by ButterKnife.bind in onCreateContent. It reads "from", which
     * onResume, the click handler and the discovery callbacks all check later.
     */
    private void initViews() {
        from = this.getIntent().getStringExtra("from");
        cameraCommands = new CameraCommandsImpl();
        navigate_title.setText(R.string.add_search_camera_list);
        btn_navigate_right.setVisibility(View.GONE);
        wifiChecker = new WifiChecker(this);
        new_scan_the_qr_code.setText(R.string.add_device_go_to_reset);
    }

    /**
     * A single handler serves all six clickable views and tells them apart by view id.
     */
    @OnClick({R.id.btn_navigate_left, R.id.new_scan_the_qr_code, R.id.go_to_set, R.id.on_wlan_try_again,
            R.id.find_device_try_again, R.id.find_device_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.new_scan_the_qr_code:
                // Reuses this activity's own intent and changes only its target class.
                // AddDeviceReset therefore receives the same extras, including "from".
                Intent intent =this.getIntent();
                intent.setClass(this, AddDeviceReset.class);
                this.startActivity(intent);
                break;
            case R.id.go_to_set:
                wifiChecker.openWifiSettings();
                break;
            case R.id.on_wlan_try_again:
                refreshSearchState();
                break;
            case R.id.find_device_try_again:
                // Retry uses whichever discovery path this screen was opened with.
                if (from != null && "AddCameraOtherWay".equals(from)) {
                    startPresenterDiscovery();
                } else {
                    refreshSearchState();
                }
                break;
            case R.id.find_device_cancel:
                // Closes the whole add-device flow, not just this screen.
                CameraUtils.finishAddDeviceActivities();
                break;
        }
    }

    /**
     * Works out which add screen to open from the tapped node's type, and for camera types also
     * from its uid.
     */
    @OnItemClick({R.id.lv_camerasearch})
    public void onItemClick(View view) {
        try {
            // The node is read from the row view's tag, because the binder passes only the row.
            DiscoveryNode node = (DiscoveryNode) view.getTag();
            // Types 1000, 0 and 1004 are cameras, 2 and 1001 are NVRs with different add screens,
            // 1002 is a base station, and 1005 uses the ivid lookup. Any other type does nothing
            // except the event below.
            switch (node.type) {
                case 1000:
                case 0:
                case 1004:
                    HashMap<String, Serializable> map = new HashMap<>();

                    map.put("add_device_mac", node.mac);
                    map.put("add_device_ip", node.ip);
                    map.put("add_device_ipport", node.port);
                    map.put("add_device_uid", node.uid);
                    map.put("add_device_type", 8);
                    // For example, type 1004 always takes this doorbell branch. It opens
                    // AddIOTDeviceActivity2 only if the server returns a non-empty ivid for the
                    // uid, and falls back to AddCameraControl on an empty result or a failure.
                    if (CameraUtils.isDoorbellUid(node.uid) || node.type == 1004) {
                        map.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());

                        DeviceIvidRequest deviceIvidRequest = new DeviceIvidRequest(node.uid);
                        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
                            @Override
                            public void onSuccess(Request request, Object data) {
                                if (!TextUtils.isEmpty((String) data)) {
                                    ActivityNavigator.startActivityWithExtras(FindWlanDeviceActivity.this, AddIOTDeviceActivity2.class,
                                            false, map);
                                } else {
                                    ActivityNavigator.startActivityWithExtras(FindWlanDeviceActivity.this, AddCameraControl.class, false,
                                            map);
                                }
                            }

                            @Override
                            public void onFailure(Request request, int errorCode, String message) {
                                ActivityNavigator.startActivityWithExtras(FindWlanDeviceActivity.this, AddCameraControl.class, false, map);
                            }
                        }, deviceIvidRequest).build());
                    } else if (CameraUtils.isFloodlightUid(node.uid)) {
                        map.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
                        ActivityNavigator.startActivityWithExtras(FindWlanDeviceActivity.this, AddCameraControl.class, false, map);
                    } else if (CameraUtils.isSpotlightUid(node.uid)) {
                        map.put("add_camera_type", EAddCameraType.TYPE_SPOTLIGHT.ordinal());
                        ActivityNavigator.startActivityWithExtras(FindWlanDeviceActivity.this, AddCameraControl.class, false, map);
                    } else if (CameraUtils.isIpcR5Uid(node.uid)) {
                        map.put("add_camera_type", EAddCameraType.TYPE_IPC_R5.ordinal());
                        ActivityNavigator.startActivityWithExtras(FindWlanDeviceActivity.this, AddCameraControl.class, false, map);
                    } else {
                        map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
                        ActivityNavigator.startActivityWithExtras(FindWlanDeviceActivity.this, AddCameraControl.class, false, map);
                    }


                    break;
                case 2:
                    // The NVR is handed over through the application object under
                    // add_nvr_type_method_info, not through intent extras.
                    NVR nvr = new NVR();
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].mac=" + node.mac);
                    nvr.setMacAddr(node.mac);
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].ip=" + node.ip);
                    nvr.setIp(node.ip);
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].port=" + node.port);
                    nvr.setIpPort(node.port);
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].name=" + node.name);
                    nvr.setDeviceName(node.name);
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].type=" + node.type);
                    nvr.setDeviceType(EIPCType.getType(node.type));
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].uid=" + node.uid);
                    nvr.setUid(node.uid);
                    nvr.setAddNvrType(8);
                    // Removing first and then putting makes sure the next screen sees this NVR and
                    // not one stored by an earlier add attempt.
                    ZendevoApplication.getInstance().removeObject("add_nvr_type_method_info");
                    ZendevoApplication.getInstance().putObject("add_nvr_type_method_info", nvr);
                    // 进入到【添加录像机】界面
                    ActivityNavigator.startActivity(this, AddNVRControl.class, false);
                    break;
                case 1001:
                    // Built the same way as the type 2 branch. Only the destination screen,
                    // AddFosNVRControl, differs.
                    NVR xNvr = new NVR();
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].mac=" + node.mac);
                    xNvr.setMacAddr(node.mac);
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].ip=" + node.ip);
                    xNvr.setIp(node.ip);
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].port=" + node.port);
                    xNvr.setIpPort(node.port);
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].name=" + node.name);
                    xNvr.setDeviceName(node.name);
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].type=" + node.type);
                    xNvr.setDeviceType(EIPCType.getType(node.type));
                    Logger.debug("FindWlanDeviceActivity", "nodeList.nodeList[i].uid=" + node.uid);
                    xNvr.setUid(node.uid);
                    xNvr.setAddNvrType(8);
                    ZendevoApplication.getInstance().removeObject("add_nvr_type_method_info");
                    ZendevoApplication.getInstance().putObject("add_nvr_type_method_info", xNvr);
                    // 进入到【添加录像机】界面
                    ActivityNavigator.startActivity(this, AddFosNVRControl.class, false);
                    break;
                case 1002:
                    BaseStation station = new BaseStation();
                    station.setMacAddr(node.mac);
                    station.setUid(node.uid);
                    station.setDeviceName(node.name);
                    station.setIp(node.ip);
                    station.setPort(node.port);
                    station.setDdns(node.dns);
                    // The base station is passed through the static ActivityStack.baseStation.
                    // Only the add type travels as an extra.
                    ActivityStack.baseStation = station;

                    HashMap<String, Serializable> stationExtras = new HashMap<>();
                    stationExtras.put("addStationType", 8);
                    // 进入到【添加基站】界面
                    ActivityNavigator.startActivityWithExtras(this, AddStationControl.class, false, stationExtras);
                    break;
                case 1005:
                    // Looked up by mac, not uid. A non-empty result opens AddRingBellEndActivity
                    // with that ivid under iot_device_ivid. An empty result or a failure falls
                    // back to checkIotDeviceInfo.
                    DeviceIvidRequest deviceIvidRequest = new DeviceIvidRequest(node.mac);
                    RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
                        @Override
                        public void onSuccess(Request request, Object data) {
                            if (!TextUtils.isEmpty((String) data)) {
                                HashMap<String, Serializable> ividParams = new HashMap<>();
                                ividParams.put("iot_device_ivid", (String) data);
                                ActivityNavigator.startActivityWithExtras(FindWlanDeviceActivity.this, AddRingBellEndActivity.class, false,
                                        ividParams);
                            } else {
                                checkIotDeviceInfo(node.mac);
                            }
                        }

                        @Override
                        public void onFailure(Request request, int errorCode, String message) {
                            checkIotDeviceInfo(node.mac);
                        }
                    }, deviceIvidRequest).build());
                    break;
                default:
                    break;
            }
            // Recorded for every tap that reaches this point, including unknown types handled by
            // default.
            EventTracker.getInstance().trackEvent("WLANSearch_IPC", null, null);
        } catch (Exception e) {
            // Any failure is logged and the tap is ignored. For example, a tag that is not a
            // DiscoveryNode throws ClassCastException, and a null tag throws NullPointerException
            // on node.type.
            Logger.debug("FindWlanDeviceActivity", "搜索设备列表的item点击错误：" + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag ends the background search loop and blocks the one-result
        // auto-navigation.
        resumed = false;
    }

    /**
     * Runs on every return to the screen, so coming back from an add screen starts a new search.
     * resumed must be set before the search begins, because the loop checks it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (from != null && "AddCameraOtherWay".equals(from)) {
            startPresenterDiscovery();
            // On this path the reset and help links are hidden each time the screen resumes.
            new_scan_the_qr_code.setVisibility(View.GONE);
            know_how_to_add_your_device.setVisibility(View.GONE);
        } else {
            refreshSearchState();
        }
    }

    /**
     * Views must be bound before initViews runs, because it writes to them directly.
     */
    @Override
    public void onCreateContent() {
        setContentView(R.layout.find_wlan_device_view);
        ButterKnife.bind(this);
        initViews();
        // Removed again in onDestroyContent.
        ActivityStack.activityList.add(this);
    }

    /**
     * Balances the activityList.add made in onCreateContent.
     */
    @Override
    protected void onDestroyContent() {
        ActivityStack.activityList.remove(this);
    }
}
