/*
 * Screen that shows how to reset the device before adding it. For four camera types it plays a
 * type-specific GIF and hides the still animation. Every other type, the default included, shows
 * the still animation and a sound tip instead. onCreateContent reads the type, sets the layout and
 * then calls initViews. The next button either goes on to Wi-Fi setup or closes this screen,
 * depending on an intent extra. The activity joins ActivityStack.activityList on create and leaves
 * it in onDestroyContent.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.xvimtech.XvimSmart.R;

import pl.droidsonroids.gif.GifImageView;

public class AddDeviceReset extends BaseActivity2 {
    /**
     * EAddCameraType ordinal from the "add_camera_type" extra. It defaults to the doorbell
     * ordinal, which falls into the else branch of initViews.
     */
    private int cameraType;
    @BindView(R.id.gif_reset_device)
    GifImageView gif_reset_device;
    @BindView(R.id.iv_add_doorbell_guide_anim)
    ImageView iv_add_doorbell_guide_anim;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.tv_add_device_reset_sound_tip)
    TextView tv_add_device_reset_sound_tip;

    private void initViews() {
        // Must follow setContentView, because the views are found in that layout.
        ButterKnife.bind(this);
        navigate_title.setText(getString(R.string.camera_advanced_setting_view_reset_device));
        // Each of these four branches sets its own GIF and hides the still image, leaving the
        // sound tip text as the layout provides it.
        if (cameraType == EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal()) {
            gif_reset_device.setImageResource(R.drawable.gif_reset_bulb_camera);
            iv_add_doorbell_guide_anim.setVisibility(View.GONE);
        } else if (cameraType == EAddCameraType.TYPE_HMY_BULLET_IPC.ordinal()) {
            gif_reset_device.setImageResource(R.drawable.gif_reset_bullet_camera);
            iv_add_doorbell_guide_anim.setVisibility(View.GONE);
        } else if (cameraType == EAddCameraType.TYPE_HMY_OUTDOOR_IPC.ordinal()) {
            gif_reset_device.setImageResource(R.drawable.gif_reset_outdoor_camera);
            iv_add_doorbell_guide_anim.setVisibility(View.GONE);
        } else if (cameraType == EAddCameraType.TYPE_HMY_SOLAR_IPC.ordinal()) {
            gif_reset_device.setImageResource(R.drawable.gif_reset_solar_camera);
            iv_add_doorbell_guide_anim.setVisibility(View.GONE);
        } else {
            iv_add_doorbell_guide_anim.setVisibility(View.VISIBLE);
            gif_reset_device.setVisibility(View.GONE);
            tv_add_device_reset_sound_tip.setText(R.string.hot_spot_device_reset_sound_tip);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's own reference to the GIF view after the base class has finished its
        // destroy handling.
        if (gif_reset_device != null) {
            gif_reset_device = null;
        }
    }

    @OnClick(value = {R.id.btn_add_doorbell_guide_next, R.id.btn_navigate_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_doorbell_guide_next:
                // Calling equals on the literal makes a missing extra, which reads as null, simply
                // compare false and take the finish path.
                if ("AddCameraWifiWayActivity".equals(getIntent().getStringExtra("AddDeviceReset_GO"))) {
                    // The received intent, with its camera type and other extras, is sent on to
                    // AddCameraWifiConfig. The method returns without finish, so this screen stays
                    // beneath the next one.
                    Intent intent = getIntent();
                    intent.setClass(this, AddCameraWifiConfig.class);
                    startActivity(intent);
                    return;
                }
                finish();
                return;
            case R.id.btn_navigate_left:
                finish();
                return;
            // Any other id is ignored. Only the two ids in @OnClick are wired to this method.
            default:
                return;
        }
    }

    @Override
    public void onCreateContent() {
        // The type must be read before initViews, because initViews chooses which views to show
        // from it.
        cameraType = getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
        setContentView(R.layout.add_device_reset);
        initViews();
        ActivityStack.activityList.add(this);
    }

    @Override
    protected void onDestroyContent() {
        // Balances the add in onCreateContent, so the shared list does not keep a destroyed
        // activity.
        ActivityStack.activityList.remove(this);
    }
}
