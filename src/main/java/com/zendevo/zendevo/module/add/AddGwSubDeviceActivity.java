/*
 * Lets the user name a sub-device that was just added to a gateway. onCreateContent binds the
 * views, takes a GatewaySensor stored in the application under "extra_gateway_sensor" and shows
 * its type in the success line. Checking a chip in the flow layout copies the chip's label into
 * the name field. On commit, submitSubDeviceName checks the name and sends a DeviceNameRequest for
 * the sensor's ivid. On success it writes the name into the sensor object and closes; on failure
 * it shows a message and stays open.
 */
package com.zendevo.zendevo.module.add;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.zendevo.zendevo.request.DeviceNameRequest;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.xvimtech.XvimSmart.R;

public class AddGwSubDeviceActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.tv_add_gw_sub_device_success)
    TextView tv_add_gw_sub_device_success;
    @BindView(R.id.et_gateway_sub_device_name)
    EditText et_gateway_sub_device_name;
    @BindView(R.id.fl_gateway_name)
    FlowLayout fl_gateway_name;

    private GatewaySensor gatewaySensor;

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_add_gw_sub_device);
        ButterKnife.bind(this);

        navigate_title.setText(R.string.gateway_add_sub_device);

        // May be null. In that case the success line keeps its layout text and every commit ends
        // in the failure toast in submitSubDeviceName.
        gatewaySensor = (GatewaySensor) ZendevoApplication.getInstance().getObject("extra_gateway_sensor", false);
        if (gatewaySensor != null) {
            tv_add_gw_sub_device_success.setText(String.format("%s %s", gatewaySensor.getDeviceTypeName(this), getString(R.string.add_iot_device_success_tip)));
        }
        // Checking a chip overwrites whatever was typed with that chip's label.
        fl_gateway_name.setOnCheckChangeListener(view ->
             fillNameFromCheckBox(view)
        );
    }

    @Override
    protected void onDestroyContent() {

    }

    private void fillNameFromCheckBox(View view) {
        CheckBox checkBox = (CheckBox) view;
        et_gateway_sub_device_name.setText(checkBox.getText().toString());
    }

    @OnClick({R.id.btn_gw_sub_device_name_commit, R.id.btn_navigate_left})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_gw_sub_device_name_commit:

                submitSubDeviceName();
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }

    private void submitSubDeviceName() {
        // Trimmed first, so a name made only of spaces counts as empty and is replaced by the
        // default sensor name.
        String name = et_gateway_sub_device_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.s_my_sensor);
        }

        if (!name.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")) {
            ToastUtil.showToast(R.string.alexa_devicename);
            return;
        }

        // Without a stored sensor there is no ivid to send the name for.
        if (gatewaySensor == null) {
            ToastUtil.showToast(R.string.camera_list_update_dev_name_fail);
            return;
        }
        showLoading();
        // A copy the callback can capture, since name is reassigned above and so is not
        // effectively final.
        String finalName = name;
        DeviceNameRequest deviceNameRequest = new DeviceNameRequest(gatewaySensor.getIvid(), name);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object obj) {
                // The sensor object takes the new name only after the server has accepted it.
                gatewaySensor.setDeviceName(finalName);
                hideLoading("");
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorTip) {
                hideLoading("");
                // Both come from BaseActivity and are checked because either can be null. The root
                // view is made visible before the message is shown in it, and the screen stays
                // open for another try.
                if (tipHelper != null && rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                    tipHelper.showMessage(rootView, R.string.camera_list_update_dev_name_fail);
                }
            }
        }, deviceNameRequest).build());
    }
}
