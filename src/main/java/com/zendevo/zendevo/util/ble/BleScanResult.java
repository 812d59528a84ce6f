/*
 * Wraps a platform ScanResult and hands out its device and advertised record by delegating to it,
 * with no state of its own.
 */
package com.zendevo.zendevo.util.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

/**
 * One device seen by a Bluetooth LE scan: the device and the record it advertised.
 */
public class BleScanResult {

    /**
     * Held exactly as given; if it is null, both getters throw NullPointerException.
     */
    private final ScanResult result;

    public BleScanResult(ScanResult result) {
        this.result = result;
    }

    public BluetoothDevice getDevice() {
        return result.getDevice();
    }

    public ScanRecord getScanRecord() {
        return result.getScanRecord();
    }
}
