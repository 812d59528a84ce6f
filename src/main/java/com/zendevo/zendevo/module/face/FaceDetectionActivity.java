package com.zendevo.zendevo.module.face;

import android.app.Activity;

/**
 * Family face settings.
 */
public class FaceDetectionActivity extends Activity {
}
