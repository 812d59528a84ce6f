/*
 * Lets the user pick one of three face-recognition sensitivity levels for the current camera and
 * sends the choice to the device. Views are bound in onCreateContent. The device's stored level
 * comes as a serialized intent extra that onResume applies to the three check marks. A tap on a
 * row moves the check mark at once and sends a request keyed by the camera's MAC address. Success
 * closes the page with the back button's slide transition, and failure leaves it open.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.DeviceFaceSetting;
import com.zendevo.zendevo.request.SetFaceSensitivityRequest;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.xvimtech.XvimSmart.R;

public class IntelligentFaceSensitivityActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    @BindView(R.id.rl_sensitivity_low)
    View rl_sensitivity_low;
    @BindView(R.id.iv_sensitivity_low_check)
    ImageView iv_sensitivity_low_check;

    @BindView(R.id.rl_sensitivity_middle)
    View rl_sensitivity_middle;
    @BindView(R.id.iv_sensitivity_middle_check)
    ImageView iv_sensitivity_middle_check;

    @BindView(R.id.rl_sensitivity_high)
    View rl_sensitivity_high;
    @BindView(R.id.iv_sensitivity_high_check)
    ImageView iv_sensitivity_high_check;

    /**
     * Read from application-wide storage in onCreateContent; saveSensitivity sends nothing while
     * it is null.
     */
    private Camera camera;
    private DeviceFaceSetting deviceFaceSetting;
    private int sensitivityLevel = 1; // 人脸识别灵敏度等级(1-3) 1:高, 2:中, 3:低

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so the marks return to the intent's level whenever the page
        // comes back to the front; the check-mark views must already be bound.
        deviceFaceSetting = (DeviceFaceSetting) getIntent().getSerializableExtra("deviceFaceSetting");
        if (deviceFaceSetting != null) {
            setSensitivityLevel(deviceFaceSetting.getLevel());
        }
    }

    @Override
    public void onCreateContent() {
        camera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        // The layout must be set before binding because the binder finds the views in it, and the
        // title can be set only after binding fills navigateTitle.
        setContentView(R.layout.facedetection);
        ButterKnife.bind(this);

        initNavigationTitle();
    }

    @Override
    protected void onDestroyContent() {

    }

    private void initNavigationTitle() {
        navigateTitle.setText(getString(R.string.face));
    }

    @OnClick({R.id.btn_navigate_left, R.id.rl_sensitivity_low, R.id.rl_sensitivity_middle, R.id.rl_sensitivity_high})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            // Rows map inversely to levels, so the low row selects 3 and the high row 1; for
            // example, a tap on the middle row checks the middle mark, stores 2 and sends type 1
            // with level 2.
            case R.id.rl_sensitivity_low:
                setSensitivityLevel(3);
                saveSensitivity(camera, 1, sensitivityLevel);
                break;
            case R.id.rl_sensitivity_middle:
                setSensitivityLevel(2);
                saveSensitivity(camera, 1, sensitivityLevel);
                break;
            case R.id.rl_sensitivity_high:
                setSensitivityLevel(1);
                saveSensitivity(camera, 1, sensitivityLevel);
                break;
        }
    }

    /**
     * @param level 人脸识别灵敏度等级(1-3) 1:高, 2:中, 3:低
     */
    private void setSensitivityLevel(int level) {
        // Stored before the range check, so a value outside 1 to 3 is kept in sensitivityLevel but
        // leaves all three marks as they were.
        sensitivityLevel = level;
        if (level == 3) {  // 低
            iv_sensitivity_low_check.setVisibility(View.VISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
        } else if (level == 2) { // 中
            iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.VISIBLE);
            iv_sensitivity_high_check.setVisibility(View.INVISIBLE);
        } else if (level == 1) { // 高
            iv_sensitivity_low_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_middle_check.setVisibility(View.INVISIBLE);
            iv_sensitivity_high_check.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存人脸识别灵敏度, 成功后关闭页面
     */
    public void saveSensitivity(Camera camera, int type, final int level) {
        // Returns without a loading indicator or a request; the mark the caller just moved stays,
        // and the page stays open.
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }
        // Shown only once both checks pass, and hidden again in either callback below.
        showLoading();
        //设备id
        final String deviceId = camera.getMacAddr();
        // Every caller in this class passes type 1; level is final so the callbacks can use it.
        final SetFaceSensitivityRequest request = new SetFaceSensitivityRequest(deviceId, type, level);
        RequestManager.getInstance().sendRequest(
                RequestManager.createRequest(new RequestCallback() {

                    @Override
                    public void onSuccess(Request request, Object data) {
                        // Re-applies the sent level before closing; the reply data is not read.
                        hideLoading("");
                        setSensitivityLevel(level);
                        IntelligentFaceSensitivityActivity.this.finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }

                    @Override
                    public void onFailure(Request request, int errorCode, String msg) {
                        // On failure the page stays open, says so, and the device's level is checked again.
                        hideLoading("");
                        showRequestFailed();
                        if (deviceFaceSetting != null) {
                            setSensitivityLevel(deviceFaceSetting.getLevel());
                        }
                    }
                }, request).build());
    }
}
