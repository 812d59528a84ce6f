package com.zendevo.zendevo.module.setting.alert;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Chooses the alarm schedule of the detection given in the "alertType" extra.
 */
public class AlertCycleActivity2 extends AppCompatActivity {
}
