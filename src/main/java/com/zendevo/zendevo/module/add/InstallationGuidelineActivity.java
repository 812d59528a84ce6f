/*
 * Lets the user pick forward or inverted mounting for the camera being added, then closes the
 * add-device flow. onCreateContent binds the views, reads the current camera from the
 * application's object store and preselects forward. onClick keeps the two choices mutually
 * exclusive through each frame's selected state and check icon, and the confirm button sends
 * commands only for inverted mounting. In that case submitInstallation logs in to the camera and
 * then sets the installation mode. The second command is nested in the first one's success
 * callback, so the two run in order.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

public class InstallationGuidelineActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.fl_forward_installation)
    View fl_forward_installation;
    @BindView(R.id.fl_inverted_installation)
    View fl_inverted_installation;
    @BindView(R.id.iv_forward_installation_check)
    ImageView iv_forward_installation_check;
    @BindView(R.id.iv_inverted_installation_check)
    ImageView iv_inverted_installation_check;
    private CameraCommands cameraCommands;
    private Camera currentCamera;

    /**
     * A null camera returns before the loading indicator appears, so nothing closes and the screen
     * stays as it was. Otherwise the indicator shown here is hidden again in each of the five
     * callbacks below.
     */
    public void  submitInstallation( final Camera camera, final int type){
        if (null==camera){
            return;
        }
        showLoading();
        // The guide closes whatever the result of the commands
        cameraCommands.login(camera, new CommandCallback() {
            @Override
            public void onSuccess(Object data) {
                // Runs only after login succeeds. The mode command is addressed by the camera's
                // handler number and carries the type chosen by onClick.
                cameraCommands.setInstallationMode(camera.getHandlerNO(),type,new CommandCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoading("");
                        finish();
                        CameraUtils.finishAddDeviceActivities();
                    }

                    @Override
                    public void onTimeout() {
                        hideLoading("");
                        finish();
                        CameraUtils.finishAddDeviceActivities();
                    }

                    @Override
                    public void onError(Object data, int errorcode) {
                        hideLoading("");
                        finish();
                        CameraUtils.finishAddDeviceActivities();
                    }
                });
            }

            @Override
            public void onTimeout() {
                hideLoading("");
                finish();
                CameraUtils.finishAddDeviceActivities();
            }

            @Override
            public void onError(Object data, int errorcode) {
                hideLoading("");
                finish();
                CameraUtils.finishAddDeviceActivities();
            }
        });
    }


    @OnClick({
            R.id.btn_navigate_left,
            R.id.fl_forward_installation,
            R.id.fl_inverted_installation,
            R.id.btn_installation_guideline
    })
    public void onClick(View v) {
        // Dispatches on view id, so all four bound views share this one handler.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                this.finish();
                break;
            case R.id.btn_installation_guideline:
                // The inverted frame's selected flag is the only record of the choice. Example:
                // after a tap on the inverted frame, confirm calls submitInstallation with type 1.
                // With forward selected, the flow closes at once and no command is sent.
                if(fl_inverted_installation.isSelected()){
                    submitInstallation(currentCamera,1);
                }else{
                    finish();
                    CameraUtils.finishAddDeviceActivities();
                }
                break;
                case R.id.fl_forward_installation:
                    // Both frames and both icons are updated together, so exactly one frame is
                    // selected and one check icon is visible.
                    fl_forward_installation.setSelected(true);
                    iv_forward_installation_check.setVisibility(View.VISIBLE);
                    fl_inverted_installation.setSelected(false);
                    iv_inverted_installation_check.setVisibility(View.GONE);
                break;
            case R.id.fl_inverted_installation:
                fl_inverted_installation.setSelected(true);
                iv_inverted_installation_check.setVisibility(View.VISIBLE);
                fl_forward_installation.setSelected(false);
                iv_forward_installation_check.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroyContent() {
    }
    @Override
    public void onCreateContent() {
        // Binding must follow setContentView and precede any field use below, because the fields
        // stay null until then.
        setContentView(R.layout.hmy_installation_guideline_view);
        ButterKnife.bind(this);
        navigateTitle.setText(R.string.installation_guide_line_title);
        cameraCommands = new CameraCommandsImpl();
        // If this yields null, tapping confirm with inverted selected does nothing, because
        // submitInstallation returns early.
        currentCamera = (Camera)ZendevoApplication.getInstance().getObject("global_current_camera", false);
        // Forward is the default, which matches the state the forward case in onClick sets.
        fl_forward_installation.setSelected(true);
        iv_forward_installation_check.setVisibility(View.VISIBLE);
    }
}
