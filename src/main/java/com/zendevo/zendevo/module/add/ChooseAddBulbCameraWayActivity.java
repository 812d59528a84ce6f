/*
 * The choice only picks the next screen; the network extras pass on untouched.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;

import com.zendevo.zendevo.base.BaseActivity;
import com.xvimtech.XvimSmart.R;

/**
 * Choice of how to give a bulb (HMY) camera the network from the Wi-Fi step: the QR code screen or
 * Bluetooth. The extras this screen was given go on to the one chosen.
 */
public class ChooseAddBulbCameraWayActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_choose_add_bulb_camera_way);
        findViewById(R.id.rl_scan_qr_code).setOnClickListener(this);
        findViewById(R.id.rl_bluetooth).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = getIntent();
        // Only the Bluetooth row goes to advertising; any other id opens the QR code screen.
        intent.setClass(this, view.getId() == R.id.rl_bluetooth ? BluetoothAdvertiseActivity.class : ScanGenerateQRActivity.class);
        startActivity(intent);
    }
}
