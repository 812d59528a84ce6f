/*
 * Shows a fixed message with the uid_result extra on the line below it.
 */
package com.zendevo.zendevo.module.add;

import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.xvimtech.XvimSmart.R;

/**
 * Tells that the scanned device is already added, with its uid.
 */
public class AddDeviceErrorTipActivity extends BaseActivity {

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_add_device_error_tip);
        TextView tip = findViewById(R.id.tv_add_device_error_tip);
        // The uid comes from the uid_result extra, placed after a line break.
        tip.setText(getString(R.string.activity_add_device_error_tip_1) + "\n" + getIntent().getStringExtra("uid_result"));
    }
}
