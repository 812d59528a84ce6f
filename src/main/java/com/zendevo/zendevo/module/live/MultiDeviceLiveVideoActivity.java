package com.zendevo.zendevo.module.live;

import android.app.Activity;

/**
 * Live video of several cameras at once.
 */
public class MultiDeviceLiveVideoActivity extends Activity {
}
