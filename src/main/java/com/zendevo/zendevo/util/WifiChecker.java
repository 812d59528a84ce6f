/*
 * Wraps a Context to report whether the active network is a connected Wi-Fi network and to open
 * the system Wi-Fi settings screen. The context is kept for the object's lifetime.
 */
package com.zendevo.zendevo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Whether the phone is on Wi-Fi, and the way to the Wi-Fi settings.
 */
public class WifiChecker {

    private final Context context;

    public WifiChecker(Context context) {
        this.context = context;
    }

    /** True when the active network is a connected Wi-Fi network. */
    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as not on Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network is checked, so Wi-Fi that is not the active network gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    public void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
