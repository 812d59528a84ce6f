package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Choice of the type of the scanned device.
 */
public class AddSelectDeviceTypeActivity extends AppCompatActivity {
}
