package com.zendevo.zendevo.module.login;

import android.app.Activity;

/**
 * Sign-in screen; MainActivity sends a signed-out user here.
 */
public class LoginActivity extends Activity {
}
