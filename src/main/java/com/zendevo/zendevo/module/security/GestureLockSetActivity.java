package com.zendevo.zendevo.module.security;

import android.app.Activity;

/**
 * Sets the gesture that unlocks the app.
 */
public class GestureLockSetActivity extends Activity {
}
