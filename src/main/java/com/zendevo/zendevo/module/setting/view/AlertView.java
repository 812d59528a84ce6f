/*
 * Callbacks that report how reading or writing a camera's detection settings turned out: motion,
 * PIR, face, pedestrian, smart tracking, the face setting and the smart switches. Most settings
 * come as a pair, a success call that carries the config object and a matching Fail call with no
 * argument, so an implementation has to handle both to end its waiting state. The show calls hand
 * over values that are ready for display.
 */
package com.zendevo.zendevo.module.setting.view;

import com.zendevo.zendevo.entity.DeviceFaceSetting;
import com.ellara.sdk.ipc.FaceDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionPIRDetectConfig;
import com.ellara.sdk.ipc.PedestrianDetectConfig;

/**
 * The detection settings screen as AlertPresenter sees it: each call reports one result, on the
 * main thread.
 */
public interface AlertView {

    void onGetDeviceFaceSettingFail();

    void onGetSmartSwitchesFail();

    void onGetMotionDetectConfig(MotionDetectConfig config);

    void onSetMotionDetectConfig(MotionDetectConfig config);

    void onGetPirDetectConfig(MotionPIRDetectConfig config);

    void onSetPirDetectConfig(MotionPIRDetectConfig config);

    /** The alarm recording length in seconds, as text. */
    void showRecordDuration(String recordDuration);

    void onGetDeviceFaceSetting(DeviceFaceSetting deviceFaceSetting);

    void onRequestComplete();

    void onSetFaceDetectConfig(FaceDetectConfig config);

    void onGetFaceDetectConfig(FaceDetectConfig faceDetectConfig);

    /** A string resource id naming the detect area. */
    void showDetectArea(int detectAreaRes);

    /** humanDetectStatus 3 means the pedestrian service is active. */
    void showPedestrianDetectConfigView(int humanDetectStatus, PedestrianDetectConfig config);

    void onSetPedestrianDetectSuccess(PedestrianDetectConfig config);

    void onDetectConfigUpdated();

    void onGetFaceDetectConfigFail();

    void onGetMotionDetectConfigFail();

    void onGetPedestrianDetectConfigFail();

    void onGetPirDetectConfigFail();

    /** The camera's smart switches are ready to be listed. */
    void onGetSmartSwitches();

    /** 1 means tracking is on. */
    void showSmartTrackingConfig(int faceMatchAlarmEnable);

    void onSetSmartTrackingFail();

    /**
     * This call carries no config, so it alone does not tell the screen which setting failed to
     * save.
     */
    void onSetConfigFail();

    void onSetPirDetectFail();

    void onSetMotionDetectFail();
}
