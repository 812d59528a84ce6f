package com.zendevo.zendevo.module.setting;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Upgrades the camera's firmware.
 */
public class FirmwareUpgradeActivity extends AppCompatActivity {
}
