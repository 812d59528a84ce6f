package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds a device by following a video.
 */
public class AddDeviceVideoActivity extends AppCompatActivity {
}
