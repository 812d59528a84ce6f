package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds a ring bell found by its IoT record.
 */
public class AddRingbellActivity extends AppCompatActivity {
}
