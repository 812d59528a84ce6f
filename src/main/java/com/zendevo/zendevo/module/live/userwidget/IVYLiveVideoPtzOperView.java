/*
 * Drives a five-button PTZ pad (up, down, left, right, center) drawn as one control layout, whose
 * single background image is swapped to show the pressed direction. onTouch gates each press
 * through isPtzBlocked. sendPtzCommand then checks connection and PTZ support, sets the pressed
 * image, and passes the command with the camera's handler number to a CameraCommands sender;
 * releases send 0 and restore the idle image. Every image choice depends on the fullScreen flag
 * from XML attributes and on CameraUtils.isBulletCamera(camera). isPtzBlocked reads camera with no
 * null check, so setPtzOperData is expected to bind a camera before the first press.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zendevo.zendevo.StyleableAttrs;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.EventTracker;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.xvimtech.XvimSmart.R;

public class IVYLiveVideoPtzOperView extends LinearLayout implements View.OnTouchListener {
    /**
     * The pad's only visual state: sendPtzCommand, refreshBackground and onTouch all repaint it
     * through setBackgroundResource.
     */
    private LinearLayout controlLayout;
    private boolean fullScreen = false;

    private Camera camera;
    private CameraCommands ptzSender;

    public IVYLiveVideoPtzOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        this.initViews(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.STYLEABLE_ATTRS);
        fullScreen = array.getBoolean(0, false);
        array.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_video_ptz_view, this, true);
        controlLayout = findViewById(R.id.ll_ptz_control);
        ptzSender = new CameraCommandsImpl();

        // camera is still null here because the constructor runs before setPtzOperData, so this
        // choice rests on how isBulletCamera treats null; setPtzOperData redraws once a camera is
        // bound.
        if (fullScreen) {
            controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                    R.drawable.bullet_fullscreen_ptz_big_nor : R.drawable.fullscreen_ptz_big_nor);
        } else {
            controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                    R.drawable.bullet_live_ptz_control : R.drawable.lm_live_ptz_control);
        }

        // All five buttons share this listener; onTouch dispatches on view id.
        findViewById(R.id.imgbtn_ptz_up).setOnTouchListener(this);
        findViewById(R.id.imgbtn_ptz_down).setOnTouchListener(this);
        findViewById(R.id.imgbtn_ptz_left).setOnTouchListener(this);
        findViewById(R.id.imgbtn_ptz_right).setOnTouchListener(this);
        findViewById(R.id.imgbtn_ptz_center).setOnTouchListener(this);
    }

    private boolean isPtzBlocked() {
        // Only handle state 2 passes. Any other value shows the connect-device toast before the
        // Alexa sleep state is looked at.
        if (2 != camera.getCheckHandle()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return true;
        } else if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
            return true;
        }
        return false;
    }

    // stop is true when the finger is released; resid selects the pressed-state background
    private void sendPtzCommand(int command, boolean stop, int resid) {
        if (null == camera) {
            return;
        } else if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        ProductAllInfo allInfo = camera.getProductAllInfo();
        if (allInfo == null) return;

        // PTZ is allowed if the product info reports support or getIsSupportEpt() equals 1. The
        // toast is shown only on press, so the release stays quiet.
        if (!(CameraUtils.isSupportPtz(allInfo) ||
                1 == camera.getIsSupportEpt())) {
            if (!stop) {
                ToastUtil.showToast(R.string.live_video_no_support);
            }
            return;
        }

        // A press swaps in the pressed image for resid. For example, a bullet camera pressed right
        // in windowed mode shows bullet_live_ptz_right_press, and then command 5 is sent.
        if (!stop) {
            switch (resid) {
                case R.id.imgbtn_ptz_up:
                    // Bullet cameras return here before ptzControl, so up and down send no command
                    // on press; the release still sends 0 and restores the idle image.
                    if (CameraUtils.isBulletCamera(camera)) {
                        return;
                    }
                    if (fullScreen) {
                        CameraUtils.isBulletCamera(camera);
                        controlLayout.setBackgroundResource(R.drawable.fullscreen_ptz_up_press);
                    } else {
                        CameraUtils.isBulletCamera(camera);
                        controlLayout.setBackgroundResource(R.drawable.lm_live_ptz_up_press);
                    }
                    break;
                case R.id.imgbtn_ptz_down:
                    if (CameraUtils.isBulletCamera(camera)) {
                        return;
                    }
                    if (fullScreen) {
                        CameraUtils.isBulletCamera(camera);
                        controlLayout.setBackgroundResource(R.drawable.fullscreen_ptz_down_press);
                    } else {
                        CameraUtils.isBulletCamera(camera);
                        controlLayout.setBackgroundResource(R.drawable.lm_live_ptz_down_press);
                    }
                    break;
                case R.id.imgbtn_ptz_right:

                    if (fullScreen) {
                        controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                                R.drawable.bullet_fullscreen_ptz_right_press : R.drawable.fullscreen_ptz_right_press);
                    } else {
                        controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                                R.drawable.bullet_live_ptz_right_press : R.drawable.lm_live_ptz_right_press);
                    }
                    break;
                // The center image changes only in full screen; windowed center presses never
                // reach here because onTouch skips them.
                case R.id.imgbtn_ptz_center:
                    if (fullScreen) {
                        controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                                R.drawable.bullet_fullscreen_ptz_center_press : R.drawable.fullscreen_ptz_center_press);
                    }
                    break;
                case R.id.imgbtn_ptz_left:
                    if (fullScreen) {
                        controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                                R.drawable.bullet_fullscreen_ptz_left_press : R.drawable.fullscreen_ptz_left_press);
                    } else {
                        controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                                R.drawable.bullet_live_ptz_left_press : R.drawable.lm_live_ptz_left_press);
                    }
                    break;
            }
        } else {
            // A release restores the idle image for the current mode and camera type, the same
            // choice refreshBackground makes.
            if (fullScreen) {
                controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                        R.drawable.bullet_fullscreen_ptz_big_nor : R.drawable.fullscreen_ptz_big_nor);
            } else {
                controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                        R.drawable.bullet_live_ptz_control : R.drawable.lm_live_ptz_control);
            }
        }

        // Reached on every press and release that passed the checks above; releases send command
        // 0.
        ptzSender.ptzControl(camera.getHandlerNO(), command);
    }

    public void refreshBackground() {
        // Guards calls made before initViews has found the layout.
        if (controlLayout != null) {
            if (fullScreen) {
                controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                        R.drawable.bullet_fullscreen_ptz_big_nor : R.drawable.fullscreen_ptz_big_nor);
            } else {
                controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                        R.drawable.bullet_live_ptz_control : R.drawable.lm_live_ptz_control);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // A blocked press is consumed, so the button's own touch handling does not run.
                if (isPtzBlocked()) {
                    return true;
                }
                // Left sends 4, right 5, up 2, down 3 and center 1; each press is also tracked.
                switch (v.getId()) {
                    case R.id.imgbtn_ptz_left:
                        EventTracker.getInstance().trackEvent("dir_con", null, camera);
                        sendPtzCommand(4, false, R.id.imgbtn_ptz_left);
                        break;
                    case R.id.imgbtn_ptz_right:
                        EventTracker.getInstance().trackEvent("dir_con", null, camera);
                        sendPtzCommand(5, false, R.id.imgbtn_ptz_right);
                        break;
                    case R.id.imgbtn_ptz_up:
                        EventTracker.getInstance().trackEvent("dir_con", null, camera);
                        sendPtzCommand(2, false, R.id.imgbtn_ptz_up);
                        break;
                    case R.id.imgbtn_ptz_down:
                        EventTracker.getInstance().trackEvent("dir_con", null, camera);
                        sendPtzCommand(3, false, R.id.imgbtn_ptz_down);
                        break;
                    case R.id.imgbtn_ptz_center:
                        // Center acts only in full screen; a windowed center press sends nothing
                        // and is not tracked.
                        if (fullScreen) {
                            EventTracker.getInstance().trackEvent("res_dir", null, camera);
                            sendPtzCommand(1, false, R.id.imgbtn_ptz_center);
                        }
                        break;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Releasing any direction sends stop command 0. Releasing center sends no command
                // and only restores the full-screen idle image.
                switch (v.getId()) {
                    case R.id.imgbtn_ptz_right:
                    case R.id.imgbtn_ptz_left:
                    case R.id.imgbtn_ptz_up:
                    case R.id.imgbtn_ptz_down:
                        sendPtzCommand(0, true, 0);
                        break;
                    case R.id.imgbtn_ptz_center:
                        if (fullScreen) {
                            controlLayout.setBackgroundResource(CameraUtils.isBulletCamera(camera) ?
                                    R.drawable.bullet_fullscreen_ptz_big_nor : R.drawable.fullscreen_ptz_big_nor);
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            // Any failure while handling the touch is printed, and the event falls through to
            // return false.
            ex.printStackTrace();
        }

        // Returning false lets the button handle the event too, after the command is sent.
        return false;
    }

    public void setPtzOperData(Camera camera) {
        // Rebinding redraws because the idle image depends on whether the camera is a bullet
        // camera.
        this.camera = camera;
        this.refreshBackground();
    }
}
