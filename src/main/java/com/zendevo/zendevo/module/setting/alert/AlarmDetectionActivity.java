package com.zendevo.zendevo.module.setting.alert;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Alarm detection settings of cameras that support alarm detection.
 */
public class AlarmDetectionActivity extends AppCompatActivity {
}
