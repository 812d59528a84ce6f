package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Choice of how to add a bulb (HMY) camera.
 */
public class ChooseAddBulbCameraWayActivity extends AppCompatActivity {
}
