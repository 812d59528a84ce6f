package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds the NVR kept in the app's object store (second NVR kind).
 */
public class AddFosNVRControl extends AppCompatActivity {
}
