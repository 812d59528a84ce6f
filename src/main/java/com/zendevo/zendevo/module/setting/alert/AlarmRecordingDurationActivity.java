/*
 * Lets the user pick how many seconds a camera records after an alarm: 10, 30, 60 or 120. On
 * creation it reads the current camera from the application's shared objects, loads the camera's
 * alarm record config and checks the matching radio button. Tapping a radio button immediately
 * sends a new config and closes the screen once the camera confirms. The pre-record flag and
 * pre-record seconds are only read on load and written back unchanged on save, so changing the
 * duration keeps them as the camera reported them.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonObject;
import lib.json.JsonException;

import java.util.HashMap;
import java.util.Map;

public class AlarmRecordingDurationActivity extends BaseActivity implements View.OnClickListener {

    private CameraCommandsImpl cameraApi;
    private Camera currentCamera;

    /**
     * Both default to 0 and stay 0 if loading fails or omits them, in which case a save sends 0
     * for both.
     */
    int preRecordEnabled = 0;
    int preRecordSecs = 0;

    @BindView(R.id.rb_secs_10)
    RadioButton rb_secs_10;

    @BindView(R.id.rb_secs_30)
    RadioButton rb_secs_30;

    @BindView(R.id.rb_secs_60)
    RadioButton rb_secs_60;

    @BindView(R.id.rb_secs_120)
    RadioButton rb_secs_120;

    @Override
    protected void onDestroyContent() {

    }

    @Override
    public void onCreateContent() {
        // currentCamera and cameraApi must be set before initView, which starts the config request
        // with them.
        currentCamera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        cameraApi = new CameraCommandsImpl();
        setContentView(R.layout.alarm_recording_duratio_activity);
        // Binding has to follow setContentView so the radio fields exist before
        // checkDurationOption touches them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.alarm_recording_duration);

        loadAlarmRecordConfig(currentCamera);
    }

    /**
     * Checks one option for a duration in seconds; for example 60 checks rb_secs_60, while 0 or 45
     * checks the 10 second option.
     */
    private void checkDurationOption(int alarmRecordSec) {
        switch (alarmRecordSec) {
            case 10:
                rb_secs_10.setChecked(true);
                break;
            case 30:
                rb_secs_30.setChecked(true);
                break;
            case 60:
                rb_secs_60.setChecked(true);
                break;
            case 120:
                rb_secs_120.setChecked(true);
                break;
            default:
                // Unknown durations fall back to the 10 second option
                rb_secs_10.setChecked(true);
                break;
        }
    }

    public void loadAlarmRecordConfig(Camera camera) {
        showLoading();
        cameraApi.getAlarmRecordConfig(camera, new CommandCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading("");
                // Stays 0 if recordSecs is absent, null or the response does not parse, which
                // selects the 10 second option below.
                int recordSecs = 0;
                Logger.debug("", "getAlarmRecordConfig" + response.toString());
                try {
                    JsonObject alarmRecordVO = new JsonObject(response.toString());
                    if (!alarmRecordVO.isNull("recordSecs")) {
                        recordSecs = alarmRecordVO.getInt("recordSecs");
                    }
                    if (!alarmRecordVO.isNull("isEnablePreRecord")) {
                        preRecordEnabled = alarmRecordVO.getInt("isEnablePreRecord");
                    }
                    if (!alarmRecordVO.isNull("preRecordSecs")) {
                        preRecordSecs = alarmRecordVO.getInt("preRecordSecs");
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }

                checkDurationOption(recordSecs);
            }

            @Override
            public void onTimeout() {
                hideLoading("");
            }

            @Override
            public void onError(Object result, int errorCode) {
                hideLoading("");
            }
        });
    }

    public void saveAlarmRecordConfig(Camera camera, int recordSecs) {
        showLoading();
        // Example: with pre-record loaded as 1 and 5, choosing 30 sends isEnablePreRecord 1,
        // preRecordSecs 5 and recordSecs 30.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("isEnablePreRecord", preRecordEnabled);
        params.put("preRecordSecs", preRecordSecs);
        params.put("recordSecs", recordSecs);
        String body = new JsonObject(params).toString();
        cameraApi.setAlarmRecordConfig(camera, body, new CommandCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading("");
                String body = response.toString();
                // The screen closes only after the camera accepts the config; on timeout or error
                // it stays open.
                finish();
                Logger.info("", "setAlarmRecordConfig" + body);
            }

            @Override
            public void onTimeout() {
                hideLoading("");
            }

            @Override
            public void onError(Object result, int errorCode) {
                hideLoading("");
            }
        });
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Each radio id maps to its duration in seconds and saves it at once; the back button
        // leaves without saving and slides the screen out to the right.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rb_secs_10:
                saveAlarmRecordConfig(currentCamera, 10);
                break;
            case R.id.rb_secs_30:
                saveAlarmRecordConfig(currentCamera, 30);
                break;
            case R.id.rb_secs_60:
                saveAlarmRecordConfig(currentCamera, 60);
                break;
            case R.id.rb_secs_120:
                saveAlarmRecordConfig(currentCamera, 120);
                break;
        }
    }
}
