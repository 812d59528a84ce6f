package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Ring bell set-up tip.
 */
public class AddRingBellTip2Activity extends AppCompatActivity {
}
