/*
 * Turns touches on a three-button pan bar (left, center, right) into PTZ commands for a bound
 * Camera, and draws the bar in a windowed or full-screen style. A touch goes from onTouch through
 * isPtzBlocked, which checks handle state and Alexa sleep, to sendPtzCommand, which checks
 * connection and PTZ support before passing the command and the camera's handler number to a
 * CameraCommands sender. A press sends a direction and a release sends 0. The fullScreen flag,
 * read from XML attributes in the constructor, picks the drawables and bar size that
 * refreshBackground applies. Until setPtzOperData binds a camera, presses send no command.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.StyleableAttrs;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.util.EventTracker;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.xvimtech.XvimSmart.R;

public class IVYGunCameraPTZView extends LinearLayout implements View.OnTouchListener {
    private LinearLayout ptzLayout;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageButton centerButton;
    /**
     * Only set in initAttributes; refreshBackground branches on it for both the drawables and the
     * bar size.
     */
    private boolean fullScreen = false;

    /**
     * Null until setPtzOperData; isPtzBlocked and sendPtzCommand both return early while it is
     * null.
     */
    private Camera camera;
    private CameraCommands ptzSender;

    public IVYGunCameraPTZView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because initViews ends in refreshBackground, which reads
        // fullScreen.
        initAttributes(context, attrs);
        initViews(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.STYLEABLE_ATTRS);
        // Index 0 of STYLEABLE_ATTRS; when the attribute is absent, the windowed style is used.
        fullScreen = array.getBoolean(0, false);
        array.recycle();
    }

    private void initViews(Context context) {

        // Attaching the inflated layout to this view lets the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.ivy_gun_camera_ptz_view, this, true);
        ptzLayout = (LinearLayout) findViewById(R.id.ll_ptz_control);
        leftButton = (ImageButton) findViewById(R.id.imgbtn_ptz_left);
        rightButton = (ImageButton) findViewById(R.id.imgbtn_ptz_right);
        centerButton = (ImageButton) findViewById(R.id.imgbtn_ptz_center);
        ptzSender = new CameraCommandsImpl();

        // One listener serves all three buttons; onTouch tells them apart by view id.
        leftButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
        centerButton.setOnTouchListener(this);
        refreshBackground();
    }

    /**
     * With a camera set, shows a toast and returns true unless the handle state is 2 and the camera
     * is not in Alexa sleep.
     */
    private boolean isPtzBlocked() {
        if (null == this.camera) {
            // Not blocked here: sendPtzCommand skips the press until a camera is set.
            return false;
        } else if (2 != this.camera.getCheckHandle()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return true;
        } else if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
            return true;
        }
        return false;
    }

    // stop is true when the finger is released; command 0 then halts the movement
    private void sendPtzCommand(int command, boolean stop, int resid) {
        if (null == this.camera) {
            return;
        } else if (!this.camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        ProductAllInfo allInfo = this.camera.getProductAllInfo();
        if (allInfo == null) return;

        // Movement is allowed if the product info reports PTZ support or getIsSupportEpt() equals
        // 1; a null product info above skips the press silently.
        if (!(CameraUtils.isSupportPtz(allInfo) ||
                1 == this.camera.getIsSupportEpt())) {
            // The toast is shown only on press, so the matching release does not show it a second
            // time.
            if (!stop) {
                ToastUtil.showToast(R.string.live_video_no_support);
            }
            return;
        }
        // On release, the bar is redrawn before the stop command is sent; presses do not redraw.
        if (stop) {
            refreshBackground();
        }
        ptzSender.ptzControl(this.camera.getHandlerNO(), command);
    }

    public void refreshBackground() {
        if (ptzLayout != null) {
            if (fullScreen) {
                leftButton.setBackgroundResource(R.drawable.a_sel_bulb_ptz_left_fullscreen_bg);
                rightButton.setBackgroundResource(R.drawable.a_sel_bulb_ptz_right_fullscreen_bg);
                centerButton.setBackgroundResource(R.drawable.a_sel_bulb_ptz_center_fullscreen_bg);
                // Passing 0 removes the arrow icons, so in full screen only the button backgrounds
                // show.
                leftButton.setImageResource(0);
                rightButton.setImageResource(0);
                centerButton.setImageResource(0);

                ptzLayout.setBackgroundResource(R.drawable.a_sel_bulb_ptz_fullscreen_bg);
                // Full screen uses a 240 x 60 dp bar and windowed uses 300 x 80 dp; both sizes are
                // converted through DensityUtil with the application context.
                LayoutParams llParams = new LayoutParams((int) DensityUtil.dp2px(240, ZendevoApplication.getAppContext()),
                        (int) DensityUtil.dp2px(60, ZendevoApplication.getAppContext()));
                ptzLayout.setLayoutParams(llParams);
            } else {
                ptzLayout.setBackgroundResource(R.drawable.a_sel_bulb_ptz_bg);
                leftButton.setBackgroundResource(R.drawable.a_sel_bulb_ptz_left_bg);
                rightButton.setBackgroundResource(R.drawable.a_sel_bulb_ptz_right_bg);
                centerButton.setBackgroundResource(R.drawable.a_sel_bulb_ptz_center_bg);
                leftButton.setImageResource(R.drawable.a_sel_bulb_ptz_left_arrow_bg);
                rightButton.setImageResource(R.drawable.a_sel_bulb_ptz_right_arrow_bg);
                centerButton.setImageResource(R.drawable.a_sel_bulb_ptz_center_arrow_bg);
                LayoutParams llParams = new LayoutParams((int) DensityUtil.dp2px(300, ZendevoApplication.getAppContext()),
                        (int) DensityUtil.dp2px(80, ZendevoApplication.getAppContext()));
                ptzLayout.setLayoutParams(llParams);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Returning true consumes the press, so the button's own touch handling does not
                // run.
                if (isPtzBlocked()) {
                    return true;
                }
                switch (v.getId()) {
                    case R.id.imgbtn_ptz_left:
                        EventTracker.getInstance().trackEvent("dir_con", null, camera);
                        // Left sends 4, center sends 1 and right sends 5. Each press is also
                        // tracked, with null passed as the camera if none is bound.
                        this.sendPtzCommand(4, false, R.id.imgbtn_ptz_left);
                        break;
                    case R.id.imgbtn_ptz_center:
                        EventTracker.getInstance().trackEvent("res_dir", null, camera);
                        this.sendPtzCommand(1, false, R.id.imgbtn_ptz_center);
                        break;
                    case R.id.imgbtn_ptz_right:
                        EventTracker.getInstance().trackEvent("dir_con", null, camera);
                        this.sendPtzCommand(5, false, R.id.imgbtn_ptz_right);
                        break;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Releasing left or right sends stop command 0. Releasing center only redraws, so
                // no stop follows a center press.
                switch (v.getId()) {
                    case R.id.imgbtn_ptz_left:
                    case R.id.imgbtn_ptz_right:
                        this.sendPtzCommand(0, true, 0);
                        break;
                    case R.id.imgbtn_ptz_center:
                        this.refreshBackground();
                        break;
                }
            }
        } catch (Exception ex) {
            // Any failure while handling the touch is printed, and the event still falls through
            // to return false.
            ex.printStackTrace();
        }
        // Returning false leaves the event to the button itself, so its normal touch handling
        // still runs after a command is sent.
        return false;
    }

    public void setPtzOperData(Camera camera) {
        // The redraw does not depend on the camera; it resets the bar to the style for the current
        // mode.
        this.camera = camera;
        this.refreshBackground();
    }
}
