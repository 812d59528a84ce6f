package com.zendevo.zendevo.module.setting.alert;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Chooses the sensitivity of the detection given in the "alertType" extra.
 */
public class AlertSensitivityActivity extends AppCompatActivity {
}
