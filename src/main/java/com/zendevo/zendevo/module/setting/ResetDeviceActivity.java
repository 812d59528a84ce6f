/*
 * Lets the user reset the current camera after a confirmation. onCreateContent reads the camera
 * from the application's shared object store, creates the command sender, inflates the layout and
 * binds the views. A tap on the reset row records a tracking event and opens a confirm dialog, and
 * that dialog's reset button sends the reset command. Success closes the screen; a timeout or
 * error hides the spinner and shows a failure message.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.util.EventTracker;
import com.xvimtech.XvimSmart.R;

public class ResetDeviceActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    /**
     * Read once in onCreateContent and passed unchanged to the tracker and the reset command.
     */
    private Camera camera;
    private CameraCommandsImpl cameraCommands;

    private void showResetDialog() {
        // A new dialog is built on every tap, and each of its buttons dismisses it before doing
        // anything else.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = dialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = dialog.findViewById(R.id.delete_ok);
        TextView delete_title = dialog.findViewById(R.id.tv_delete_title);
        // The left button of the shared confirm dialog starts the reset, the right one cancels.
        delete_cancel.setText(R.string.reset_device_dioalog_reset);
        // themeStyle 0 picks the light red and any other value the dark red, so the destructive
        // button follows the current theme.
        delete_cancel.setTextColor(this.getResources().getColor(ActivityStack.themeConfig.themeStyle == 0 ? R.color.light_red : R.color.dark_red));
        delete_ok.setText(R.string.s_cancel);
        delete_title.setText(this.getString(R.string.reset_device_dioalog_tip));
        delete_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                // The spinner stays up until one of the three callbacks below hides it.
                ResetDeviceActivity.this.showLoading();
                ResetDeviceActivity.this.cameraCommands.resetDevice(ResetDeviceActivity.this.camera, new CommandCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ResetDeviceActivity.this.hideLoading("");

                        // Only a confirmed reset leaves the screen; after a failure the screen
                        // stays open so the user can try again.
                        ResetDeviceActivity.this.finish();
                    }

                    @Override
                    public void onTimeout() {
                        ResetDeviceActivity.this.hideLoading("");
                        // The failure message is shown only when tipHelper exists; the spinner is
                        // hidden in either case.
                        if (ResetDeviceActivity.this.tipHelper != null) {
                            ResetDeviceActivity.this.tipHelper.showMessage(ResetDeviceActivity.this.rootView, R.string.s_reset_failed);
                        }

                    }

                    @Override
                    public void onError(Object result, int code) {
                        ResetDeviceActivity.this.hideLoading("");
                        if (ResetDeviceActivity.this.tipHelper != null) {
                            ResetDeviceActivity.this.tipHelper.showMessage(ResetDeviceActivity.this.rootView, R.string.s_reset_failed);
                        }

                    }
                });
            }
        });
        delete_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    private void initTitle() {
        // Must run after ButterKnife.bind, because navigateTitle is null before binding.
        this.navigateTitle.setText(R.string.camera_advanced_setting_view_reset_device);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_reset_now:
                // The event is recorded on every tap of the row, even when the dialog is then
                // cancelled.
                EventTracker.getInstance().trackEvent("reset_now", null, this.camera);
                this.showResetDialog();
        }

    }

    @Override
    public void onCreateContent() {
        this.camera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        this.cameraCommands = new CameraCommandsImpl();
        this.setContentView(R.layout.activity_reset_device);
        // Binding comes after setContentView because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        this.initTitle();
    }

    @Override
    protected void onDestroyContent() {
    }
}
