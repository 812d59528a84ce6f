package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First step of the device set-up guide.
 */
public class AddDeviceGuideTip1Activity extends AppCompatActivity {
}
