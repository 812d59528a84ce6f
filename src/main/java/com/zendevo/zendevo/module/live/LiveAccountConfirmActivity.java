package com.zendevo.zendevo.module.live;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks the user for a camera's user name and password after the camera refused them.
 */
public class LiveAccountConfirmActivity extends AppCompatActivity {
}
