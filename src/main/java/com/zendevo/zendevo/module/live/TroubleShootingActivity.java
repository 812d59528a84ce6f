package com.zendevo.zendevo.module.live;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Help for a camera that keeps failing to connect.
 */
public class TroubleShootingActivity extends AppCompatActivity {
}
