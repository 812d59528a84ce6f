package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sound-wave Wi-Fi set-up of a ring bell.
 */
public class RingbellSoundWaveActivity extends AppCompatActivity {
}
