package com.zendevo.zendevo.module.setting;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Chooses the motion detection area of the camera on one grid.
 */
public class AlarmAreaSettingActivity extends AppCompatActivity {
}
