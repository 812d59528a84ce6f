package com.zendevo.zendevo.module.pay;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Details of the free smart-push service on offer (extra current_free_cloud_service).
 */
public class FreeSmartPushDetailActivity extends AppCompatActivity {
}
