/*
 * Second step of an add-device guide. It shows a title and an animation chosen by camera type, and
 * keeps the next button enabled only while the agree box is checked. Next passes the incoming
 * intent on to AddCameraWifiConfig. onCreateContent must read the camera type before initViews,
 * because initViews picks the drawable from it. The activity registers itself in
 * ActivityStack.activityList on create and removes itself in onDestroyContent.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.xvimtech.XvimSmart.R;

public class AddDeviceGuideTip2Activity extends BaseActivity2 {
    @BindView(R.id.btn_add_camera_guide_next)
    Button btnAddCameraGuideNext;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.iv_add_guide_anim)
    ImageView iv_add_guide_anim;
    @BindView(R.id.chk_scannext_agree)
    CheckedTextView chk_scannext_agree;
    /**
     * Holds an EAddCameraType ordinal taken from the "add_camera_type" extra.
     */
    private int cameraType;

    private void initViews() {
        // Binding has to follow setContentView in onCreateContent, because the views are looked up
        // in the layout just set. Until then every @BindView field is null.
        ButterKnife.bind(this);
        navigate_title.setText(getString(R.string.add_device));
        // Only doorbell, spotlight and floodlight choose a drawable. Any other type leaves
        // whatever image the layout already gave the view.
        if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_doorbell_guide_tip2_anim);
        } else if (cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_spotcam_guide_tip2_anim);
        } else if (cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_floodlight_guide_tip2_anim);
        }
        // The cast requires the current drawable, whichever branch set it, to be an
        // AnimationDrawable; start() then plays its frames.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_add_guide_anim.getDrawable();
        animationDrawable.start();
    }

    @OnClick(value = {R.id.btn_add_camera_guide_next, R.id.btn_navigate_left, R.id.chk_scannext_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_camera_guide_next:
                // Reusing the received intent keeps all of its extras, including add_camera_type,
                // for the next screen. Only the target class changes.
                Intent intent = getIntent();
                intent.setClass(this, AddCameraWifiConfig.class);
                startActivity(intent);
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.chk_scannext_agree:
                // CheckedTextView does not toggle itself when clicked, so the handler flips the
                // state here. The next button then follows the new state: unchecked, then a click,
                // gives checked and enabled.
                chk_scannext_agree.setChecked(!chk_scannext_agree.isChecked());
                if (chk_scannext_agree.isChecked())
                    btnAddCameraGuideNext.setEnabled(true);
                else
                    btnAddCameraGuideNext.setEnabled(false);
                break;
        }
    }

    @Override
    public void onCreateContent() {
        // Without the extra, the type defaults to the doorbell ordinal, which selects the doorbell
        // animation.
        cameraType = getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
        setContentView(R.layout.add_device_guide_tip2);
        initViews();
        // Removed again in onDestroyContent.
        ActivityStack.activityList.add(this);
    }

    @Override
    protected void onDestroyContent() {
        // Balances the add in onCreateContent, so the shared list does not keep a destroyed
        // activity.
        ActivityStack.activityList.remove(this);
    }
}
