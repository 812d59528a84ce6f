package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Choice of how to connect the camera.
 */
public class AddCameraChooseWay extends AppCompatActivity {
}
