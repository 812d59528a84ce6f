package com.zendevo.zendevo.module.pay;

import android.app.Activity;

/**
 * Web page screen; the page comes in the redirectUrl extra.
 */
public class ThirdWebActivity extends Activity {
}
