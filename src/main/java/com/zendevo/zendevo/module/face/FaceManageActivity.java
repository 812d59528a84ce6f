package com.zendevo.zendevo.module.face;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Manages the faces the cloud's intelligent recognition knows for the user's cameras.
 */
public class FaceManageActivity extends AppCompatActivity {
}
