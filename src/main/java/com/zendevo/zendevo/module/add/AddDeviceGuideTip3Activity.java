/*
 * Third step of the add-device guide. It shows a title and an animation, enables next only while
 * the agree box is checked, and passes the incoming intent on to AddCameraControl. onCreateContent
 * reads the camera type, sets the layout, then calls initViews. The activity joins
 * ActivityStack.activityList on create and leaves it in onDestroyContent.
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

public class AddDeviceGuideTip3Activity extends BaseActivity2 {
    @BindView(R.id.btn_add_camera_guide_next)
    Button btnAddCameraGuideNext;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.iv_add_guide_anim)
    ImageView iv_add_guide_anim;
    @BindView(R.id.chk_scannext_agree)
    CheckedTextView chk_scannext_agree;

    /**
     * EAddCameraType ordinal from the "add_camera_type" extra. It defaults to doorbell when the
     * extra is absent.
     */
    private int cameraType;

    private void initViews() {
        // Must run after setContentView, since the bound views come from the layout set there.
        ButterKnife.bind(this);
        navigate_title.setText(getString(R.string.add_device));
        // Only the doorbell type replaces the image. Other types keep the drawable from the
        // layout, which the cast below still requires to be an AnimationDrawable.
        if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_doorbell_guide_tip3_anim);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_add_guide_anim.getDrawable();
        animationDrawable.start();
    }

    @OnClick(value = {R.id.btn_add_camera_guide_next, R.id.btn_navigate_left, R.id.chk_scannext_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_camera_guide_next:
                // The received intent is forwarded with all its extras; only its target class is
                // changed.
                Intent intent = getIntent();
                intent.setClass(this, AddCameraControl.class);
                startActivity(intent);
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.chk_scannext_agree:
                // CheckedTextView does not toggle on click, so the state is flipped here. The next
                // button's enabled state then mirrors it, for example checked gives enabled.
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
        cameraType = this.getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
        setContentView(R.layout.add_device_guide_tip3);
        initViews();
        ActivityStack.activityList.add(this);
    }

    @Override
    protected void onDestroyContent() {
        // Pairs with the add in onCreateContent.
        ActivityStack.activityList.remove(this);
    }
}
