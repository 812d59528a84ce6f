package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tip shown before the camera scans the Wi-Fi QR code.
 */
public class IPCScanCodeTipActivity extends AppCompatActivity {
}
