package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a set-up guide video.
 */
public class VideoGuidePlayActivity extends AppCompatActivity {
}
