package com.zendevo.zendevo.module.pay;

import android.app.Activity;

/**
 * Purchase page of cloud recording for a device (a system message without a jump type opens it).
 */
public class PurchaseCloudRecording extends Activity {
}
