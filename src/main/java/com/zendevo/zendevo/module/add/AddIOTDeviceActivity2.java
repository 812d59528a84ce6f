package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds a device on the new IoT platform.
 */
public class AddIOTDeviceActivity2 extends AppCompatActivity {
}
