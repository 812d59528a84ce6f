package com.zendevo.zendevo.module.security;

import android.app.Activity;

/**
 * Unlocks the app with a fingerprint after it stayed two minutes in background.
 */
public class FingerprintUnlockActivity extends Activity {
}
