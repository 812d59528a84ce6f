package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds the NVR kept in the app's object store.
 */
public class AddNVRControl extends AppCompatActivity {
}
