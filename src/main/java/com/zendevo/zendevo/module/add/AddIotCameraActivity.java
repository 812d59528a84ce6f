package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds an IoT camera found on the LAN.
 */
public class AddIotCameraActivity extends AppCompatActivity {
}
