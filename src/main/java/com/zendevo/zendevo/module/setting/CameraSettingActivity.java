/*
 * Builds the camera settings menu. onCreateContent inflates the layout and registers this activity
 * as the click listener of four rows. onClick then maps each row id to the settings screen it
 * starts. No extras are passed, so each target screen has to find the camera on its own.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.xvimtech.XvimSmart.R;

/**
 * The camera's settings menu, opened by the live screens after they stored the camera under
 * "global_current_camera"; each row opens a settings screen, which reads the camera from there.
 */
public class CameraSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreateContent() {
        // setContentView must run before the findViewById calls, which would otherwise find no
        // rows.
        setContentView(R.layout.activity_camera_setting);
        findViewById(R.id.rl_reset_device).setOnClickListener(this);
        findViewById(R.id.rl_cross_line_detection).setOnClickListener(this);
        findViewById(R.id.rl_ringtone).setOnClickListener(this);
        findViewById(R.id.rl_ring_notification).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids without a case are ignored; only the four rows registered in onCreateContent reach
        // this listener.
        switch (view.getId()) {
            case R.id.rl_reset_device:
                ActivityNavigator.startActivity(this, ResetDeviceActivity.class, false);
                break;
            case R.id.rl_cross_line_detection:
                ActivityNavigator.startActivity(this, CrossLineDetectionActivity.class, false);
                break;
            case R.id.rl_ringtone:
                ActivityNavigator.startActivity(this, RingtoneActivity.class, false);
                break;
            case R.id.rl_ring_notification:
                ActivityNavigator.startActivity(this, RingNotificationSettingActivity.class, false);
                break;
        }
    }
}
