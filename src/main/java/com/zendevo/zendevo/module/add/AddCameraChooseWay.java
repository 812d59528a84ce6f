/*
 * Reuses the incoming Intent so that every extra reaches the next screen.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;

import com.zendevo.zendevo.base.BaseActivity;
import com.xvimtech.XvimSmart.R;

/**
 * Choice of how to connect the camera: Wi-Fi or a network cable. The extras this screen was given
 * go on to the one chosen.
 */
public class AddCameraChooseWay extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_add_camera_choose_way);
        findViewById(R.id.rl_add_wifi).setOnClickListener(this);
        findViewById(R.id.rl_add_wired).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = getIntent();
        // Only the wired row leads to the wired screen; any other clicked id goes to the Wi-Fi
        // screen.
        intent.setClass(this, view.getId() == R.id.rl_add_wired ? AddCameraWiredWayActivity.class : AddCameraWifiWayActivity.class);
        startActivity(intent);
    }
}
