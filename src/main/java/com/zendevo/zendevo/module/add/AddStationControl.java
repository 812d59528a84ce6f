package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds a base station.
 */
public class AddStationControl extends AppCompatActivity {
}
