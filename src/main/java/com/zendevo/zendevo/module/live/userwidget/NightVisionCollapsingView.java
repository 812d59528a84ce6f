/*
 * Folds and unfolds a RadioGroup of night-vision modes and turns a user's pick into one CGI
 * command to the camera. The updating flag separates the two ways a radio gets checked:
 * setNightVisionStatus checks it silently for a state the camera reports, while a user's check
 * goes through sendMode. A successful command folds the panel; a refusal or a timeout shows a
 * failure tip and leaves it open.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.entity.Camera;
import com.xvimtech.XvimSmart.R;

/**
 * Night-vision switch over the live view: a button that unfolds the modes auto, off, on and
 * scheduled. Picking one sends it to the camera (infrared LED config: mode 0 auto, 1 manual with
 * onoff, 2 scheduled); the checked mode follows what the camera reports.
 */
public class NightVisionCollapsingView extends LinearLayout {

    private final View toggleButton;
    private final RadioGroup modeGroup;
    private final CameraCommands commands = new CameraCommandsImpl();
    private Camera camera;
    /**
     * True only while setNightVisionStatus is checking a radio, so the change listener does not
     * send that state back to the camera.
     */
    private boolean updating;

    public NightVisionCollapsingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.live_night_vision_view, this, true);
        toggleButton = findViewById(R.id.iv_night_vision_toggle);
        modeGroup = findViewById(R.id.rg_night_vision);
        toggleButton.setOnClickListener(v -> {
            if (isExpanded()) {
                collapse();
            } else {
                modeGroup.setVisibility(View.VISIBLE);
            }
        });
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // -1 comes from clearCheck; with no mode checked, nothing is sent.
            if (!updating && checkedId != -1) {
                sendMode(checkedId);
            }
        });
    }

    /** The camera the modes are sent to; the panel starts folded with no mode checked. */
    public void setNightVisionData(Camera camera) {
        this.camera = camera;
        // Cleared first so the previous camera's mode is not shown for the new one before its
        // status is reported.
        setNightVisionStatus(-1);
        collapse();
    }

    public boolean isExpanded() {
        return modeGroup.getVisibility() == View.VISIBLE;
    }

    public void collapse() {
        modeGroup.setVisibility(View.GONE);
    }

    /** Checks the mode the camera reports (an rb_nightvision_* id) without sending it back. */
    public void setNightVisionStatus(int checkId) {
        updating = true;
        // -1 is the RadioGroup's no-selection id, so it clears the group rather than checking a
        // radio.
        if (checkId == -1) {
            modeGroup.clearCheck();
        } else {
            modeGroup.check(checkId);
        }
        updating = false;
    }

    private void sendMode(int checkedId) {
        // With no camera or a disconnected one, only a tip is shown and no command goes out.
        if (camera == null || !camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }
        String cgi;
        if (checkedId == R.id.rb_nightvision_off) {
            cgi = "cmd=setInfraLedConfig&mode=1&onoff=0";
        } else if (checkedId == R.id.rb_nightvision_open) {
            cgi = "cmd=setInfraLedConfig&mode=1&onoff=1";
        } else if (checkedId == R.id.rb_nightvision_scheduled) {
            cgi = "cmd=setInfraLedConfig&mode=2";
        } else {
            cgi = "cmd=setInfraLedConfig&mode=0";
        }
        commands.sendCgiCommand(camera, cgi, new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                // Folded only on success, so after a failure the panel stays open for another
                // pick.
                collapse();
            }

            @Override
            public void onError(Object result, int errorCode) {
                ToastUtil.showToast(R.string.live_video_set_fail);
            }

            @Override
            public void onTimeout() {
                ToastUtil.showToast(R.string.live_video_set_fail);
            }
        });
    }
}
