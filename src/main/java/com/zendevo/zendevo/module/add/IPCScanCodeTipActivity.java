/*
 * A single next button forwards the same Intent to the QR code screen.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;

import com.zendevo.zendevo.base.BaseActivity;
import com.xvimtech.XvimSmart.R;

/**
 * Tip shown before the camera scans the Wi-Fi QR code; its button opens the QR code screen with
 * the extras this screen was given (the network from the Wi-Fi step).
 */
public class IPCScanCodeTipActivity extends BaseActivity {

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_ipc_scan_code_tip);
        findViewById(R.id.btn_scan_code_tip_next).setOnClickListener(view -> {
            // Retargeting keeps the network extras the QR code screen needs to build its code.
            Intent intent = getIntent();
            intent.setClass(this, ScanGenerateQRActivity.class);
            startActivity(intent);
        });
    }
}
