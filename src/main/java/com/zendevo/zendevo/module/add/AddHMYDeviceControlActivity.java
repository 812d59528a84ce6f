/*
 * Shows the waiting step of an add-device flow. It polls the server with a token from the intent
 * until the device reports a cloud id, then lets the user name the device. startPolling posts
 * pollRunnable, which advances the progress bar and calls poll. Each reply either ends in
 * showAddSuccess or reposts the runnable every 2 s until 100 s after startTime, and then shows the
 * failure view. busy stays true until one of those two views appears; while it is set, back is
 * ignored and the top-left button asks before leaving. After success, submitGatewayName binds the
 * cloud id under the chosen name and opens a network analysis screen.
 */
package com.zendevo.zendevo.module.add;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.request.BindGatewayRequest;
import com.zendevo.zendevo.request.BindStatusRequest;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.core.log.EventLogger;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AddHMYDeviceControlActivity extends BaseActivity {
    @BindView(R.id.iv_add_gateway_anim)
    ImageView iv_add_gateway_anim;
    @BindView(R.id.tv_add_gateway_tip)
    TextView tv_add_gateway_tip;
    @BindView(R.id.tv_registe_server_tip)
    TextView tv_registe_server_tip;
    @BindView(R.id.tv_add_fail_detail)
    TextView tv_add_fail_detail;
    @BindView(R.id.ll_add_gateway_success)
    LinearLayout llAddGatewaySuccess;
    @BindView(R.id.ll_add_gateway_faild)
    LinearLayout llAddGatewayFaild;
    @BindView(R.id.ll_add_gateway_reset)
    LinearLayout ll_add_gateway_reset;
    @BindView(R.id.fl_gateway_name)
    FlowLayout fl_ringbell_name;
    @BindView(R.id.et_gateway_device_name)
    EditText et_gateway_name;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout btn_navigate_left;
    @BindView(R.id.tv_add_camera_progress)
    TextView tv_add_camera_progress;
    @BindView(R.id.pb_add_camera)
    ProgressBar pb_add_camera;
    @BindView(R.id.ll_add_loading)
    View ll_add_loading;

    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    /**
     * Cleared only by showAddSuccess and showAddFailed, and read by onClick and onBackPressed.
     */
    private boolean busy = true;
    /**
     * Created in onCreateContent before startPolling posts to it. onDestroyContent uses it to drop
     * a pending run.
     */
    protected Handler handler;
    private String iotToken;
    /**
     * Set from the "data" field of a bind-status reply. submitGatewayName sends it, and it is
     * passed on to the next screen.
     */
    protected String cloudId;
    /**
     * Display-only percentage capped at 100. The elapsed time since startTime, not this value,
     * decides when polling stops.
     */
    private int progress = 0;
    private long startTime;
    private int cameraType;
    public boolean operationDone;


    /**
     * Each run raises the shown progress by 2 and polls once. With a 2 s repost and a 100 s
     * window, about 50 runs fit, so the bar nears 100% around the timeout.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the screen is finishing or destroyed the chain ends here, so no poll is sent
            // or posted again.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The field is null once views are unbound; the poll still runs.
            if (tv_add_camera_progress != null) {
                // For example, run 49 leaves 98 and run 50 reaches 100. Later runs stay at 100
                // through the cap.
                progress += 2;
                if (progress >= 100) {
                    progress = 100;
                }
                tv_add_camera_progress.setText(progress + "%");
                pb_add_camera.setProgress(progress);
            }
            poll();
        }
    };

    /**
     * Polls again in 2 s while the 100 s window lasts, else shows the failure. The window is
     * measured from startTime, set once in startPolling, so retries never extend it.
     */
    protected void pollAgainOrFail() {
        // For example, a reply at 99 s posts one more run 2 s later. That run still polls, and the
        // reply to it then takes the failure branch.
        if (System.currentTimeMillis() - startTime < 100 * 1000) {
            //repeat poll
            handler.postDelayed(pollRunnable, 2 * 1000);
        } else {
            //failure
            showAddFailed(R.string.add_device_fail_desc);
        }
    }

    /** Asks the server once whether the device has bound with the token. */
    protected void poll() {
        // Each reply schedules at most one further run, so the polls form a single chain with one
        // request in flight at a time.
        BindStatusRequest request = new BindStatusRequest(iotToken);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object obj) {
                if (obj != null) {
                    Logger.debug("AddHMYDeviceControlActivity", "BindDeviceCheckIsBoundEntity obj:" + obj.toString());
                    JsonObject response = (JsonObject) obj;
                    try {
                        // A reply counts as bound only when data is present and non-empty. A null
                        // or empty value keeps polling until the window ends.
                        if (!response.isNull("data")) {
                            cloudId = response.getString("data");
                            if (!TextUtils.isEmpty(cloudId)) {
                                //success
                                if (tv_add_camera_progress != null) {
                                    // Jumps straight to 100 because success can arrive while the
                                    // counter is lower, for example at 40%.
                                    tv_add_camera_progress.setText("100%");
                                    pb_add_camera.setProgress(100);
                                }
                                showAddSuccess();
                            } else {
                                pollAgainOrFail();
                            }
                        } else {
                            pollAgainOrFail();
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorTip) {
                // Mirrors pollAgainOrFail, but once the window is over it shows the failure view
                // only for an errorCode other than 20042. The code and open id are logged either
                // way.
                if (System.currentTimeMillis() - startTime < 100 * 1000) {
                    //repeat poll
                    handler.postDelayed(pollRunnable, 2 * 1000);
                } else {
                    //failure
                    if (errorCode != 20042) {
                        showAddFailed(R.string.add_device_fail_desc);
                    }
                    EventLogger.logEvent("", "logXvimAddDevice", "AddIOT_gotoFailureVC_" + errorCode + ":" + Account.getInstance().getOpenID());
                }
            }
        }, request).build());
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_try_again, R.id.btn_cancel, R.id.btn_add_gateway_name_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // While busy, leaving needs confirmation in a dialog. Afterwards it closes this
                // and the other add-device screens and opens MainActivity.
                if (busy) {
                    showExitDialog();
                } else {
                    finish();
                    CameraUtils.finishAddDeviceActivities();
                    ActivityNavigator.startActivity(this, MainActivity.class, true);
                }
                break;
            case R.id.btn_cancel:
                //cancel
                finish();
                CameraUtils.finishAddDeviceActivities();
                break;
            // Restarts the flow at the Wi-Fi step, passing the camera type and uid through along
            // with add_device_type 2.
            case R.id.btn_try_again:
                //try again
                Map<String, Serializable> map = new HashMap<>();
                // cameraType is boxed as an Integer to fit the Serializable map, and the uid is
                // copied from this screen's own intent, where it may be absent.
                map.put("add_camera_type", cameraType);
                map.put("add_device_uid", getIntent().getStringExtra("add_device_uid"));
                map.put("add_device_type", 2);
                ActivityNavigator.startActivityWithExtras(this, AddCameraWifiWayActivity.class, true, map);
                CameraUtils.finishAddDeviceActivities();
                break;
            case R.id.btn_add_gateway_name_commit:
                //set device name
                submitGatewayName();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While busy, back does nothing, so the only way out mid-poll is the top-left button's
        // dialog.
        if (!busy) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateContent() {
        setContentView(R.layout.add_hmy_device_control_view);
        ButterKnife.bind(this);
        // Removed again in onDestroyContent; keep the two together.
        ActivityStack.activityList.add(this);
        navigateTitle.setText(R.string.add_device);
        // The cast requires the layout's image to hold an AnimationDrawable. The animation keeps
        // running after the panels are switched.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_add_gateway_anim.getDrawable();
        animationDrawable.start();
        handler = new Handler();
        Intent param = getIntent();
        iotToken = param.getStringExtra("add_iot_token");
        // Falls back to the TYPE_IPC ordinal when the intent carries no camera type.
        cameraType = param.getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        busy = true;
        // Polling starts only after the token is read, because the first poll sends it.
        startPolling();
        fl_ringbell_name.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(View view) {
                CheckBox checkBox = (CheckBox) view;
                et_gateway_name.setText(checkBox.getText());
            }
        });

        EventLogger.logEvent("", "logXvimAddDevice", "AddIOT_viewDidLoad:" + Account.getInstance().getOpenID());
    }

    @Override
    protected void onDestroyContent() {
        // Removes a pending run. A request already in flight can still repost it, and that run
        // then stops at its own finishing or destroyed check.
        handler.removeCallbacks(pollRunnable);
        ActivityStack.activityList.remove(this);
    }

    private void submitGatewayName() {
        // Not trimmed and not pattern-checked; only an empty field is replaced by the default
        // camera name.
        String name = et_gateway_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.s_my_camera);
        }
        showLoading();
        // Uses the cloudId from the poll that led to showAddSuccess.
        BindGatewayRequest request = new BindGatewayRequest(cloudId, name, null);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object obj) {
                hideLoading("");
                Map<String, Serializable> map = new HashMap<>();
                map.put("add_device_cloud_id", cloudId);
                map.put("add_camera_type", cameraType);
                // Passes the cloud id and camera type on. This screen is not finished here.
                ActivityNavigator.startActivityWithExtras(AddHMYDeviceControlActivity.this, HMYNetworkAnalysisActivity.class, false, map);
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorTip) {
                hideLoading("");
                // Error 20216 gets its own message, and every other code gets the generic rename
                // failure.
                if (errorCode == 20216) {
                    if (tipHelper != null && rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
                        tipHelper.showMessage(rootView, R.string.camera_alexa_modification_failed);
                    }
                } else {
                    if (tipHelper != null && rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
                        tipHelper.showMessage(rootView, R.string.camera_list_update_dev_name_fail);
                    }
                }
                // After either failure message the back button is shown again and operationDone is
                // set.
                btn_navigate_left.setVisibility(View.VISIBLE);
                operationDone = true;
            }
        }, request).build());
    }

    private void startPolling() {
        // Set once per screen, so retries and failed requests never extend the 100 s window.
        startTime = System.currentTimeMillis();
        handler.post(pollRunnable);
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = dialog
                .findViewById(R.id.delete_cancel);
        TextView delete_ok = dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = dialog
                .findViewById(R.id.tv_delete_title);
        delete_ok.setText(R.string.s_ok);
        delete_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.add_device_exit_confirm);
        // Confirming leaves the flow the same way as the non-busy back path. Cancelling only
        // closes the dialog, and polling goes on.
        delete_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                CameraUtils.finishAddDeviceActivities();
                ActivityNavigator.startActivity(AddHMYDeviceControlActivity.this, MainActivity.class, true);
            }
        });
        delete_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Called only once the 100 s window has passed, where nothing reposts the runnable, so polling
     * ends here. It swaps the loading panels for the failure panel with the given text.
     */
    public void showAddFailed(int messageId) {
        busy = false;
        ll_add_loading.setVisibility(View.GONE);
        tv_add_gateway_tip.setVisibility(View.GONE);
        tv_registe_server_tip.setVisibility(View.GONE);
        llAddGatewaySuccess.setVisibility(View.GONE);
        ll_add_gateway_reset.setVisibility(View.GONE);
        llAddGatewayFaild.setVisibility(View.VISIBLE);
        tv_add_fail_detail.setText(messageId);
    }

    /**
     * The success branch of poll does not repost the runnable, so polling ends here. The title and
     * the name field are set to their defaults for the naming step.
     */
    public void showAddSuccess() {
        busy = false;
        et_gateway_name.setText(getString(R.string.s_my_camera));
        navigateTitle.setText(R.string.add_camera_set_name_title);
        ll_add_loading.setVisibility(View.GONE);
        tv_add_gateway_tip.setVisibility(View.GONE);
        tv_registe_server_tip.setVisibility(View.GONE);
        llAddGatewayFaild.setVisibility(View.GONE);
        ll_add_gateway_reset.setVisibility(View.GONE);
        llAddGatewaySuccess.setVisibility(View.VISIBLE);
        EventLogger.logEvent("", "logXvimAddDevice", "AddIOT_gotoSuccessVC:" + Account.getInstance().getOpenID());
    }

}
