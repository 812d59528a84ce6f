package com.zendevo.zendevo.module.iot.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Last step of adding a ring bell.
 */
public class AddRingBellEndActivity extends AppCompatActivity {
}
