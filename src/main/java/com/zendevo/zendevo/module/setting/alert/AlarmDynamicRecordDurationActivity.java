package com.zendevo.zendevo.module.setting.alert;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Chooses the dynamic alarm recording duration.
 */
public class AlarmDynamicRecordDurationActivity extends AppCompatActivity {
}
