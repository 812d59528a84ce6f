package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Choice of the kind of device to add.
 */
public class NewAddDeviceChoiceActivity extends AppCompatActivity {
}
