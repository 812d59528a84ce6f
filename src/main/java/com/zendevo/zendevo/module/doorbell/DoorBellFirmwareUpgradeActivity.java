package com.zendevo.zendevo.module.doorbell;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Firmware upgrade of a device registered on the IoT cloud (extra extar_upgrade_immediate).
 */
public class DoorBellFirmwareUpgradeActivity extends AppCompatActivity {
}
