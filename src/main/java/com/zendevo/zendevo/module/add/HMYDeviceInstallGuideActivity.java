/*
 * Shows the install-guide screen with a fixed title. The back button only closes this screen. The
 * confirm button closes it and then calls CameraUtils.finishAddDeviceActivities to leave the whole
 * add-device flow.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

public class HMYDeviceInstallGuideActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    @Override
    public void onCreateContent() {
        setContentView(R.layout.hmy_device_install_guide_view);
        // Binding must follow setContentView and come before the title update, or navigateTitle is
        // still null.
        ButterKnife.bind(this);

        navigateTitle.setText(R.string.hmy_device_install_guide_title);

    }

    @Override
    protected void onDestroyContent() {

    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_install_guide_ok:
                finish();
                CameraUtils.finishAddDeviceActivities();
                break;

        }
    }

}
