/*
 * Opens the add-device menu. onCreateContent sets the layout, binds the views, sets the title and
 * hides the sensor and gateway rows, then joins ActivityStack.activityList. onViewClicked sends
 * the camera row to NewAddDeviceChoiceActivity, the sensor row to AddSensorTipActivity and the
 * gateway row to the gateway guide, and back finishes the screen. onDestroyContent leaves the
 * shared list again.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.module.smokesensor.AddSensorTipActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.xvimtech.XvimSmart.R;

public class AddDeviceChooseActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.rl_add_gatway)
    View rl_add_gatway;
    @BindView(R.id.rl_add_sensor)
    View rl_add_sensor;

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_add_device_choose);
        ButterKnife.bind(this);
        // initViews runs after ButterKnife.bind, since it relies on the bound title and rows.
        initViews();
        ActivityStack.activityList.add(this);
    }

    @Override
    protected void onDestroyContent() {
        ActivityStack.activityList.remove(this);
    }

    private void initViews() {
        navigateTitle.setText(R.string.tittle_add_device);

        // Both rows are GONE, so they cannot be tapped and only the camera row and back button are
        // reachable, although their click cases remain in onViewClicked.
        rl_add_sensor.setVisibility(View.GONE);
        rl_add_gatway.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_navigate_left, R.id.rl_add_camera, R.id.rl_add_sensor, R.id.rl_add_gatway})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.rl_add_camera:
                ActivityNavigator.startActivity(this, NewAddDeviceChoiceActivity.class, false);
                break;
            case R.id.rl_add_sensor:
                ActivityNavigator.startActivity(this, AddSensorTipActivity.class, false);
                break;
            case R.id.rl_add_gatway:
                ActivityNavigator.startActivity(this, AddGatwayConfigGuideFirActivity.class, false);
                break;
        }
    }
}
