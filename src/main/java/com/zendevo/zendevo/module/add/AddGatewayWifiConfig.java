/*
 * Holds only the callback through which this step reports whether the network was found.
 */
package com.zendevo.zendevo.module.add;

/**
 * Wi-Fi step of adding a gateway.
 */
public class AddGatewayWifiConfig {

    /** Whether the gateway's network was found. */
    public interface WifiConfigCallback {
        void onResult(boolean found);
    }
}
