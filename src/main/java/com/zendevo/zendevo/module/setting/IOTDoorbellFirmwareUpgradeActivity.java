package com.zendevo.zendevo.module.setting;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Upgrades the firmware of an IoT doorbell.
 */
public class IOTDoorbellFirmwareUpgradeActivity extends AppCompatActivity {
}
