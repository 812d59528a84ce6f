/*
 * Reuses the tip layout of the general guide but sends next to the wired way instead.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;

import com.zendevo.zendevo.base.BaseActivity;
import com.xvimtech.XvimSmart.R;

/**
 * First step of the outdoor camera guide; next goes on to the wired way with the extras this
 * screen was given.
 */
public class AddOutdoorGuide1 extends BaseActivity {

    @Override
    public void onCreateContent() {
        setContentView(R.layout.add_device_guide_tip1);
        findViewById(R.id.btn_add_camera_guide_next).setOnClickListener(view -> {
            // The same Intent is retargeted, so the extras pass on unchanged.
            Intent intent = getIntent();
            intent.setClass(this, AddCameraWiredWayActivity.class);
            startActivity(intent);
        });
    }
}
