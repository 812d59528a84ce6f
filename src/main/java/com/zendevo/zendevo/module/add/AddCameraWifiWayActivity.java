/*
 * Shows the power-on step when a camera is added over Wi-Fi. onCreateContent sets the layout,
 * binds the views and registers the activity in ActivityStack.activityList. It then picks the
 * guide animation and tip for the camera type carried in the intent. Back closes the screen, and
 * both the "no hear" text and the wired button send the same intent on to AddDeviceReset.
 * onDestroyContent removes the activity from the shared list.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.xvimtech.XvimSmart.R;

import pl.droidsonroids.gif.GifImageView;

public class AddCameraWifiWayActivity extends BaseActivity2 {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.tv_add_camera_power_on_tip)
    TextView tv_add_camera_power_on_tip;
    @BindView(R.id.no_hear)
    TextView no_hear;
    @BindView(R.id.gif_device)
    GifImageView gif_device;

    private void showPowerOnGuide() {
        // The extra holds an EAddCameraType ordinal. When it is missing, TYPE_IPC is used, which
        // matches none of the branches below, so the layout's own animation and tip stay as they
        // are.
        int camera_type = getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        if (camera_type == EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal()) {
            // Only the indoor type also replaces the tip text; the outdoor, bullet and solar types
            // change the animation alone.
            gif_device.setImageResource(R.drawable.gif_power_on_bulb_camera);
            tv_add_camera_power_on_tip.setText(R.string.add_device_bulb_camera_power_on_tip);
        } else if (camera_type == EAddCameraType.TYPE_HMY_OUTDOOR_IPC.ordinal()) {
            gif_device.setImageResource(R.drawable.gif_power_on_outdoor_camera);
        } else if (camera_type == EAddCameraType.TYPE_HMY_BULLET_IPC.ordinal()) {
            gif_device.setImageResource(R.drawable.gif_power_on_bullet_camera);
        } else if (camera_type == EAddCameraType.TYPE_HMY_SOLAR_IPC.ordinal()) {
            gif_device.setImageResource(R.drawable.gif_power_on_solar_camera);
        }
        navigateTitle.setText(getString(R.string.add_device_power_on_title));
    }

    @OnClick({R.id.no_hear, R.id.btn_navigate_left, R.id.btn_add_wired})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            // Not hearing the power-on prompt leads to the same reset step as next.
            case R.id.no_hear:
            case R.id.btn_add_wired:
                // The activity's own intent is reused, so every extra this screen received, such
                // as add_camera_type, travels on. The AddDeviceReset_GO extra names this screen as
                // the sender.
                Intent intent = getIntent();
                intent.putExtra("AddDeviceReset_GO", "AddCameraWifiWayActivity");
                intent.setClass(this, AddDeviceReset.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_add_camera_wifi_way);
        // Binding must follow setContentView because the views are looked up in the layout just
        // set. showPowerOnGuide then depends on those bound fields being non-null.
        ButterKnife.bind(this);
        ActivityStack.activityList.add(this);
        showPowerOnGuide();
    }

    @Override
    protected void onDestroyContent() {
        ActivityStack.activityList.remove(this);
        if (gif_device!=null)
            gif_device = null;
    }
}
