package com.zendevo.zendevo.module.security;

import android.app.Activity;

/**
 * Unlocks the app with the user's gesture after it stayed two minutes in background.
 */
public class GestureUnlockActivity extends Activity {
}
