/*
 * Static native smart-connection calls backed by the MTKConnection library, loaded at class
 * initialization.
 */
package com.zendevo.xiaodufosbaby.sdk;

import com.zendevo.zendevo.core.log.Logger;

public class MTKAPI {

    private static final String TAG = "MTKAPI";

    static {
        // A load failure is only logged; later native calls would then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("MTKConnection");
        } catch (Throwable e) {
            Logger.error(TAG, "loadLibrary MTKConnection fail:" + e.getMessage());
        }
    }

    public native static int StartSmartConnection(String ssid, String bssid, byte[] ipAddr, String key, byte rawData);

    public native static int StopSmartConnection();

    public native static int InitSmartConnection();
}
