package com.zendevo.zendevo.module.setting;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The camera's settings menu.
 */
public class CameraSettingActivity extends AppCompatActivity {
}
