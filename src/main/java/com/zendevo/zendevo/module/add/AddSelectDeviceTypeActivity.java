/*
 * Each row maps to an EAddCameraType constant, which is put on the incoming Intent as an ordinal
 * together with a fixed add_device_type of 2, and the Intent then opens the Wi-Fi way.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.xvimtech.XvimSmart.R;

/**
 * Choice of the type of the scanned device: one row for each camera kind with its own power-on
 * guide. The chosen kind goes on to the Wi-Fi way with the scanned uid.
 */
public class AddSelectDeviceTypeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_add_select_device_type);
        findViewById(R.id.rl_bulb_camera).setOnClickListener(this);
        findViewById(R.id.rl_outdoor_camera).setOnClickListener(this);
        findViewById(R.id.rl_bullet_camera).setOnClickListener(this);
        findViewById(R.id.rl_solar_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Set on every path, since default covers the bulb row and any other id.
        EAddCameraType type;
        switch (view.getId()) {
            case R.id.rl_outdoor_camera:
                type = EAddCameraType.TYPE_HMY_OUTDOOR_IPC;
                break;
            case R.id.rl_bullet_camera:
                type = EAddCameraType.TYPE_HMY_BULLET_IPC;
                break;
            case R.id.rl_solar_camera:
                type = EAddCameraType.TYPE_HMY_SOLAR_IPC;
                break;
            default:
                // The bulb row has no case of its own and lands here as the indoor type.
                type = EAddCameraType.TYPE_HMY_INDOOR_IPC;
                break;
        }
        Intent intent = getIntent();
        // Sent as an ordinal, so the receiver must map it back through values(); reordering the
        // enum changes the type it gets.
        intent.putExtra("add_camera_type", type.ordinal());
        intent.putExtra("add_device_type", 2);
        // Retargeting the incoming Intent keeps the scanned uid alongside the new extras.
        intent.setClass(this, AddCameraWifiWayActivity.class);
        startActivity(intent);
    }
}
