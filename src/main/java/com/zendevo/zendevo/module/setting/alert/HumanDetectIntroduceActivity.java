package com.zendevo.zendevo.module.setting.alert;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Introduces the human detection service and how to activate it.
 */
public class HumanDetectIntroduceActivity extends AppCompatActivity {
}
