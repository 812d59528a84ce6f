package com.zendevo.zendevo.module.add;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First step of the gateway set-up guide.
 */
public class AddGatwayConfigGuideFirActivity extends AppCompatActivity {
}
