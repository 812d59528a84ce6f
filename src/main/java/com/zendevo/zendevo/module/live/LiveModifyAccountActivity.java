package com.zendevo.zendevo.module.live;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks the user to set a new password for a camera that still has the default one.
 */
public class LiveModifyAccountActivity extends AppCompatActivity {
}
