package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells that the scanned device is already added.
 */
public class AddDeviceErrorTipActivity extends AppCompatActivity {
}
