package com.zendevo.zendevo.module.pay;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Details of a free cloud-recording plan on offer (extra current_free_cloud_service).
 */
public class FreeCloudServiceDetailActivity extends AppCompatActivity {
}
