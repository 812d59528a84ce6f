package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Wi-Fi step of adding an IoT camera.
 */
public class AddIotDeviceWifiConfig extends AppCompatActivity {
}
