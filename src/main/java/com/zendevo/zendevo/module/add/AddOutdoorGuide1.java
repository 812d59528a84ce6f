package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First step of the outdoor camera guide.
 */
public class AddOutdoorGuide1 extends AppCompatActivity {
}
