package com.zendevo.zendevo.module.cloudvideo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a camera's recordings of the day stored under "current_custom_date".
 */
public class CloudVideoPlayActivity extends AppCompatActivity {
}
