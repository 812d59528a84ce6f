/*
 * Callback for a Bluetooth LE scan: each device as it is seen, then the end of the scan's time.
 */
package com.zendevo.zendevo.util.ble;

/**
 * Results of {@link BleManager#startScan}, on the main thread.
 */
public interface BleScanCallback {

    void onDeviceFound(BleScanResult result);

    /** The scan ran for its whole time and has been stopped. */
    void onScanTimeout();
}
