package com.zendevo.zendevo.module.setting;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Chooses the motion detection area of a doorbell.
 */
public class DoorbellAlarmAreaSettingActivity extends AppCompatActivity {
}
