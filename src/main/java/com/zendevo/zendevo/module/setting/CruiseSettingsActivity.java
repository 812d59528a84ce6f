package com.zendevo.zendevo.module.setting;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The PTZ cruise settings of the camera.
 */
public class CruiseSettingsActivity extends AppCompatActivity {
}
