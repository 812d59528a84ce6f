/*
 * Finds cameras on the local network and lets the user pick one to add. onCreateContent sets the
 * layout and calls initSearch, which creates the command object, binds the views, fixes the title
 * and buttons and starts discovery; refresh runs discovery again. Each accepted result refills the
 * shared cameras list, which the CameraListAdapter displays. Tapping a row takes the Camera from
 * the row view's tag and opens AddCameraControl with its address, port and uid.
 */
package com.zendevo.zendevo.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.entity.EIPCType;
import com.zendevo.zendevo.module.add.adapter.CameraListAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.xvimtech.XvimSmart.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCameraWlanSearch extends BaseActivity2 {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.lv_camerasearch)
    ListView lv_camerasearch;
    @BindView(R.id.btn_navigate_refresh)
    View btn_navigate_refresh;
    /**
     * The adapter is given this same list object once, and later results change it in place.
     * Reassigning the field would leave the adapter showing a stale list.
     */
    private ArrayList<Camera> cameras = new ArrayList<Camera>();
    /**
     * Created on the first successful result only; later results reuse it.
     */
    private CameraListAdapter adapter = null;
    /**
     * Replaced by a new CameraCommandsImpl each time initSearch runs. Refresh reuses the same
     * instance.
     */
    CameraCommands searcher;

    private void initSearch() {
        searcher = new CameraCommandsImpl();
        // Binding happens here, after setContentView in onCreateContent and before the title and
        // buttons are touched.
        ButterKnife.bind(this);
        //设置标题
        navigate_title.setText(R.string.add_search_camera_list);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_refresh.setVisibility(View.VISIBLE);
        startDiscovery();
    }

    private void startDiscovery() {
        //创建搜索列表
        searcher.discoverDevices(new CommandCallback() {

            @Override
            public void onSuccess(Object result) {
                DiscoveryNodeList nodeList = (DiscoveryNodeList) result;
                // A null result, a null array or a count larger than the array returns early and
                // leaves the previous list as it was. For example, a nodeCount of 5 with a 3-slot
                // array returns before nodeList[3] is read.
                if (nodeList == null) return;
                if (nodeList.nodeList == null) return;
                if (nodeList.nodeCount > nodeList.nodeList.length) return;

                // The list is cleared only after the result passes the checks above, so a rejected
                // result never empties the screen.
                cameras.clear();
                for (int i = 0; i < nodeList.nodeCount; i++) {
                    if (nodeList.nodeList[i] == null) continue;
                    // Null slots are skipped, and only nodes whose type is 1000 or 0 become Camera
                    // entries; any other type is left off the list.
                    if (nodeList.nodeList[i].type == 1000 || nodeList.nodeList[i].type == 0) {
                        Camera camera = new Camera();
                        camera.setMacAddr(nodeList.nodeList[i].mac);
                        camera.setIp(nodeList.nodeList[i].ip);
                        // The single reported port fills both the media port and the IP port.
                        camera.setIpMediaPort(nodeList.nodeList[i].port);
                        camera.setIpPort(nodeList.nodeList[i].port);
                        camera.setDeviceName(nodeList.nodeList[i].name);
                        camera.setDeviceType(EIPCType.getType(nodeList.nodeList[i].type));
                        camera.setIpcUid(nodeList.nodeList[i].uid);
                        cameras.add(camera);
                    }
                }

                // The first result creates the adapter over cameras. Later results only notify it,
                // since it already reads the same list.
                if (adapter == null) {
                    adapter = new CameraListAdapter(AddCameraWlanSearch.this, cameras);
                    lv_camerasearch.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Object result, int code) {
            }

            @Override
            public void onTimeout() {
                // A timeout is only logged, and the list keeps whatever the previous search
                // produced.
                Logger.error("IPCamera_Wlan_Search", "onDiscoveryFail");
            }
        });
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_navigate_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_navigate_refresh:
                startDiscovery();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设备列表
     */
    @OnItemClick(R.id.lv_camerasearch)
    public void onItemClick(View view) {
        try {
            // The row view's tag must hold a Camera. A missing tag or a tag of another type
            // throws, which is caught below and logged instead of opening the next screen.
            Camera camera = (Camera) view.getTag();
            Map<String, Serializable> map = new HashMap<String, Serializable>();
            map.put("add_device_mac", camera.getMacAddr());
            map.put("add_device_ip", camera.getIp());
            map.put("add_device_ipport", camera.getIpPort());
            map.put("add_device_uid", camera.getIpcUid());
            // The device type extra is always 8 here, whatever type the Camera itself carries.
            map.put("add_device_type", 8);
            ActivityNavigator.startActivityWithExtras(this, AddCameraControl.class, false, map);
        } catch (Exception e) {
            Logger.error("IPCamera_Wlan_Search", "搜索设备列表的item点击错误：" + e.getMessage());
        }
    }


    @Override
    public void onCreateContent() {
        setContentView(R.layout.add_camera_wlan_search);
        // initSearch runs right after setContentView because it binds views from that layout and
        // starts discovery straight away.
        initSearch();
        ActivityStack.activityList.add(this);
    }

    @Override
    protected void onDestroyContent() {
        ActivityStack.activityList.remove(this);
    }

}
