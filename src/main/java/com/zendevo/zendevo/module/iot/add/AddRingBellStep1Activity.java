package com.zendevo.zendevo.module.iot.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First step of adding a ring bell.
 */
public class AddRingBellStep1Activity extends AppCompatActivity {
}
