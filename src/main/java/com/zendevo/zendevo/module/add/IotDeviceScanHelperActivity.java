/*
 * Shows a scanning guide with an animated image while an IoT device is being added, then forwards
 * to the QR scan screen. onCreateContent registers the activity in ActivityStack, reads the device
 * UID and type from the launching intent, decides whether the sound-wave note shows, and calls
 * showScanGuide. showScanGuide starts the image animation and a four-second countdown that keeps
 * the start button disabled. onDestroyContent cancels the countdown, releases the gif view and
 * removes the activity from the stack.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.common.userwidget.gif.GifView;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EIotDeviceType;
import com.xvimtech.XvimSmart.R;

public class IotDeviceScanHelperActivity extends BaseActivity2 {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.got_it_start_scanning)
    Button got_it_start_scanning;
    @BindView(R.id.scan_code)
    ImageView scan_code;
    @BindView(R.id.tv_sound_wave_note)
    TextView tv_sound_wave_note;
    @BindView(R.id.gif)
    GifView gif;
    @BindView(R.id.ipcscan_code_tip)
    TextView ipcscan_code_tip;
    /**
     * True only when the UID matches the pattern in onCreateContent and the type is IPC. Only this
     * flag decides whether the sound-wave note is shown.
     */
    private boolean isIpcDeviceUid = false;
    private int deviceType;
    /**
     * Held so that onDestroyContent can cancel it. It is null after teardown.
     */
    private CountDownTimer countDownTimer;

    @OnClick({
            R.id.btn_navigate_left,
            R.id.got_it_start_scanning
    })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.got_it_start_scanning:
                {
                    // Reuses the launching intent, so its extras, such as the UID and type, reach
                    // the scan screen. This activity stays open beneath it.
                    Intent intent = getIntent();
                    intent.setClass(this, IotDeviceScanQRCodeActivity.class);
                    startActivity(intent);

                   break;
                }
        }
    }

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_iot_scan_helper);
        ButterKnife.bind(this);
        // Must stay paired with the removal in onDestroyContent, or the stack keeps a stale
        // activity.
        ActivityStack.activityList.add(this);
        String strUid = getIntent().getStringExtra("iot_device_uid");
        // Falls back to the camera type's ordinal when the launching intent has no such extra.
        deviceType = getIntent().getIntExtra("iot_device_type", EIotDeviceType.TYPE_CAMERA.ordinal());
        if (!TextUtils.isEmpty(strUid) ) {
            // The pattern requires 20 alphanumerics, then one character from the listed set, then
            // at least one more alphanumeric, so at least 22 characters in all. Example: twenty
            // A's followed by F and then 1 matches. The same string with G as the 21st character
            // does not match.
            isIpcDeviceUid = strUid.length() > 20 && strUid.matches("^[0-9A-Za-z]{20}[9FfIiJjPpSsTt][0-9A-Za-z]+$");
            // Both the UID shape and the IPC type must hold. An empty or missing UID leaves the
            // flag false.
            isIpcDeviceUid = isIpcDeviceUid && deviceType == EAddCameraType.TYPE_IPC.ordinal();
        }

        showScanGuide();
    }

    private void showScanGuide(){
        if (isIpcDeviceUid){
            tv_sound_wave_note.setVisibility(View.VISIBLE);
        }
        navigateTitle.setText(getString(R.string.add_camera_wifi_config));
        scan_code.setVisibility(View.VISIBLE);
        gif.setVisibility(View.GONE);

        ipcscan_code_tip.setText(getString(R.string.doorbell_ipcscan_code_tip));
        ((AnimationDrawable)scan_code.getDrawable()).start();
        startCountdown(4000);
    }

    // Keeps the start button disabled until the countdown ends
    private void startCountdown(long millisUntilFinished){
        // Ticks once per second. The first tick runs right after start, so the button is disabled
        // almost at once.
        countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
            @Override
            public void onTick(long l) {
                // The null check skips UI updates once the field has been cleared by unbind.
                if (got_it_start_scanning != null){
                    // Integer division truncates the remaining time: 3999 ms left shows as 3S.
                    String text = getString(R.string.got_it_start_scanning)+"("+l/1000+"S)";
                    got_it_start_scanning.setText(text);
                    got_it_start_scanning.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the button when the countdown ends. This does not run if the timer
                // was cancelled first.
                if (got_it_start_scanning != null){
                    got_it_start_scanning.setText(getString(R.string.got_it_start_scanning));
                    got_it_start_scanning.setEnabled(true);
                }
            }
        };

        countDownTimer.start();
    }

    @Override
    protected void onDestroyContent() {
        // Cancelling stops any further ticks from touching views during teardown.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        gif.release();
        gif = null;

        ActivityStack.activityList.remove(this);
    }


}
