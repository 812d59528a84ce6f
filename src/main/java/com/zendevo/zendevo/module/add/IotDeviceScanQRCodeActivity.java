package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The IoT device scans the QR code.
 */
public class IotDeviceScanQRCodeActivity extends AppCompatActivity {
}
