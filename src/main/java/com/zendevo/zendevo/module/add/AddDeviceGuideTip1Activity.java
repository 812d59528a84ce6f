/*
 * Retargets the incoming Intent, so every extra, including any from earlier steps, reaches step
 * two.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;

import com.zendevo.zendevo.base.BaseActivity;
import com.xvimtech.XvimSmart.R;

/**
 * First step of the device set-up guide; next opens the second step with the extras this screen
 * was given.
 */
public class AddDeviceGuideTip1Activity extends BaseActivity {

    @Override
    public void onCreateContent() {
        setContentView(R.layout.add_device_guide_tip1);
        // Does not finish this screen, so back returns to step one.
        findViewById(R.id.btn_add_camera_guide_next).setOnClickListener(view -> {
            Intent intent = getIntent();
            intent.setClass(this, AddDeviceGuideTip2Activity.class);
            startActivity(intent);
        });
    }
}
