package com.zendevo.zendevo.module.setting;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Chooses the two motion detection areas of a new-protocol camera.
 */
public class AlarmTwoAreaSettingActivity extends AppCompatActivity {
}
