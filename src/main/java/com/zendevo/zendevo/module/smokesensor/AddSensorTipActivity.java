package com.zendevo.zendevo.module.smokesensor;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tip before adding a sensor.
 */
public class AddSensorTipActivity extends AppCompatActivity {
}
