/*
 * Each row opens its way's first screen, and only the scan row passes extras.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;

import com.lanrotro.DeviceCaptureActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.xvimtech.XvimSmart.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Choice of the way to add a device: scan the device's code, search the LAN, or another kind of
 * device. Each row opens the first screen of that way.
 */
public class NewAddDeviceChoiceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_new_add_device_choice);
        findViewById(R.id.rl_scan_device_code).setOnClickListener(this);
        findViewById(R.id.rl_search_wlan_device).setOnClickListener(this);
        findViewById(R.id.rl_wlan_camera_list).setOnClickListener(this);
        findViewById(R.id.rl_other_device).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new map on each click, so no extras carry over between taps.
        Map<String, Serializable> extras = new HashMap<>();
        switch (view.getId()) {
            case R.id.rl_scan_device_code:
                // Passed as an ordinal, so the capture screen must read it back with the same
                // ECaptureType order.
                extras.put("capture_type", ECaptureType.CAPTURE_UID.ordinal());
                // Only this row passes extras; the others open their screens with none.
                ActivityNavigator.startActivityWithExtras(this, DeviceCaptureActivity.class, false, extras);
                break;
            case R.id.rl_search_wlan_device:
                ActivityNavigator.startActivity(this, FindWlanDeviceActivity.class, false);
                break;
            case R.id.rl_wlan_camera_list:
                ActivityNavigator.startActivity(this, AddCameraWlanSearch.class, false);
                break;
            case R.id.rl_other_device:
                // Other device kinds go to a separate chooser instead of one of the camera flows
                // here.
                ActivityNavigator.startActivity(this, AddDeviceChooseActivity.class, false);
                // An id with no matching case opens nothing.
                break;
        }
    }
}
