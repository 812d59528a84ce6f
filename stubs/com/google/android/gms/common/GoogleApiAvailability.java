/*
 * Stand-in for Google Play services' GoogleApiAvailability: this host has no Play services, so
 * the check answers SERVICE_INVALID.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the context; Play services would inspect the device.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_INVALID;
    }
}
