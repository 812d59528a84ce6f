/*
 * Drives scanning and advertising on the default Bluetooth adapter. Scan results and both timeouts
 * run on the main thread through one Handler. At most one scan is active: startScan stops the
 * previous one, and its timeout stops the scan and then tells the callback. Advertising uses a
 * single callback object, so each start first stops the previous advertisement and reschedules the
 * stop. Every operation quietly does nothing when there is no adapter or Bluetooth is off.
 */
package com.zendevo.zendevo.util.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.core.log.Logger;

/**
 * Bluetooth LE scanning and advertising on the phone's default adapter.
 */
public class BleManager {

    private static final String TAG = "BleManager";

    /**
     * Null on devices without Bluetooth, which every method checks before use.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The scan in progress, or null. stopScan needs the same object to stop it.
     */
    private ScanCallback scanCallback;
    /**
     * Pending timeout for the current scan. It is removed when the scan stops early, so it cannot
     * end a later scan.
     */
    private Runnable scanTimeout;
    private int advertiseTimeout;
    /**
     * Pending stop for the current advertisement. It is replaced on each start, so only the newest
     * duration applies.
     */
    private Runnable advertiseStop;

    /**
     * Shared by every start and stop call, because the platform identifies an advertisement by its
     * callback.
     */
    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            Logger.warn(TAG, "advertising failed: " + errorCode);
        }
    };

    public boolean isSupportBle(Context context) {
        return adapter != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Turns Bluetooth on: at once when silent, otherwise by asking the user. The adapter's
     * ACTION_STATE_CHANGED broadcast tells when it is on.
     */
    public void openBluetooth(Activity activity, boolean silent) {
        if (adapter == null) {
            return;
        }
        if (silent) {
            adapter.enable();
        } else {
            // The user's answer arrives in the activity's onActivityResult with request code 1.
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    /** Reports each result to the callback; after timeoutMs the scan stops and onScanTimeout follows. */
    public void startScan(BleScanCallback callback, long timeoutMs) {
        BluetoothLeScanner scanner = isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        stopScan();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Results arrive on a binder thread and are moved to the main thread before the
                // callback sees them.
                handler.post(() -> callback.onDeviceFound(new BleScanResult(result)));
            }
        };
        // stopScan is called before this, so callbacks from an earlier scan end and the old
        // timeout cannot fire.
        scanner.startScan(scanCallback);
        scanTimeout = () -> {
            // stopScan also clears scanTimeout, and only then does the caller learn the scan
            // ended.
            stopScan();
            callback.onScanTimeout();
        };
        handler.postDelayed(scanTimeout, timeoutMs);
    }

    public void stopScan() {
        if (scanTimeout != null) {
            handler.removeCallbacks(scanTimeout);
            scanTimeout = null;
        }
        if (scanCallback != null) {
            // When Bluetooth is already off, the scanner cannot be reached. The callback is still
            // dropped, so a later startScan begins cleanly.
            BluetoothLeScanner scanner = isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
            scanCallback = null;
        }
    }

    /** Longest time one advertisement may run (0 = no limit). */
    public void setAdvertiseTimeout(int timeoutMs) {
        advertiseTimeout = timeoutMs;
    }

    /**
     * Advertises the data as the manufacturer's specific data for durationMs, replacing what was
     * advertised before.
     */
    public synchronized void startAdvertising(int manufacturerId, byte[] data, int durationMs) {
        BluetoothLeAdvertiser advertiser = isEnabled() ? adapter.getBluetoothLeAdvertiser() : null;
        if (advertiser == null) {
            return;
        }
        // Stopping first lets the same callback start again, replacing the earlier data.
        advertiser.stopAdvertising(advertiseCallback);
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(false)
                .setTimeout(Math.min(advertiseTimeout, 180000))
                .build();
        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .addManufacturerData(manufacturerId, data)
                .build();
        advertiser.startAdvertising(settings, advertiseData, advertiseCallback);
        if (advertiseStop != null) {
            // Removing the earlier stop keeps an older, shorter duration from ending this
            // advertisement.
            handler.removeCallbacks(advertiseStop);
        }
        advertiseStop = this::stopAdvertising;
        // Even with no platform timeout set, the advertisement ends after durationMs on the main
        // thread.
        handler.postDelayed(advertiseStop, durationMs);
    }

    public synchronized void stopAdvertising() {
        // When Bluetooth is off, there is nothing to stop and the call does nothing.
        BluetoothLeAdvertiser advertiser = isEnabled() ? adapter.getBluetoothLeAdvertiser() : null;
        if (advertiser != null) {
            advertiser.stopAdvertising(advertiseCallback);
        }
    }
}
