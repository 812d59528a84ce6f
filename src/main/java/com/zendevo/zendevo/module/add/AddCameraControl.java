package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds the chosen camera to the account.
 */
public class AddCameraControl extends AppCompatActivity {
}
