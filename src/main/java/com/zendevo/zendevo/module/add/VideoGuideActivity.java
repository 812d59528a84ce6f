package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Set-up guide videos.
 */
public class VideoGuideActivity extends AppCompatActivity {
}
