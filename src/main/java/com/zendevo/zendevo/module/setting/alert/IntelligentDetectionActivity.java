/*
 * Settings screen for a camera's alarm detection: motion or PIR detection, human and face modes,
 * sensitivity, trigger interval, linkage switches, cloud smart switches and the alarm push
 * interval. onCreateContent takes the camera from the application object store and binds the
 * views, and initView sets the capability flags, then each onResume asks AlertPresenter for the
 * current configs. Results come back through the AlertView callbacks, which store them in fields
 * and redraw through refreshMotionView or refreshPirView. User actions in onClick and the radio
 * listener edit the camera's cached configs and send them back, with showLoading paired with
 * refreshPage. checkedModeId holds the active detection mode and is read by turnOffCheckedMode
 * before each change of mode.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.OptionPickerDialog;
import com.zendevo.zendevo.common.userwidget.dialog.HelpDialog;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.db.CameraStorage;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.DeviceFaceSetting;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.MessageFilter;
import com.zendevo.zendevo.entity.SmartSwitch;
import com.zendevo.zendevo.module.face.FaceManageActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.setting.AlarmAreaSettingActivity;
import com.zendevo.zendevo.module.setting.AlarmTwoAreaSettingActivity;
import com.zendevo.zendevo.module.setting.DoorbellAlarmAreaSettingActivity;
import com.zendevo.zendevo.module.setting.adapter.SmartSwitchAdapter;
import com.zendevo.zendevo.module.setting.presenter.AlertPresenter;
import com.zendevo.zendevo.module.setting.view.AlertView;
import com.zendevo.zendevo.request.GetAlarmIntervalRequest;
import com.zendevo.zendevo.request.SetMessageFilterRequest;
import com.zendevo.zendevo.request.SetSmartSwitchRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.EventTracker;
import com.ellara.sdk.ipc.FaceDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionPIRDetectConfig;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IntelligentDetectionActivity extends BaseActivity implements View.OnClickListener, AlertView {
    private static final String TAG = "IntelligentDetectionActivity";
    @BindView(R.id.alarm_off_warning_signal)
    TextView alarm_off_warning_signal;
    @BindView(R.id.rl_alarm_settings_help_local)
    RelativeLayout rl_alarm_settings_help_local;
    @BindView(R.id.rl_cloud_intelligent_detection)
    View rl_cloud_intelligent_detection;
    @BindView(R.id.item_face_sensitivity)
    View item_face_sensitivity;
    @BindView(R.id.item_device_face_sensitivity)
    View item_device_face_sensitivity;
    @BindView(R.id.ll_alert_setting)
    View ll_alert_setting;
    @BindView(R.id.item_cloud_face)
    View item_cloud_face;
    @BindView(R.id.tv_face_sensitivity)
    TextView tv_face_sensitivity;
    @BindView(R.id.tv_device_face_sensitivity)
    TextView tv_device_face_sensitivity;
    @BindView(R.id.rb_intelligent_human_detect)
    RadioButton rb_intelligent_human_detect;
    @BindView(R.id.rb_intelligent_face_detect)
    RadioButton rb_intelligent_face_detect;
    @BindView(R.id.rb_intelligent_motion_detect)
    RadioButton rb_intelligent_motion_detect;
    @BindView(R.id.ly_motion_alarm_warning)
    View ly_motion_alarm_warning;
    @BindView(R.id.tb_detection)
    ToggleButton tb_detection;
    @BindView(R.id.tb_detection_human)
    ToggleButton tb_detection_human;
    @BindView(R.id.tb_smarttrackingconfig)
    ToggleButton tb_smarttrackingconfig;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ly_human_recognition)
    View ly_human_recognition;
    @BindView(R.id.ly_vehicle_recognition)
    View ly_vehicle_recognition;
    @BindView(R.id.ly_alarm_push_interval)
    View ly_alarm_push_interval;
    @BindView(R.id.tv_alarm_push_interval)
    TextView tv_alarm_push_interval;
    @BindView(R.id.tb_human_recognition)
    ToggleButton tb_human_recognition;
    @BindView(R.id.tb_vehicle_recognition)
    ToggleButton tb_vehicle_recognition;
    /**
     * Command interface created in initView. The linkage and alarm-linkage sends use it directly
     * instead of going through the presenter.
     */
    CameraCommands cameraConfigApi;
    @BindView(R.id.rg_motion_detection)
    RadioGroup rg_motion_detection;
    @BindView(R.id.item_alarm_recording_duration)
    View item_alarm_recording_duration;
    @BindView(R.id.tv_recording_duration)
    TextView tv_recording_duration;
    @BindView(R.id.tv_sensitivity_desc)
    TextView tv_sensitivity_desc;
    @BindView(R.id.line)
    View line;
    /**
     * Created and attached in initView and detached in onDestroyContent. Every request made
     * through it answers through one of the AlertView methods of this class.
     */
    private AlertPresenter alertPresenter;
    @BindView(R.id.rl_intelligent_human_detect)
    View rl_intelligent_human_detect;
    @BindView(R.id.rl_smarttrackingconfig)
    View rl_smarttrackingconfig;
    @BindView(R.id.ly_white_light_linkage)
    View ly_white_light_linkage;
    @BindView(R.id.tb_white_light_linkage)
    ToggleButton tb_white_light_linkage;
    /**
     * Camera object read from the application store under "global_current_camera". The detect
     * configs cached on it are what the send calls push to the device, so the click handlers edit
     * them in place before sending.
     */
    private Camera camera;
    /**
     * Latest configs reported by the presenter. They stay null until their first callback arrives,
     * and the refresh methods skip any block whose config is still null.
     */
    private MotionDetectConfig motionConfig;
    private MotionPIRDetectConfig pirConfig;
    private FaceDetectConfig faceConfig;
    private PedestrianDetectConfig humanConfig;
    private DeviceFaceSetting faceSetting;
    private CurrentCloudServcer currentCloudServer;
    private ECloudServiceStatus cloudServiceStatus;
    private SmartSwitchAdapter smartSwitchAdapter;
    /**
     * Copied from the camera in onGetDeviceFaceSetting. While true, choosing face or human mode
     * first shows a confirmation dialog instead of switching at once.
     */
    private boolean intelligentCloud = false;
    /**
     * Human detection status reported by showPedestrianDetectConfigView, -1 until that call. Only
     * the value 3 lets human detection be switched on directly; any other value sends the user to
     * the introduce screen instead.
     */
    private int humanDetectStatus = -1;
    /**
     * Sent as the "direct_event" extra when the human detection introduce screen opens.
     */
    private int humanDetectEventType = 2;
    /**
     * When this equals the event type passed to openHumanDetectIntroduce and currentCloudServer is
     * set, the introduce screen also gets the "active_cloud_service" extra.
     */
    private int activeCloudEvent = 3;
    @BindView(R.id.tv_white_light_linkage)
    TextView tv_white_light_linkage;
    @BindView(R.id.tb_alarm_linkage)
    ToggleButton tb_alarm_linkage;
    @BindView(R.id.ly_alarm_linkage)
    View ly_alarm_linkage;
    @BindView(R.id.ly_specify_detect_area)
    View ly_specify_detect_area;
    @BindView(R.id.tv_detect_area)
    TextView tv_detect_area;
    @BindView(R.id.tv_triggered_interval)
    TextView tv_triggered_interval;
    @BindView(R.id.tv_schedule_time)
    TextView tv_schedule_time;
    @BindView(R.id.tv_sensitivity)
    TextView tv_sensitivity;
    @BindView(R.id.rl_schedule)
    View rl_schedule;
    @BindView(R.id.item_triggered_interval)
    View item_triggered_interval;
    /**
     * Capability flags set once in initView. Hotspot devices force the first three to false
     * whatever the camera reports.
     */
    private boolean supportsPedestrianDetect = false;
    private boolean supportsHumanRecognition = false;
    private boolean supportsVehicleRecognition = false;
    private boolean supportsFaceDetect = false;
    /**
     * Radio button id of the active detection mode, 0 for none. refreshMotionView recomputes it
     * and checks the group with it, and the cancel paths of both confirmation dialogs check it
     * again to undo a radio change.
     */
    private int checkedModeId = 0;


    /**
     * Called once from initView, after the radio buttons have their labels and visibility.
     */
    private void bindMotionListener() {
        this.rg_motion_detection.setOnCheckedChangeListener((group, optionId) -> onMotionModeChanged(group, optionId));
    }


    /**
     * Fills the linkage toggles, sensitivity, trigger interval, schedule and detect area rows from
     * one motion config. A null config changes nothing. With syncPir it may also rewrite the
     * config's alarm flags and send them to the device.
     */
    private void applyMotionConfig(MotionDetectConfig config, boolean syncPir) {
        if (config == null) {
            return;
        }
        // linkage is a bit mask in which bit 0 is the alarm linkage and bit 8 the white light
        // linkage; the toggles in onClick add or subtract 1 and 256 to flip these same bits.
        this.tb_alarm_linkage.setChecked(CameraUtils.getBit(config.linkage, 0) == 1);
        this.tb_white_light_linkage.setChecked(CameraUtils.getBit(config.linkage, 8) == 1);
        updateMotionSensitivityText(config);
        // Only the five device values the triggered-interval picker writes (0, 5, 10, 25, 55) are
        // shown as they are. A negative value is clamped to 0, and any other value is shown as 10.
        int triggerInterval = Math.max(config.triggerInterval, 0);
        if (triggerInterval != 0 && triggerInterval != 5 && triggerInterval != 10 && triggerInterval != 25 && triggerInterval != 55) {
            triggerInterval = 10;
        }
        // The shown seconds are the device value plus 5, so 25 shows as 30 seconds and an unknown
        // value such as 7 shows as 15.
        this.tv_triggered_interval.setText((triggerInterval + 5) + getResources().getString(R.string.second));
        this.tv_schedule_time.setText(CameraUtils.getScheduleText(this, config.schedule));
        // Doorbells leave the detect area text untouched here, since their area is set on a
        // separate screen.
        if (!CameraUtils.isDoorbell(this.camera)) {
            if (config.area_object != null) {
                // With the new alarm protocol and more than one area object the two-area check is
                // used; otherwise only the single area decides full or partial screen.
                if (CameraUtils.isNewAlarmProtocol(this.camera) && config.area_object.length > 1) {
                    this.tv_detect_area.setText(CameraUtils.isTwoAreaFullScreen(config) ? getResources().getString(R.string.detect_area_fullscreen) : getResources().getString(R.string.detect_area_somescreen));
                } else {
                    this.tv_detect_area.setText(CameraUtils.isAreaFullScreen(config) ? getResources().getString(R.string.detect_area_fullscreen) : getResources().getString(R.string.detect_area_somescreen));
                }
            } else if (config.area_array != null) {
                // The old protocol always uses a 10 by 10 grid; the new protocol takes the grid
                // size from the config.
                int rowCount = 10;
                int colCount;
                if (CameraUtils.isNewAlarmProtocol(this.camera)) {
                    // A missing row or column count falls back to the 18x22 grid
                    rowCount = config.rowNumber;
                    if (rowCount != 0) {
                        colCount = config.colNumber;
                        if (colCount == 0) {
                            rowCount = 18;
                            colCount = 22;
                        }
                    } else {
                        rowCount = 18;
                        colCount = 22;
                    }
                } else {
                    colCount = 10;
                }
                this.tv_detect_area.setText(CameraUtils.isAreaArrayFullScreen(config.area_array, rowCount, colCount) ? getResources().getString(R.string.detect_area_fullscreen) : getResources().getString(R.string.detect_area_somescreen));
            }
        }
        // Runs only when exactly one of moveAlarmEnable and pirAlarmEnable is 1, as XOR gives 1
        // for the pairs 1/0 and 0/1. For example move 1 and pir 0 become both 1, the config is
        // stored on the camera and sent without a callback. Both 0 or both 1 leave the config
        // alone.
        if (syncPir && (config.moveAlarmEnable ^ config.pirAlarmEnable) == 1) {
            config.moveAlarmEnable = 1;
            config.pirAlarmEnable = 1;
            this.camera.getDetectConfig().setMotionDetectConfig(config);
            this.cameraConfigApi.setMotionDetectConfig(this.camera, null);
        }
        // The motion warning row shows only when the schedule text equals the schedule_close
        // string.
        updateMotionWarningVisibility(CameraUtils.getScheduleText(this, config.schedule));
    }


    /**
     * Rebuilds the non-PIR page from motionConfig, then humanConfig, then faceConfig. Each later
     * block can overwrite checkedModeId, so an enabled face detection wins over human detection,
     * and human over plain motion. The result then checks the radio group and syncs the human
     * toggle and the smart tracking row.
     */
    private void refreshMotionView() {
        if (this.motionConfig != null) {
            // getEnable is passed whether the product has PIR detection, so the same config is
            // read differently on PIR and non-PIR products.
            if (this.motionConfig.getEnable(this.camera.getProductAllInfo().isEnablePIRDetect == 1)) {
                this.tb_detection.setChecked(true);
                this.ll_alert_setting.setVisibility(View.VISIBLE);
                updateSmartView();
                applyMotionConfig(this.motionConfig, this.camera.getProductAllInfo().isEnablePIRDetect == 1);
                // With human or vehicle recognition supported, the mode falls back to motion only
                // when neither the human nor the car alarm is on; otherwise checkedModeId keeps
                // its earlier value.
                if (this.supportsHumanRecognition || this.supportsVehicleRecognition) {
                    this.rl_alarm_settings_help_local.setVisibility(View.VISIBLE);
                    this.ly_human_recognition.setVisibility(this.supportsHumanRecognition ? View.VISIBLE : View.GONE);
                    this.tb_human_recognition.setChecked(this.motionConfig.humanAlarmEnable == 1);
                    this.ly_vehicle_recognition.setVisibility(this.supportsVehicleRecognition ? View.VISIBLE : View.GONE);
                    this.tb_vehicle_recognition.setChecked(this.motionConfig.carAlarmEnable == 1);
                    if (!(this.motionConfig.carAlarmEnable == 1 || this.motionConfig.humanAlarmEnable == 1)) {
                        this.checkedModeId = R.id.rb_intelligent_motion_detect;
                    }
                } else {
                    this.checkedModeId = R.id.rb_intelligent_motion_detect;
                }
                // The record duration is asked for on every redraw with detection on; the answer
                // arrives through showRecordDuration.
                this.alertPresenter.getAlarmRecordDuration(this.camera);
                this.alarm_off_warning_signal.setVisibility(View.GONE);
            } else {
                this.tb_detection.setChecked(false);
                this.rg_motion_detection.setVisibility(View.GONE);
                this.ll_alert_setting.setVisibility(View.GONE);
                this.alarm_off_warning_signal.setVisibility(View.VISIBLE);
            }
        }
        // The human block needs both support and a reported config. It only picks a mode when
        // motion detection is on, and hides the radio group when it is off.
        if (this.supportsPedestrianDetect && this.humanConfig != null) {
            if (this.motionConfig != null && this.motionConfig.getEnable(this.camera.getProductAllInfo().isEnablePIRDetect == 1)) {
                updateSmartView();
                // Human mode is picked only when the device config has it enabled and
                // cloudServiceStatus is not NO_SERVER; in that case the motion warning is also
                // hidden.
                if (1 == this.humanConfig.isEnable && this.cloudServiceStatus != ECloudServiceStatus.NO_SERVER) {
                    this.checkedModeId = R.id.rb_intelligent_human_detect;
                    this.ly_motion_alarm_warning.setVisibility(View.GONE);
                } else {
                    this.checkedModeId = R.id.rb_intelligent_motion_detect;
                }
            } else {
                this.rg_motion_detection.setVisibility(View.GONE);
            }
        }
        // The device face sensitivity row starts hidden on every call and is shown again only when
        // face detection is enabled.
        this.item_device_face_sensitivity.setVisibility(View.GONE);
        if (this.supportsFaceDetect && this.faceConfig != null) {
            if (1 == this.faceConfig.isEnable) {
                updateSmartView();
                this.tb_detection.setChecked(true);
                // Face mode hides the general alert settings, because face detection has its own
                // sensitivity row, which opens AlertSensitivityActivity.
                this.ll_alert_setting.setVisibility(View.GONE);
                this.item_device_face_sensitivity.setVisibility(View.VISIBLE);
                updateFaceSensitivityText(this.faceConfig);
                this.checkedModeId = R.id.rb_intelligent_face_detect;
            } else {
                this.item_face_sensitivity.setVisibility(View.GONE);
            }
        }
        // check fires the radio listener, but onMotionModeChanged ignores it because the button is
        // not pressed.
        this.rg_motion_detection.check(this.checkedModeId);
        if (this.checkedModeId == R.id.rb_intelligent_human_detect) {
            this.tb_detection_human.setChecked(true);
            this.rl_smarttrackingconfig.setVisibility(!CameraUtils.isSupportSmartTracking(this.camera) ? View.GONE : View.VISIBLE);
        } else {
            this.tb_detection_human.setChecked(false);
            this.rl_smarttrackingconfig.setVisibility(View.GONE);
        }
        this.tv_sensitivity_desc.setText(R.string.detection_sensitivity);
        // The cloud face sensitivity row ends hidden after every call, whatever the blocks above
        // did.
        this.item_face_sensitivity.setVisibility(View.GONE);
        refreshLinkageVisibility(true);
    }


    /**
     * PIR counterpart of refreshMotionView for battery cameras. When PIR is on, the human toggle
     * follows isHumanFilter, and the schedule, area and interval rows follow each PIR capability.
     * It also fetches the record duration and the separate alarm linkage state.
     */
    private void refreshPirView() {
        if (this.pirConfig != null) {
            if (this.pirConfig.isPirEnable == 1) {
                this.alarm_off_warning_signal.setVisibility(View.GONE);
                this.tb_detection.setChecked(true);
                this.ll_alert_setting.setVisibility(View.VISIBLE);
                this.rl_intelligent_human_detect.setVisibility(View.VISIBLE);
                if (this.pirConfig.isHumanFilter == 1) {
                    this.tb_detection_human.setChecked(true);
                    this.rl_smarttrackingconfig.setVisibility(CameraUtils.isSupportSmartTracking(this.camera) ? View.VISIBLE : View.GONE);
                } else {
                    this.tb_detection_human.setChecked(false);
                    this.rl_smarttrackingconfig.setVisibility(View.GONE);
                }
                updatePirSensitivityText(this.pirConfig);
                this.rl_schedule.setVisibility(CameraUtils.isSupportPirSchedule(this.camera) ? View.VISIBLE : View.GONE);
                this.ly_specify_detect_area.setVisibility(CameraUtils.isSupportPirDetectArea(this.camera) ? View.VISIBLE : View.GONE);
                this.item_triggered_interval.setVisibility(CameraUtils.isSupportPirTriggerInterval(this.camera) ? View.VISIBLE : View.GONE);
                this.alertPresenter.getAlarmRecordDuration(this.camera);
                loadAlarmLinkageConfig();
            } else {
                this.tb_detection.setChecked(false);
                this.rg_motion_detection.setVisibility(View.GONE);
                this.ll_alert_setting.setVisibility(View.GONE);
                this.rl_intelligent_human_detect.setVisibility(View.GONE);
                this.alarm_off_warning_signal.setVisibility(View.VISIBLE);
            }
        }
        refreshLinkageVisibility(true);
    }


    /**
     * Sends the cached motion config whose bit 8 onClick has already flipped, after passing the
     * linkage through CameraUtils.normalizeLinkage. On error or timeout the toggle is flipped
     * back. Every callback ends in refreshPage, which hides the loading shown here.
     */
    private void toggleWhiteLightLinkage() {
        if (!(this.camera == null || this.camera.getProductAllInfo() == null)) {
            showLoading();
            if (!(this.camera.getDetectConfig() == null || this.camera.getDetectConfig().getMotionDetectConfig() == null)) {
                MotionDetectConfig motionDetectConfig = this.camera.getDetectConfig().getMotionDetectConfig();
                motionDetectConfig.linkage = CameraUtils.normalizeLinkage(this.camera.getDetectConfig().getMotionDetectConfig().linkage);
                this.cameraConfigApi.setMotionDetectConfig(this.camera, new CommandCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        IntelligentDetectionActivity.this.refreshPage();
                    }


                    @Override
                    public void onError(Object result, int errorCode) {
                        IntelligentDetectionActivity.this.tb_white_light_linkage.setChecked(!IntelligentDetectionActivity.this.tb_white_light_linkage.isChecked());
                        IntelligentDetectionActivity.this.refreshPage();
                    }


                    @Override
                    public void onTimeout() {
                        IntelligentDetectionActivity.this.tb_white_light_linkage.setChecked(!IntelligentDetectionActivity.this.tb_white_light_linkage.isChecked());
                        IntelligentDetectionActivity.this.refreshPage();
                    }
                });
            }
        }
    }


    /**
     * Offers 1, 3, 5, 10 and 30 minutes, and the selected position maps to the same minute count
     * for setAlarmPushInterval.
     */
    private void showAlarmPushIntervalPicker(TextView textView) {
        final String[] options = new String[]{1 + " " + getString(R.string.activity_reboot_time_minute), 3 + " " + getString(R.string.s_minutes), 5 + " " + getString(R.string.s_minutes), 10 + " " + getString(R.string.s_minutes), 30 + " " + getString(R.string.s_minutes)};
        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(this, options, getString(R.string.alarm_push_interval));
        optionPickerDialog.showAtLocation(findViewById(R.id.ly), 81, 0, 0);
        optionPickerDialog.setBackgroundAlpha(this, 0.5f);
        optionPickerDialog.setOnOptionSelectListener(new OptionPickerDialog.OnOptionSelectListener() {

            @Override
            public void onOptionSelected(int position) {
                int minutes;
                switch (position) {
                    case 0:
                        minutes = 1;
                        break;
                    case 1:
                        minutes = 3;
                        break;
                    case 2:
                        minutes = 5;
                        break;
                    case 3:
                        minutes = 10;
                        break;
                    case 4:
                        minutes = 30;
                        break;
                    default:
                        minutes = 0;
                        break;
                }
                IntelligentDetectionActivity.this.setAlarmPushInterval(IntelligentDetectionActivity.this.camera, minutes);
                // The row text changes at once, before the send result is known;
                // setAlarmPushInterval only hides the loading on failure.
                textView.setText(options[position]);
            }
        });
        // Preselects the option whose text equals the row's current text; with no match the picker
        // keeps its default selection.
        String current = textView.getText().toString();
        if (!TextUtils.isEmpty(current)) {
            int index = 0;
            while (index < options.length) {
                if (current.equals(options[index])) {
                    optionPickerDialog.setSelectedIndex(index);
                }
                index++;
            }
        }
    }


    /**
     * Positions 0, 1 and 2 go straight to setSensitivity as codes, the same codes
     * updateMotionSensitivityText and updatePirSensitivityText show as low, medium and high. The
     * lower and lowest codes 3 and 4 are not offered, so a row showing one of them gets no
     * preselection.
     */
    private void showSensitivityPicker(TextView textView) {
        final String[] options = new String[]{getString(R.string.low), getString(R.string.medium), getString(R.string.high)};
        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(this, options, getString(R.string.detection_sensitivity));
        optionPickerDialog.showAtLocation(findViewById(R.id.ly), 81, 0, 0);
        optionPickerDialog.setBackgroundAlpha(this, 0.5f);
        optionPickerDialog.setOnOptionSelectListener(new OptionPickerDialog.OnOptionSelectListener() {

            @Override
            public void onOptionSelected(int position) {
                IntelligentDetectionActivity.this.setSensitivity(position);
                textView.setText(options[position]);
            }
        });
        String current = textView.getText().toString();
        if (!TextUtils.isEmpty(current)) {
            int index = 0;
            while (index < 3) {
                if (current.equals(options[index])) optionPickerDialog.setSelectedIndex(index);
                index++;
            }
        }
    }


    /**
     * Non-cancelable prompt shown when a smart switch is toggled without the intelligent cloud
     * service. Buy opens the purchase page through openCloudPurchase, and only the cancel button
     * dismisses the dialog.
     */
    private void showCloudServiceDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        final TextView cancelButton = dialog.findViewById(R.id.delete_cancel);
        TextView okButton = dialog.findViewById(R.id.delete_ok);
        ImageView imageView = dialog.findViewById(R.id.image);
        imageView.setVisibility(View.VISIBLE);
        TextView titleView = dialog.findViewById(R.id.tv_delete_title);
        imageView.setImageResource(R.drawable.my_plan_cloud_logo);
        dialog.setCancelable(false);
        okButton.setText(R.string.intelligent_recognition_buy);
        titleView.setText(R.string.not_cloud_service_dialog_tip);
        okButton.setOnClickListener(view -> openCloudPurchase(view));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Picker positions map to the device values 0, 5, 10, 25 and 55, the only values
     * applyMotionConfig shows as they are; the row then shows the option text, for example
     * position 3 shows 30 seconds and sends 25.
     */
    private void showTriggeredIntervalPicker(TextView textView) {
        int index = 0;
        final String[] options = new String[]{getString(R.string.secs_5), getString(R.string.secs_10), getString(R.string.secs_15), getString(R.string.secs_30), getString(R.string.secs_60)};
        final OptionPickerDialog optionPickerDialog = new OptionPickerDialog(this, options, getString(R.string.s_triggered_interval));
        optionPickerDialog.showAtLocation(findViewById(R.id.ly), 81, 0, 0);
        optionPickerDialog.setBackgroundAlpha(this, 0.5f);
        optionPickerDialog.setOnOptionSelectListener(new OptionPickerDialog.OnOptionSelectListener() {

            @Override
            public void onOptionSelected(int position) {
                // The device stores the trigger interval as the shown seconds minus 5
                int triggerInterval = 0;
                switch (position) {
                    case 0:
                        triggerInterval = 0;
                        break;
                    case 1:
                        triggerInterval = 5;
                        break;
                    case 2:
                        triggerInterval = 10;
                        break;
                    case 3:
                        triggerInterval = 25;
                        break;
                    case 4:
                        triggerInterval = 55;
                        break;
                }
                IntelligentDetectionActivity.this.setTriggerInterval(triggerInterval);
                textView.setText(options[position]);
            }
        });
        String current = textView.getText().toString();
        if (!TextUtils.isEmpty(current)) {
            while (index < 5) {
                if (current.equals(options[index])) {
                    optionPickerDialog.setSelectedIndex(index);
                }
                index++;
            }
        }
    }


    /**
     * With visible false both linkage rows are hidden. With true, the white light row is decided
     * only for non-battery cameras whose model is not 10514, and those cameras keep their current
     * visibility. It shows when some white light, linkage or siren capability is present and white
     * light linkage is supported. The alarm linkage row shows on alarm linkage support or a
     * linkage or siren model uid.
     */
    private void refreshLinkageVisibility(boolean visible) {
        if (this.camera != null && this.ly_white_light_linkage != null) {
            if (visible) {
                if (!CameraUtils.isBatteryCamera(this.camera) && this.camera.getProductAllInfo().model != 10514) {
                    this.ly_white_light_linkage.setVisibility(!(CameraUtils.isSupportWhiteLight(this.camera) || CameraUtils.isLinkageModelUid(this.camera.getIpcUid()) || CameraUtils.isSirenModelUid(this.camera.getIpcUid())) || !CameraUtils.isSupportWhiteLightLinkage(this.camera) ? View.GONE : View.VISIBLE);
                }
                this.ly_alarm_linkage.setVisibility((CameraUtils.isSupportAlarmLinkage(this.camera) || CameraUtils.isLinkageModelUid(this.camera.getIpcUid()) || CameraUtils.isSirenModelUid(this.camera.getIpcUid())) ? View.VISIBLE : View.GONE);
                return;
            }
            this.ly_white_light_linkage.setVisibility(View.GONE);
            this.ly_alarm_linkage.setVisibility(View.GONE);
        }
    }


    /**
     * Confirmation for face mode while intelligentCloud is true. Confirm runs
     * confirmFaceDetectSwitch with the chosen radio id; give up runs cancelFaceDetectSwitch, which
     * puts the radio back on the previous mode.
     */
    private void showOpenFaceDetectDialog(final int checkId) {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        final TextView cancelButton = dialog.findViewById(R.id.delete_cancel);
        TextView okButton = dialog.findViewById(R.id.delete_ok);
        TextView titleView = dialog.findViewById(R.id.tv_delete_title);
        okButton.setText(R.string.schedule_confirm);
        cancelButton.setText(R.string.s_give_up);
        titleView.setText(R.string.intelligent_recognition_open_face_detect);
        okButton.setOnClickListener(view -> confirmFaceDetectSwitch(dialog, checkId, view));
        cancelButton.setOnClickListener(view -> cancelFaceDetectSwitch(dialog, view));
    }


    /**
     * Same confirmation flow as the face dialog, for human mode, routed to
     * confirmHumanDetectSwitch and cancelHumanDetectSwitch.
     */
    private void showOpenHumanDetectDialog(final int checkId) {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        final TextView cancelButton = dialog.findViewById(R.id.delete_cancel);
        TextView okButton = dialog.findViewById(R.id.delete_ok);
        TextView titleView = dialog.findViewById(R.id.tv_delete_title);
        okButton.setText(R.string.schedule_confirm);
        cancelButton.setText(R.string.s_give_up);
        titleView.setText(R.string.intelligent_recognition_open_human_detect);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                IntelligentDetectionActivity.this.confirmHumanDetectSwitch(dialog, checkId, view);
            }
        });
        cancelButton.setOnClickListener(view -> cancelHumanDetectSwitch(dialog, view));
    }


    /**
     * Runs when the presenter reports smart switches. A null list leaves the list view without an
     * adapter. Each toggle in the list goes to setSmartSwitchValue with the new value.
     */
    private void loadSmartSwitches() {
        List<SmartSwitch> supportSmartSwitches = this.camera.getSupportSmartSwitches();
        if (supportSmartSwitches != null) {
            this.smartSwitchAdapter = new SmartSwitchAdapter(this, supportSmartSwitches);
            this.listview.setAdapter(this.smartSwitchAdapter);
            this.smartSwitchAdapter.setOnSwitchChangeListener((smartSwitch, i) -> setSmartSwitchValue(smartSwitch, i));
        }
    }


    /**
     * Face sensitivity is stored as 60, 65 or 70 for low, medium and high; any other value leaves
     * the text unchanged. setSensitivity tracks these same three values.
     */
    private void updateFaceSensitivityText(FaceDetectConfig faceConfig) {
        if (this.tv_device_face_sensitivity != null) {
            switch (faceConfig.sensitivity) {
                case 60:
                    this.tv_device_face_sensitivity.setText(R.string.low);
                    return;
                case 65:
                    this.tv_device_face_sensitivity.setText(R.string.medium);
                    return;
                case 70:
                    this.tv_device_face_sensitivity.setText(R.string.high);
                    return;
                default:
                    return;
            }
        }
    }


    /**
     * Sensitivity codes 0 to 4 show as low, medium, high, lower and lowest, and any other code
     * leaves the text as it was. area_array takes precedence over area_object. A code of -1 is
     * rewritten to 0 in the config itself, so a later send of the cached config carries 0.
     */
    private void updateMotionSensitivityText(MotionDetectConfig config) {
        if (this.tv_sensitivity == null) {
            return;
        }
        if (config.area_array != null) {
            if (config.sensitivity == -1) {
                config.sensitivity = 0;
            }
            switch (config.sensitivity) {
                case 0:
                    this.tv_sensitivity.setText(R.string.low);
                    return;
                case 1:
                    this.tv_sensitivity.setText(R.string.medium);
                    return;
                case 2:
                    this.tv_sensitivity.setText(R.string.high);
                    return;
                case 3:
                    this.tv_sensitivity.setText(R.string.lower);
                    return;
                case 4:
                    this.tv_sensitivity.setText(R.string.lowest);
                    return;
                default:
                    return;
            }
        } else if (config.area_object != null) {
            // For example, areas with enable 0, 1, 1 show the second area's sensitivity, while
            // three disabled areas show the first one's.
            MotionDetectConfig.AreaInfo[] areas = config.area_object;
            if (areas != null) {
                // Show the sensitivity of the first enabled area, or of the first area if none is enabled
                int shown = 0;
                for (int index = 0; index < areas.length; index++) {
                    if (areas[index].enable == 1) {
                        shown = index;
                        break;
                    }
                }
                if (areas[shown].sensitivity == -1) {
                    areas[shown].sensitivity = 0;
                }
                switch (areas[shown].sensitivity) {
                    case 0:
                        this.tv_sensitivity.setText(R.string.low);
                        return;
                    case 1:
                        this.tv_sensitivity.setText(R.string.medium);
                        return;
                    case 2:
                        this.tv_sensitivity.setText(R.string.high);
                        return;
                    case 3:
                        this.tv_sensitivity.setText(R.string.lower);
                        return;
                    case 4:
                        this.tv_sensitivity.setText(R.string.lowest);
                        return;
                    default:
                        return;
                }
            } else {
                this.tv_sensitivity.setText(R.string.low);
            }
        }
    }


    /**
     * PIR cameras use the same code table as motion detection, but a null config or a code outside
     * 0 to 4 leaves the text unchanged and -1 is not rewritten.
     */
    private void updatePirSensitivityText(MotionPIRDetectConfig config) {
        if (this.tv_sensitivity != null && config != null) {
            switch (config.sensitivity) {
                case 0:
                    this.tv_sensitivity.setText(R.string.low);
                    return;
                case 1:
                    this.tv_sensitivity.setText(R.string.medium);
                    return;
                case 2:
                    this.tv_sensitivity.setText(R.string.high);
                    return;
                case 3:
                    this.tv_sensitivity.setText(R.string.lower);
                    return;
                case 4:
                    this.tv_sensitivity.setText(R.string.lowest);
                    return;
                default:
                    return;
            }
        }
    }


    /**
     * Appends a newline and a second line in 12 dp text, semi-transparent black for theme style 0
     * and semi-transparent white otherwise. As the text is appended, callers that can run more
     * than once, such as onGetDeviceFaceSetting and showPedestrianDetectConfigView, set the button
     * text first so descriptions do not pile up.
     */
    private void setRadioDescription(RadioButton radioButton, int res) {
        radioButton.append("\n");
        String description = getString(res);
        SpannableString spannableString = new SpannableString(description);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(ActivityStack.themeConfig.themeStyle == 0 ? "#66000000" : "#66FFFFFF")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) DensityUtil.dp2px(12.0f, this)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        radioButton.append(spannableString);
    }


    /**
     * Switches off the detection behind the current checkedModeId: face or human detection through
     * the presenter. Motion mode or 0 sends nothing, so callers must run it before storing the new
     * mode id.
     */
    private void turnOffCheckedMode() {
        switch (this.checkedModeId) {
            case R.id.rb_intelligent_face_detect:
                this.alertPresenter.setFaceDetect(this.camera, false, true);
                return;
            case R.id.rb_intelligent_human_detect:
                this.alertPresenter.setPedestrianDetect(this.camera, false);
                return;
            default:
                return;
        }
    }


    /**
     * Reads the separate alarm linkage state of PIR cameras and sets the toggle from the
     * "isEnable" field of the JSON reply. A parse error is printed, while timeout and error are
     * only logged and leave the toggle unchanged.
     */
    private void loadAlarmLinkageConfig() {
        if (!(this.camera == null || this.camera.getProductAllInfo() == null)) {
            this.cameraConfigApi.getAlarmLinkageConfig(this.camera, new CommandCallback() {

                @Override
                public void onSuccess(Object result) {
                    Logger.debug(IntelligentDetectionActivity.TAG, "getAlarmLinkageConfig data" + result);
                    try {
                        if (new JsonObject(result.toString()).getInt("isEnable") == 1) {
                            IntelligentDetectionActivity.this.tb_alarm_linkage.setChecked(true);
                        } else {
                            IntelligentDetectionActivity.this.tb_alarm_linkage.setChecked(false);
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onTimeout() {
                    Logger.debug(IntelligentDetectionActivity.TAG, "getAlarmLinkageConfig onEllaRaReturnFail");
                }


                @Override
                public void onError(Object result, int errorCode) {
                    Logger.debug(IntelligentDetectionActivity.TAG, "getAlarmLinkageConfig onEllaRaLoginError errorCode=" + errorCode + " data=" + result);
                }
            });
        }
    }


    /**
     * Stores the camera under the shared key so the introduce screen reads the same object, then
     * passes the event type, the optional cloud flag and the current human config as extras.
     */
    private void openHumanDetectIntroduce(int eventType) {
        ZendevoApplication.getInstance().putObject("global_current_camera", this.camera);
        Map<String, Serializable> hashMap = new HashMap<>();
        hashMap.put("direct_event", eventType);
        if (this.currentCloudServer != null && this.activeCloudEvent == eventType) {
            hashMap.put("active_cloud_service", "active_cloud_service");
        }
        if (this.humanConfig != null) {
            hashMap.put("human_detect_config", this.humanConfig);
        }
        ActivityNavigator.startActivityWithExtras(this, HumanDetectIntroduceActivity.class, false, hashMap);
    }


    /**
     * Only hides the loading indicator; every showLoading call here is paired with a path that
     * reaches this method or hideLoading.
     */
    private void refreshPage() {
        hideLoading("");
    }


    /**
     * Builds the command api and presenter, then labels the screen and motion radio by PIR
     * support, sets the capability flags and visibility of the radio buttons, the cloud section
     * and the push interval row. camera must be set before this runs, since most steps read it.
     */
    private void initView() {
        this.cameraConfigApi = new CameraCommandsImpl();
        this.alertPresenter = new AlertPresenter();
        this.alertPresenter.attachView(this);
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.enable_motion_detection));
        if (!(this.camera == null || this.camera.getProductAllInfo() == null)) {
            ProductAllInfo productAllInfo = this.camera.getProductAllInfo();
            if (productAllInfo == null || productAllInfo.isEnablePIRDetect != 1) {
                ((TextView) findViewById(R.id.navigate_title)).setText(R.string.live_video_detect_motion);
                ((TextView) findViewById(R.id.tv_detection)).setText(R.string.live_video_detect_motion);
                this.rb_intelligent_motion_detect.setText(R.string.enable_motion_detection);
                setRadioDescription(this.rb_intelligent_motion_detect, R.string.setting_motion_detection_option_des);
            } else {
                ((TextView) findViewById(R.id.navigate_title)).setText(R.string.live_video_detect_activity);
                ((TextView) findViewById(R.id.tv_detection)).setText(R.string.live_video_detect_activity);
                this.rb_intelligent_motion_detect.setText(R.string.alarm_setting_activity_detection);
                setRadioDescription(this.rb_intelligent_motion_detect, R.string.live_video_detect_activity);
            }
            if (CameraUtils.isCustomizedBuild()) {
                this.item_alarm_recording_duration.setVisibility(View.GONE);
            } else {
                this.item_alarm_recording_duration.setVisibility(CameraUtils.isSupportRecordDuration(this.camera) ? View.VISIBLE : View.GONE);
            }
            // The detect area row starts visible unless CameraUtils hides it for this camera;
            // refreshPirView can later change it again.
            this.ly_specify_detect_area.setVisibility(CameraUtils.isDetectAreaHidden(this.camera) ? View.GONE : View.VISIBLE);
        }
        setRadioDescription(this.rb_intelligent_human_detect, R.string.intelligent_human_detection_desc);
        setRadioDescription(this.rb_intelligent_face_detect, R.string.intelligent_face_detection_desc);
        if (this.camera.isHotSpotDevice()) {
            this.supportsPedestrianDetect = false;
            this.supportsHumanRecognition = false;
            this.supportsVehicleRecognition = false;
        } else {
            this.supportsPedestrianDetect = CameraUtils.isSupportPedestrianDetect(this.camera);
            this.supportsHumanRecognition = CameraUtils.isSupportHumanRecognition(this.camera);
            this.supportsVehicleRecognition = CameraUtils.isSupportVehicleRecognition(this.camera);
        }
        // Face detection needs both the capability check and a face detect model uid.
        this.supportsFaceDetect = CameraUtils.isSupportFaceDetect(this.camera) && CameraUtils.isFaceDetectModelUid(this.camera.getIpcUid());
        this.rb_intelligent_face_detect.setVisibility(this.supportsFaceDetect ? View.VISIBLE : View.GONE);
        Logger.debug(TAG, "isSupportPedestrianDetect:" + this.supportsPedestrianDetect);
        this.rb_intelligent_human_detect.setVisibility(this.supportsPedestrianDetect ? View.VISIBLE : View.GONE);
        this.rl_alarm_settings_help_local.setVisibility(this.supportsPedestrianDetect ? View.VISIBLE : View.GONE);
        this.rl_intelligent_human_detect.setVisibility(this.supportsPedestrianDetect ? View.VISIBLE : View.GONE);
        bindMotionListener();
        // The cloud section, the smart switch list and the cloud face row are shown only for
        // non-hotspot cameras while cloud service is enabled; the face row also needs
        // getSupportFaceAi to be 1.
        if (!this.camera.isHotSpotDevice() && CameraUtils.isCloudServiceEnabled()) {
            this.rl_cloud_intelligent_detection.setVisibility(View.VISIBLE);
            this.listview.setVisibility(View.VISIBLE);
            this.item_cloud_face.setVisibility(this.camera.getSupportFaceAi() == 1 ? View.VISIBLE : View.GONE);
        } else {
            this.rl_cloud_intelligent_detection.setVisibility(View.GONE);
            this.listview.setVisibility(View.GONE);
            this.item_cloud_face.setVisibility(View.GONE);
        }
        // Hotspot devices hide the help and human detection rows, overriding the visibility set
        // above from supportsPedestrianDetect.
        if (this.camera.isHotSpotDevice()) {
            this.rl_alarm_settings_help_local.setVisibility(View.GONE);
            this.rl_intelligent_human_detect.setVisibility(View.GONE);
        }
        // The push interval row is hidden for cameras that hide it, battery cameras and hotspots.
        // Otherwise, with device info known, it shows when the device keeps the interval itself or
        // the product is not legacy; without that info only the device check counts. onResume uses
        // the same test to decide whether to load the value.
        if (!(this.ly_alarm_push_interval == null || this.camera == null)) {
            if (CameraUtils.isPushIntervalHidden(this.camera) || CameraUtils.isBatteryCamera(this.camera) || this.camera.isHotSpotDevice()) {
                this.ly_alarm_push_interval.setVisibility(View.GONE);
                return;
            } else if (this.camera.getProductAllInfo() == null || this.camera.getDeviceInfo() == null) {
                this.ly_alarm_push_interval.setVisibility(CameraUtils.isDevicePushInterval(this.camera) ? View.VISIBLE : View.GONE);
                return;
            } else {
                this.ly_alarm_push_interval.setVisibility(CameraUtils.isDevicePushInterval(this.camera) || !CameraUtils.isLegacyProduct(this.camera.getDeviceInfo().productName) ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }


    /**
     * Opens the smart recognition purchase page in ThirdWebActivity, with the URL and title the
     * item_cloud_face click also uses.
     */
    private void openCloudPurchase(View v) {
        String redirectUrl = CameraUtils.getSmartRecognitionUrl(this.camera);
        Intent intent = new Intent();
        intent.setClass(this, ThirdWebActivity.class);
        intent.putExtra("redirectUrl", redirectUrl);
        intent.putExtra("extar_third_web_tittle", getString(R.string.s_smart_recognition_service));
        startActivity(intent);
    }


    /**
     * Radio group listener. Face mode confirms first with intelligent cloud, otherwise switches on
     * face detection and hides the alert settings. Human mode on battery cameras sets the PIR
     * human filter; otherwise it confirms with intelligent cloud, switches on with status 3, or
     * opens the introduce screen and leaves checkedModeId unchanged. Motion mode only turns off
     * the previous mode.
     */
    private void onMotionModeChanged(RadioGroup group, int optionId) {
        if (optionId == 0) {
            return;
        }
        // Only react to changes made by the user, not to programmatic checks
        if (!((RadioButton) findViewById(optionId)).isPressed()) {
            return;
        }
        switch (optionId) {
            case R.id.rb_intelligent_face_detect:
                EventTracker.getInstance().trackEvent("al_tmb_Hum", null, this.camera);
                if (this.intelligentCloud) {
                    showOpenFaceDetectDialog(optionId);
                    break;
                }
                this.alertPresenter.setFaceDetect(this.camera, true, false);
                this.ll_alert_setting.setVisibility(View.GONE);
                // turnOffCheckedMode runs while checkedModeId still holds the old mode, so it
                // switches off the face or human detection that was active before the new mode is
                // stored. If these two lines were swapped, the mode just chosen would be switched
                // off.
                turnOffCheckedMode();
                this.checkedModeId = optionId;
                break;
            case R.id.rb_intelligent_human_detect:
                if (!CameraUtils.isBatteryCamera(this.camera)) {
                    if (!this.intelligentCloud) {
                        if (3 == this.humanDetectStatus) {
                            this.alertPresenter.setPedestrianDetect(this.camera, true);
                            turnOffCheckedMode();
                            this.checkedModeId = optionId;
                            break;
                        }
                        openHumanDetectIntroduce(this.humanDetectEventType);
                        break;
                    }
                    showOpenHumanDetectDialog(optionId);
                    break;
                }
                this.alertPresenter.setPirHumanFilter(this.camera, true);
                break;
            case R.id.rb_intelligent_motion_detect:
                EventTracker.getInstance().trackEvent("al_tmb_de", null, this.camera);
                turnOffCheckedMode();
                this.checkedModeId = optionId;
                break;
            default:
                break;
        }
    }


    /**
     * Runs the same steps as the direct face path of onMotionModeChanged once the user confirms,
     * including turning off the old mode before storing checkId.
     */
    private void confirmFaceDetectSwitch(Dialog dialog, int checkId, View view) {
        dialog.dismiss();
        this.alertPresenter.setFaceDetect(this.camera, true, false);
        this.ll_alert_setting.setVisibility(View.GONE);
        turnOffCheckedMode();
        this.checkedModeId = checkId;
    }


    /**
     * Puts the radio back on the previous mode; since the button is not pressed, the listener
     * ignores this check.
     */
    private void cancelFaceDetectSwitch(Dialog dialog, View view) {
        dialog.dismiss();
        this.rg_motion_detection.check(this.checkedModeId);
    }


    /**
     * Same status test as the direct human path: status 3 switches on human detection and stores
     * checkId, any other status opens the introduce screen without changing the mode.
     */
    private void confirmHumanDetectSwitch(Dialog dialog, int checkId, View view) {
        dialog.dismiss();
        if (3 == this.humanDetectStatus) {
            this.alertPresenter.setPedestrianDetect(this.camera, true);
            turnOffCheckedMode();
            this.checkedModeId = checkId;
            return;
        }
        openHumanDetectIntroduce(this.humanDetectEventType);
    }


    private void cancelHumanDetectSwitch(Dialog dialog, View view) {
        dialog.dismiss();
        this.rg_motion_detection.check(this.checkedModeId);
    }


    /**
     * Only with the intelligent cloud service is the switch sent, as a cloud request built from
     * the camera's MAC address, OEM code, switch name and value. Success writes the value into the
     * model and redraws. On failure, or without the service, the adapter redraws from the
     * unchanged model, so the list goes back to the stored state, and the purchase dialog opens
     * when there is no service.
     */
    private void setSmartSwitchValue(SmartSwitch smartSwitch, int value) {
        if (this.camera.isIntelligentCloudService()) {
            showLoading();
            SetSmartSwitchRequest switchRequest = new SetSmartSwitchRequest(this.camera.getMacAddr(), smartSwitch.getSwitchName(), this.camera.getOemCode(), value, 1);
            RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {

                @Override
                public void onSuccess(Request request, Object data) {
                    if (IntelligentDetectionActivity.this.smartSwitchAdapter != null) {
                        smartSwitch.setSwitchValue(value);
                        IntelligentDetectionActivity.this.smartSwitchAdapter.notifyDataSetChanged();
                        IntelligentDetectionActivity.this.hideLoading("");
                    }
                }


                @Override
                public void onFailure(Request request, int errno, String error) {
                    IntelligentDetectionActivity.this.smartSwitchAdapter.notifyDataSetChanged();
                    IntelligentDetectionActivity.this.hideLoading("");
                    IntelligentDetectionActivity.this.showRequestFailed();
                }
            }, switchRequest).build());
            return;
        }
        this.smartSwitchAdapter.notifyDataSetChanged();
        showCloudServiceDialog();
    }


    /**
     * The mode radio group and its divider line show only when face or pedestrian detection is
     * supported.
     */
    private void updateSmartView() {
        Logger.debug(TAG, "loadSmartView() isSupportFaceDetect=" + this.supportsFaceDetect + " isSupportPedestrianDetect=" + this.supportsPedestrianDetect);
        if (this.supportsFaceDetect || this.supportsPedestrianDetect) {
            this.line.setVisibility(View.VISIBLE);
            this.rg_motion_detection.setVisibility(View.VISIBLE);
        } else {
            this.rg_motion_detection.setVisibility(View.GONE);
            this.line.setVisibility(View.GONE);
        }
    }


    /**
     * Compares the displayed schedule text with the schedule_close string, so the warning depends
     * on getScheduleText returning exactly that string for a closed schedule.
     */
    private void updateMotionWarningVisibility(String scheduleText) {
        if (scheduleText.equals(getResources().getString(R.string.schedule_close))) {
            this.ly_motion_alarm_warning.setVisibility(View.VISIBLE);
        } else {
            this.ly_motion_alarm_warning.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the cached motion config after onClick has flipped bit 0 of linkage, normalizing the
     * mask first as toggleWhiteLightLinkage does. Error and timeout flip the alarm linkage toggle
     * back, and every path ends in refreshPage.
     */
    private void saveMotionLinkage() {
        if (!(this.camera == null || this.camera.getProductAllInfo() == null)) {
            showLoading();
            if (!(this.camera.getDetectConfig() == null || this.camera.getDetectConfig().getMotionDetectConfig() == null)) {
                MotionDetectConfig motionDetectConfig = this.camera.getDetectConfig().getMotionDetectConfig();
                motionDetectConfig.linkage = CameraUtils.normalizeLinkage(this.camera.getDetectConfig().getMotionDetectConfig().linkage);
                this.cameraConfigApi.setMotionDetectConfig(this.camera, new CommandCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        IntelligentDetectionActivity.this.refreshPage();
                    }


                    @Override
                    public void onTimeout() {
                        IntelligentDetectionActivity.this.tb_alarm_linkage.setChecked(!IntelligentDetectionActivity.this.tb_alarm_linkage.isChecked());
                        IntelligentDetectionActivity.this.refreshPage();
                    }


                    @Override
                    public void onError(Object result, int errorCode) {
                        IntelligentDetectionActivity.this.tb_alarm_linkage.setChecked(!IntelligentDetectionActivity.this.tb_alarm_linkage.isChecked());
                        IntelligentDetectionActivity.this.refreshPage();
                    }
                });
            }
        }
    }


    /**
     * Battery cameras keep the alarm linkage outside the motion config, so the toggle state is
     * sent as 1 or 0 through its own command. Every callback only logs and hides the loading; the
     * toggle is not reverted.
     */
    private void saveAlarmLinkage() {
        if (!(this.camera == null || this.camera.getProductAllInfo() == null)) {
            showLoading();
            int enable = this.tb_alarm_linkage.isChecked() ? 1 : 0;
            this.cameraConfigApi.setAlarmLinkageConfig(this.camera, enable, new CommandCallback() {

                @Override
                public void onSuccess(Object result) {
                    Logger.debug(IntelligentDetectionActivity.TAG, "setAlarmLinkageConfig data" + result);
                    IntelligentDetectionActivity.this.refreshPage();
                }


                @Override
                public void onTimeout() {
                    Logger.debug(IntelligentDetectionActivity.TAG, "setAlarmLinkageConfig onEllaRaReturnFail");
                    IntelligentDetectionActivity.this.refreshPage();
                }


                @Override
                public void onError(Object result, int errorCode) {
                    Logger.debug(IntelligentDetectionActivity.TAG, "setAlarmLinkageConfig onEllaRaLoginError errorCode=" + errorCode + " data=" + result);
                    IntelligentDetectionActivity.this.refreshPage();
                }
            });
        }
    }


    /**
     * Non-battery cameras write the code into the cached motion config and resend it with its
     * current enable flag; battery cameras write it into the PIR config instead. Tracking accepts
     * both the picker codes 0 to 2 and the face values 60, 65 and 70. Without the needed cached
     * config nothing is sent and no loading is shown.
     */
    private void setSensitivity(int sensitivity) {
        boolean batteryCamera = CameraUtils.isBatteryCamera(this.camera);
        if (!batteryCamera) {
            if (sensitivity == 0 || sensitivity == 60) {
                EventTracker.getInstance().trackEvent("al_tmb_sen_Low", null, this.camera);
            } else if (sensitivity == 1 || sensitivity == 65) {
                EventTracker.getInstance().trackEvent("al_tmb_sen_med", null, this.camera);
            } else if (sensitivity == 2 || sensitivity == 70) {
                EventTracker.getInstance().trackEvent("al_tmb_sen_hig", null, this.camera);
            }
            if (this.camera.getDetectConfig().getMotionDetectConfig() != null) {
                showLoading();
                // An area array holds one shared sensitivity, while area objects each hold their
                // own, so every area gets the same value: choosing medium sets each area to 1.
                if (this.camera.getDetectConfig().getMotionDetectConfig().area_array != null) {
                    this.camera.getDetectConfig().getMotionDetectConfig().sensitivity = sensitivity;
                } else if (this.camera.getDetectConfig().getMotionDetectConfig().area_object != null) {
                    for (int i = 0; i < this.camera.getDetectConfig().getMotionDetectConfig().area_object.length; i++) {
                        this.camera.getDetectConfig().getMotionDetectConfig().area_object[i].sensitivity = sensitivity;
                    }
                }
                this.alertPresenter.setMotionDetect(this.camera, this.camera.getDetectConfig().getMotionDetectConfig().enable == 1);
            }
        } else if (CameraUtils.isBatteryCamera(this.camera) && this.camera.getDetectConfig().getMotionPIRDetectConfig() != null) {
            showLoading();
            this.camera.getDetectConfig().getMotionPIRDetectConfig().sensitivity = sensitivity;
            this.alertPresenter.setPirDetect(this.camera, this.camera.getDetectConfig().getMotionPIRDetectConfig().isPirEnable == 1);
        }
    }


    /**
     * The tracked event names the shown seconds, the device value plus 5, for example 25 tracks
     * the 30 second event. The value is written to the cached motion config, which is resent with
     * its current enable flag.
     */
    private void setTriggerInterval(int triggerInterval) {
        if (triggerInterval == 0) {
            EventTracker.getInstance().trackEvent("al_tmb_trig_5s", null, this.camera);
        } else if (triggerInterval == 5) {
            EventTracker.getInstance().trackEvent("al_tmb_trig_10s", null, this.camera);
        } else if (triggerInterval == 10) {
            EventTracker.getInstance().trackEvent("al_tmb_trig_15s", null, this.camera);
        } else if (triggerInterval == 25) {
            EventTracker.getInstance().trackEvent("al_tmb_trig_30s", null, this.camera);
        } else if (triggerInterval == 55) {
            EventTracker.getInstance().trackEvent("al_tmb_trig_60s", null, this.camera);
        }
        if (this.camera.getDetectConfig().getMotionDetectConfig() != null) {
            showLoading();
            this.camera.getDetectConfig().getMotionDetectConfig().triggerInterval = triggerInterval;
            this.alertPresenter.setMotionDetect(this.camera, this.camera.getDetectConfig().getMotionDetectConfig().enable == 1);
        }
    }


    /**
     * A failed read leaves the face labels set by initView.
     */
    @Override
    public void onGetDeviceFaceSettingFail() {
    }


    @Override
    public void onGetSmartSwitchesFail() {
    }


    /**
     * Stores the config and hides the loading, then asks for the pedestrian config when supported
     * or else the face config, never both. The redraw right after runs before that answer, so the
     * human or face block is skipped until its callback redraws. A closed schedule switches motion
     * detection off on the device.
     */
    @Override
    public void onGetMotionDetectConfig(MotionDetectConfig config) {
        this.motionConfig = config;
        refreshPage();
        if (this.supportsPedestrianDetect) {
            this.alertPresenter.getPedestrianDetectConfig(this.camera);
        } else if (this.supportsFaceDetect) {
            this.alertPresenter.getFaceDetectConfig(this.camera);
        }
        refreshMotionView();
        if (CameraUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close))) {
            this.alertPresenter.setMotionDetect(this.camera, false);
        }
    }


    /**
     * Also called by sendMotionConfig with the camera's cached config after a successful send.
     */
    @Override
    public void onSetMotionDetectConfig(MotionDetectConfig config) {
        this.motionConfig = config;
        refreshMotionView();
        refreshPage();
    }


    /**
     * Stores the PIR config and redraws the PIR page; the set callback below does the same after a
     * write.
     */
    @Override
    public void onGetPirDetectConfig(MotionPIRDetectConfig config) {
        this.pirConfig = config;
        refreshPage();
        refreshPirView();
    }


    @Override
    public void onSetPirDetectConfig(MotionPIRDetectConfig config) {
        this.pirConfig = config;
        refreshPirView();
        refreshPage();
    }


    /**
     * Battery cameras never show a record duration here, and an empty value leaves the old text.
     */
    @Override
    public void showRecordDuration(String recordDuration) {
        if (!TextUtils.isEmpty(recordDuration) && !CameraUtils.isBatteryCamera(this.camera)) {
            this.tv_recording_duration.setText(recordDuration + getString(R.string.secs_s));
        }
    }


    /**
     * The parameter is not read; the reply only triggers relabelling of the motion radio. With
     * intelligent cloud the radio reads as smart detection, otherwise its label follows PIR
     * support as in initView.
     */
    @Override
    public void onGetDeviceFaceSetting(DeviceFaceSetting deviceFaceSetting) {
        this.intelligentCloud = this.camera.isIntelligentCloudService();
        if (this.camera.isIntelligentCloudService()) {
            this.rb_intelligent_motion_detect.setText(R.string.enable_smart_detection);
            setRadioDescription(this.rb_intelligent_motion_detect, R.string.setting_smart_detection_option_des);
        } else if (this.camera != null && this.camera.getProductAllInfo() != null) {
            ProductAllInfo productAllInfo = this.camera.getProductAllInfo();
            if (productAllInfo == null || productAllInfo.isEnablePIRDetect != 1) {
                this.rb_intelligent_motion_detect.setText(R.string.enable_motion_detection);
                setRadioDescription(this.rb_intelligent_motion_detect, R.string.setting_motion_detection_option_des);
                return;
            }
            this.rb_intelligent_motion_detect.setText(R.string.alarm_setting_activity_detection);
            setRadioDescription(this.rb_intelligent_motion_detect, R.string.alarm_when_a_living_body_is_detected);
        } else {
            this.rb_intelligent_motion_detect.setText(R.string.enable_motion_detection);
            setRadioDescription(this.rb_intelligent_motion_detect, R.string.setting_motion_detection_option_des);
        }
    }


    @Override
    public void onRequestComplete() {
        refreshPage();
    }


    @Override
    public void onSetFaceDetectConfig(FaceDetectConfig config) {
        // Stores the device's face config after a write and redraws, which re-picks the mode from
        // it.
        this.faceConfig = config;
        refreshPage();
        refreshMotionView();
    }


    /**
     * An enabled face detection switches motion detection off on the device, because the two modes
     * replace each other on this screen.
     */
    @Override
    public void onGetFaceDetectConfig(FaceDetectConfig faceDetectConfig) {
        this.faceConfig = faceDetectConfig;
        if (1 == this.faceConfig.isEnable) {
            this.alertPresenter.setMotionDetect(this.camera, false);
        }
        refreshPage();
        refreshMotionView();
    }


    @Override
    public void showDetectArea(int detectAreaRes) {
        // detectAreaRes is a string resource id, not a count.
        this.tv_detect_area.setText(detectAreaRes);
    }


    /**
     * Stores the human config and status, relabels the human radio, then redraws with the PIR page
     * for battery cameras that support PIR config and the motion page otherwise.
     * onSetPedestrianDetectSuccess and onDetectConfigUpdated use the same dispatch.
     */
    @Override
    public void showPedestrianDetectConfigView(int humanDetectStatus, PedestrianDetectConfig config) {
        Logger.debug(TAG, "setUIByPIRDetectionConfig showPedestrianDetectConfigView =" + config);
        this.humanConfig = config;
        this.humanDetectStatus = humanDetectStatus;
        if (this.rb_intelligent_human_detect != null) {
            String label = getString(R.string.intelligent_human_detection);
            // If human detection is not active, the label gets a red "not active" suffix, and a
            // config still enabled on the device is switched off. This branch reads
            // config.isEnable, so the config must be non-null here.
            if (3 != this.humanDetectStatus) {
                String suffix = getString(R.string.setting_human_detection_not_active);
                String text = label + suffix;
                SpannableString spannableString = new SpannableString(text);
                // The colour covers only the suffix: it runs from the combined length minus the
                // suffix length to the end.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3732")), text.length() - suffix.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.rb_intelligent_human_detect.setText(spannableString);
                setRadioDescription(this.rb_intelligent_human_detect, R.string.intelligent_human_detection_desc);
                if (config.isEnable == 1) {
                    this.alertPresenter.setPedestrianDetect(this.camera, false);
                }
            } else {
                this.rb_intelligent_human_detect.setText(R.string.intelligent_human_detection);
                setRadioDescription(this.rb_intelligent_human_detect, R.string.intelligent_human_detection_desc);
            }
        }
        if (CameraUtils.isBatteryCamera(this.camera) && CameraUtils.isSupportPirDetectConfig(this.camera)) {
            refreshPirView();
        } else {
            refreshMotionView();
        }
    }


    /**
     * Stores the new human config and redraws with the same PIR or motion dispatch as
     * showPedestrianDetectConfigView.
     */
    @Override
    public void onSetPedestrianDetectSuccess(PedestrianDetectConfig config) {
        this.humanConfig = config;
        if (CameraUtils.isBatteryCamera(this.camera) && CameraUtils.isSupportPirDetectConfig(this.camera)) {
            refreshPirView();
        } else {
            refreshMotionView();
        }
        refreshPage();
    }


    @Override
    public void onDetectConfigUpdated() {
        refreshPage();
        if (CameraUtils.isBatteryCamera(this.camera) && CameraUtils.isSupportPirDetectConfig(this.camera)) {
            refreshPirView();
        } else {
            refreshMotionView();
        }
    }


    @Override
    public void onGetFaceDetectConfigFail() {
    }


    /**
     * Each failed read hides the loading and, when a tip helper exists, shows the
     * failed_get_device_info message.
     */
    @Override
    public void onGetMotionDetectConfigFail() {
        refreshPage();
        if (this.tipHelper != null) {
            this.tipHelper.showMessage(this.rootView, R.string.failed_get_device_info);
        }
    }


    @Override
    public void onGetPedestrianDetectConfigFail() {
        refreshPage();
        if (this.tipHelper != null) {
            this.tipHelper.showMessage(this.rootView, R.string.failed_get_device_info);
        }
    }


    @Override
    public void onGetPirDetectConfigFail() {
        refreshPage();
        if (this.tipHelper != null) {
            this.tipHelper.showMessage(this.rootView, R.string.failed_get_device_info);
        }
    }


    @Override
    public void onGetSmartSwitches() {
        loadSmartSwitches();
    }


    /**
     * A value of 1 means smart tracking is on; any other value shows it off.
     */
    @Override
    public void showSmartTrackingConfig(int faceMatchAlarmEnable) {
        this.tb_smarttrackingconfig.setChecked(faceMatchAlarmEnable == 1);
    }


    /**
     * A ToggleButton flips itself on tap, so a failed write flips it back to the state before the
     * tap.
     */
    @Override
    public void onSetSmartTrackingFail() {
        if (this.tb_smarttrackingconfig != null) {
            this.tb_smarttrackingconfig.setChecked(!this.tb_smarttrackingconfig.isChecked());
        }
    }


    /**
     * Hides the loading and shows the set_fail message when a tip helper exists.
     */
    @Override
    public void onSetConfigFail() {
        hideLoading("");
        if (this.tipHelper != null) {
            this.tipHelper.showMessage(this.rootView, R.string.set_fail);
        }
    }


    /**
     * Flips the main detection toggle back after a failed PIR or motion write, then hides the
     * loading.
     */
    @Override
    public void onSetPirDetectFail() {
        this.tb_detection.setChecked(!this.tb_detection.isChecked());
        refreshPage();
    }


    @Override
    public void onSetMotionDetectFail() {
        this.tb_detection.setChecked(!this.tb_detection.isChecked());
        refreshPage();
    }


    /**
     * Dispatches taps by view id. The cases that open sub-screens first store the camera under
     * "global_current_camera" so those screens read the same object. Toggle cases edit the cached
     * config and send it, relying on the fail callbacks to flip the toggle back.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        boolean hasIntelligentRecognition = false;
        switch (v.getId()) {
            case R.id.item_alarm_recording_duration:
                ZendevoApplication.getInstance().putObject("global_current_camera", this.camera);
                Logger.debug(TAG, "isSupportDynamicRecordDuration= " + CameraUtils.isSupportDynamicRecordDuration(this.camera));
                // The dynamic record duration screen needs both the new alarm protocol and dynamic
                // duration support; otherwise the fixed duration screen opens.
                if (!CameraUtils.isNewAlarmProtocol(this.camera) || !CameraUtils.isSupportDynamicRecordDuration(this.camera)) {
                    startActivity(new Intent(this, AlarmRecordingDurationActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    return;
                }
                startActivity(new Intent(this, AlarmDynamicRecordDurationActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            case R.id.alarm_settings_help_local:
                // The local and cloud help dialogs differ only in the third argument, 1 for local
                // and 2 for cloud.
                HelpDialog helpDialog = new HelpDialog(this, R.style.myDialog, 1);
                helpDialog.show();
                return;
            case R.id.alarm_settings_help_cloud:
                HelpDialog cloudHelpDialog = new HelpDialog(this, R.style.myDialog, 2);
                cloudHelpDialog.show();
                return;
            case R.id.item_cloud_face:
                // Scans the rich media services for intelligent recognition and stores the result
                // on the camera, which onGetDeviceFaceSetting and setSmartSwitchValue read later.
                // With recognition the face manager opens, otherwise the same purchase page as
                // openCloudPurchase.
                for (CloudRecordService service : this.camera.getActiveGrant().getRichMediaServiceList()) {
                    if (service.isIntelligentRecognition()) {
                        hasIntelligentRecognition = true;
                        break;
                    }
                }
                this.camera.setIntelligentCloudService(hasIntelligentRecognition);
                if (hasIntelligentRecognition) {
                    Intent intent = new Intent(this, FaceManageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
                String redirectUrl = CameraUtils.getSmartRecognitionUrl(this.camera);
                Intent purchaseIntent = new Intent();
                purchaseIntent.setClass(this, ThirdWebActivity.class);
                purchaseIntent.putExtra("redirectUrl", redirectUrl);
                purchaseIntent.putExtra("extar_third_web_tittle", getString(R.string.s_smart_recognition_service));
                startActivity(purchaseIntent);
                return;
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                return;
            case R.id.ly_specify_detect_area:
                if (this.camera != null && this.camera.getProductAllInfo() != null && this.camera.getDetectConfig() != null && this.camera.getDetectConfig().getMotionDetectConfig() != null) {
                    EventTracker.getInstance().trackEvent("al_tmb_ar", null, this.camera);
                    ZendevoApplication.getInstance().putObject("global_current_camera", this.camera);
                    // Doorbells get their own area screen. The two-area screen needs the new
                    // protocol and more than one area object; every other case opens the
                    // single-area screen.
                    if (CameraUtils.isDoorbell(this.camera)) {
                        ActivityNavigator.startActivity(this, DoorbellAlarmAreaSettingActivity.class, false);
                        return;
                    } else if (!CameraUtils.isNewAlarmProtocol(this.camera) || this.camera.getDetectConfig().getMotionDetectConfig().area_object == null || this.camera.getDetectConfig().getMotionDetectConfig().area_object.length <= 1) {
                        ActivityNavigator.startActivity(this, AlarmAreaSettingActivity.class, false);
                        return;
                    } else {
                        ActivityNavigator.startActivity(this, AlarmTwoAreaSettingActivity.class, false);
                        return;
                    }
                } else {
                    return;
                }
            case R.id.item_triggered_interval:
                EventTracker.getInstance().trackEvent("al_tmb_trig", null, this.camera);
                ZendevoApplication.getInstance().putObject("global_current_camera", this.camera);
                showTriggeredIntervalPicker((TextView) findViewById(R.id.tv_triggered_interval));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            case R.id.rl_schedule:
                EventTracker.getInstance().trackEvent("al_tmb_plan", null, this.camera);
                ZendevoApplication.getInstance().putObject("global_current_camera", this.camera);
                Intent scheduleIntent = new Intent(this, AlertCycleActivity2.class);
                scheduleIntent.putExtra("alertType", AlertType.MOTION_DETECT);
                startActivity(scheduleIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            case R.id.item_sensitivity:
                EventTracker.getInstance().trackEvent("al_tmb_sen", null, this.camera);
                ZendevoApplication.getInstance().putObject("global_current_camera", this.camera);
                showSensitivityPicker((TextView) findViewById(R.id.tv_sensitivity));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            case R.id.item_face_sensitivity:
                // Nothing opens while faceSetting is null.
                if (this.faceSetting != null) {
                    ZendevoApplication.getInstance().putObject("global_current_camera", this.camera);
                    Intent faceSensitivityIntent = new Intent(this, IntelligentFaceSensitivityActivity.class);
                    faceSensitivityIntent.putExtra("deviceFaceSetting", this.faceSetting);
                    startActivity(faceSensitivityIntent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    return;
                }
                return;
            case R.id.item_device_face_sensitivity:
                EventTracker.getInstance().trackEvent("al_tmb_sen", null, this.camera);
                ZendevoApplication.getInstance().putObject("global_current_camera", this.camera);
                Intent deviceSensitivityIntent = new Intent(this, AlertSensitivityActivity.class);
                deviceSensitivityIntent.putExtra("alertType", AlertType.FACE_DETECT);
                deviceSensitivityIntent.putExtra("faceDetectConfig", this.faceConfig);
                startActivity(deviceSensitivityIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            case R.id.ly_alarm_push_interval:
                if (this.camera == null) {
                    Logger.debug(TAG, " ly_alarm_push_interval camera is null");
                    return;
                } else {
                    ZendevoApplication.getInstance().putObject("global_current_camera", this.camera);
                    if (this.tv_alarm_push_interval != null) {
                        showAlarmPushIntervalPicker(this.tv_alarm_push_interval);
                        return;
                    }
                    return;
                }
            case R.id.tb_smarttrackingconfig:
                // Sends the toggle state as 1 or 0; onSetSmartTrackingFail reverts the toggle if
                // the write fails.
                this.alertPresenter.setSmartTracking(this.camera, this.tb_smarttrackingconfig.isChecked() ? 1 : 0);
                return;
            case R.id.tb_alarm_linkage:
                if (this.camera != null && this.camera.getProductAllInfo() != null && this.camera.getDetectConfig() != null && this.camera.getDetectConfig().getMotionDetectConfig() != null) {
                    // Battery cameras save alarm linkage through saveAlarmLinkage. Others flip bit
                    // 0 in the cached mask: a mask of 257, with bits 0 and 8 set, becomes 256,
                    // turning off alarm linkage and keeping white light linkage.
                    if (CameraUtils.isBatteryCamera(this.camera)) {
                        saveAlarmLinkage();
                        return;
                    }
                    // Bit 0 of the linkage mask is the alarm linkage
                    if (CameraUtils.getBit(this.camera.getDetectConfig().getMotionDetectConfig().linkage, 0) == 1) {
                        this.camera.getDetectConfig().getMotionDetectConfig().linkage -= 1;
                    } else {
                        this.camera.getDetectConfig().getMotionDetectConfig().linkage += 1;
                    }
                    saveMotionLinkage();
                    return;
                }
                return;
            case R.id.tb_white_light_linkage:
                if (this.camera != null && this.camera.getProductAllInfo() != null && this.camera.getDetectConfig() != null && this.camera.getDetectConfig().getMotionDetectConfig() != null) {
                    // Bit 8 (value 256) of the linkage mask is the white light linkage
                    if (CameraUtils.getBit(this.camera.getDetectConfig().getMotionDetectConfig().linkage, 8) == 1) {
                        this.camera.getDetectConfig().getMotionDetectConfig().linkage -= 256;
                    } else {
                        this.camera.getDetectConfig().getMotionDetectConfig().linkage += 256;
                    }
                    toggleWhiteLightLinkage();
                    return;
                }
                return;
            case R.id.tb_human_recognition:
                // Edits the cached motion config, then sends it. On success sendMotionConfig
                // redraws through onSetMotionDetectConfig.
                this.camera.getDetectConfig().getMotionDetectConfig().humanAlarmEnable = this.tb_human_recognition.isChecked() ? 1 : 0;
                sendMotionConfig(this.camera);
                return;
            case R.id.tb_vehicle_recognition:
                this.camera.getDetectConfig().getMotionDetectConfig().carAlarmEnable = this.tb_vehicle_recognition.isChecked() ? 1 : 0;
                sendMotionConfig(this.camera);
                return;
            case R.id.tb_detection_human:
                // Battery cameras set the PIR human filter. Others with status 3 write the toggle
                // state and turn off the current mode; any other status opens the introduce
                // screen.
                if (CameraUtils.isBatteryCamera(this.camera)) {
                    this.alertPresenter.setPirHumanFilter(this.camera, this.tb_detection_human.isChecked());
                    return;
                } else if (3 == this.humanDetectStatus) {
                    this.alertPresenter.setPedestrianDetect(this.camera, this.tb_detection_human.isChecked());
                    turnOffCheckedMode();
                    return;
                } else {
                    openHumanDetectIntroduce(this.humanDetectEventType);
                    return;
                }
            case R.id.tb_detection:
                // The tracked event follows the toggle's state after the tap.
                EventTracker.getInstance().trackEvent(this.tb_detection.isChecked() ? "al_tmb_on" : "al_tmb_off", null, this.camera);
                Iterator<CloudRecordService> services = this.camera.getActiveGrant().getCloudRecordServiceList().iterator();
                while (services.hasNext() && TextUtils.isEmpty(services.next().getBelongServer())) {
                }
                // While face detection is enabled, the main switch sends face detection off
                // whatever the new toggle state is; otherwise battery cameras write PIR detection
                // and others motion detection with the toggle state.
                if (this.supportsFaceDetect && this.faceConfig != null && 1 == this.faceConfig.isEnable) {
                    this.alertPresenter.setFaceDetect(this.camera, false, false);
                    return;
                } else if (CameraUtils.isBatteryCamera(this.camera)) {
                    this.alertPresenter.setPirDetect(this.camera, this.tb_detection.isChecked());
                    return;
                } else {
                    this.alertPresenter.setMotionDetect(this.camera, this.tb_detection.isChecked());
                    return;
                }
            default:
                return;
        }
    }


    /**
     * Detaches the view that initView attached to the presenter.
     */
    @Override
    protected void onDestroyContent() {
        this.alertPresenter.detachView();
    }


    /**
     * Shows the loading and asks for the face setting and then either the PIR or the motion
     * config. A customized build delays these reads by 1000 ms on rootView and also loads the push
     * interval under the same test initView uses for the row; other builds read at once and do not
     * load the interval. Smart tracking is read only with pedestrian and tracking support.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        if (CameraUtils.isCustomizedBuild()) {
            if (this.rootView != null) {
                this.rootView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        IntelligentDetectionActivity.this.alertPresenter.getDeviceFaceSetting(IntelligentDetectionActivity.this.camera);
                        if (CameraUtils.isBatteryCamera(IntelligentDetectionActivity.this.camera) && CameraUtils.isSupportPirDetectConfig(IntelligentDetectionActivity.this.camera)) {
                            IntelligentDetectionActivity.this.alertPresenter.getMotionPirDetectConfig(IntelligentDetectionActivity.this.camera);
                        } else {
                            IntelligentDetectionActivity.this.alertPresenter.getMotionDetectConfig(IntelligentDetectionActivity.this.camera);
                        }
                    }
                }, 1000L);
            }
            if (this.camera.getProductAllInfo() == null || this.camera.getDeviceInfo() == null) {
                if (CameraUtils.isDevicePushInterval(this.camera)) {
                    loadAlarmPushInterval();
                }
            } else if (CameraUtils.isDevicePushInterval(this.camera) || !CameraUtils.isLegacyProduct(this.camera.getDeviceInfo().productName)) {
                loadAlarmPushInterval();
            }
        } else {
            this.alertPresenter.getDeviceFaceSetting(this.camera);
            if (CameraUtils.isBatteryCamera(this.camera) && CameraUtils.isSupportPirDetectConfig(this.camera)) {
                this.alertPresenter.getMotionPirDetectConfig(this.camera);
            } else {
                this.alertPresenter.getMotionDetectConfig(this.camera);
            }
        }
        if (this.supportsPedestrianDetect && CameraUtils.isSupportSmartTracking(this.camera)) {
            this.alertPresenter.getSmartTrackingConfig(this.camera);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The camera must be read before ButterKnife.bind and initView, because initView reads both
     * the bound views and the camera.
     */
    @Override
    public void onCreateContent() {
        this.camera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        setContentView(R.layout.intelligent_detection_view);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Sends the camera's cached motion config. Success reports that same cached config to
     * onSetMotionDetectConfig, which redraws and hides the loading; error and timeout only hide
     * the loading, so the recognition toggles keep the tapped state.
     */
    public void sendMotionConfig(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            showLoading();
            new CameraCommandsImpl().setMotionDetectConfig(camera, new CommandCallback() {

                @Override
                public void onSuccess(Object result) {
                    IntelligentDetectionActivity.this.onSetMotionDetectConfig(camera.getDetectConfig().getMotionDetectConfig());
                }


                @Override
                public void onError(Object result, int errorCode) {
                    IntelligentDetectionActivity.this.refreshPage();
                }


                @Override
                public void onTimeout() {
                    IntelligentDetectionActivity.this.refreshPage();
                }
            });
        }
    }


    /**
     * Devices that keep the interval themselves get the minutes through their handler number, and
     * every callback only hides the loading. Other cameras send a cloud message filter in seconds,
     * for example 5 minutes becomes 300; on success the camera stores 300 and is saved to
     * CameraStorage.
     */
    public void setAlarmPushInterval(final Camera camera, final int intervalTime) {
        if (camera != null) {
            showLoading();
            if (CameraUtils.isDevicePushInterval(camera)) {
                new CameraCommandsImpl().setAlarmPushInterval(camera.getHandlerNO(), intervalTime, new CommandCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        IntelligentDetectionActivity.this.hideLoading("");
                    }


                    @Override
                    public void onError(Object result, int errorCode) {
                        IntelligentDetectionActivity.this.hideLoading("");
                    }


                    @Override
                    public void onTimeout() {
                        IntelligentDetectionActivity.this.hideLoading("");
                    }
                });
                return;
            }
            // The cloud message filter takes the interval in seconds
            ArrayList<MessageFilter> arrayList = new ArrayList<>();
            arrayList.add(new MessageFilter(camera.getMacAddr(), intervalTime * 60, camera.getOemCode()));
            RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {

                @Override
                public void onFailure(Request request, int errno, String error) {
                    IntelligentDetectionActivity.this.hideLoading("");
                }


                @Override
                public void onSuccess(Request request, Object data) {
                    IntelligentDetectionActivity.this.hideLoading("");
                    camera.setInterval(intervalTime * 60);
                    CameraStorage.save(camera);
                }
            }, new SetMessageFilterRequest(arrayList)).build());
        }
    }

    /**
     * The device path reads minutes from the "interval" field, using the singular minute string
     * for 1. The cloud path reads seconds and ignores 0; 600 shows as 10 minutes and 90 as 1
     * minute after integer division, and the seconds are cached on the camera and saved. Failures
     * leave the row unchanged.
     */
    public void loadAlarmPushInterval() {
        if (this.camera != null) {
            if (CameraUtils.isDevicePushInterval(this.camera)) {
                new CameraCommandsImpl().getAlarmPushInterval(this.camera.getHandlerNO(), new CommandCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        JsonObject value = (JsonObject) result;
                        try {
                            if (!value.isNull("interval")) {
                                int interval = value.getInt("interval");
                                String str;
                                if (interval == 1) {
                                    str = interval + " " + IntelligentDetectionActivity.this.getString(R.string.activity_reboot_time_minute);
                                } else {
                                    str = interval + " " + IntelligentDetectionActivity.this.getString(R.string.s_minutes);
                                }
                                if (IntelligentDetectionActivity.this.tv_alarm_push_interval != null) {
                                    IntelligentDetectionActivity.this.tv_alarm_push_interval.setText(str);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Object result, int errorCode) {
                    }


                    @Override
                    public void onTimeout() {
                    }
                });
            } else {
                RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {

                    @Override
                    public void onSuccess(Request request, Object data) {
                        if (data == null) {
                            return;
                        }
                        if (((Integer) data).intValue() != 0) {
                            // The cloud returns the interval in seconds
                            int interval = ((Integer) data).intValue();
                            if (IntelligentDetectionActivity.this.tv_alarm_push_interval != null) {
                                int minutes = interval / 60;
                                String str;
                                if (minutes == 1) {
                                    str = minutes + " " + IntelligentDetectionActivity.this.getString(R.string.activity_reboot_time_minute);
                                } else {
                                    str = minutes + " " + IntelligentDetectionActivity.this.getString(R.string.s_minutes);
                                }
                                IntelligentDetectionActivity.this.tv_alarm_push_interval.setText(str);
                            }
                            IntelligentDetectionActivity.this.camera.setInterval(interval);
                            CameraStorage.save(IntelligentDetectionActivity.this.camera);
                        }
                    }


                    @Override
                    public void onFailure(Request request, int errno, String error) {
                    }
                }, new GetAlarmIntervalRequest(this.camera.getMacAddr())).build());
            }
        }
    }
}
