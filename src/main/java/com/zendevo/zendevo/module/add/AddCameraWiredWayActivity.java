/*
 * Guides the user through connecting a camera by cable. onCreateContent sets the layout, binds the
 * views and joins ActivityStack.activityList. It then sets the title and swaps the device picture
 * for the R5 type. The wired button opens a confirm dialog: confirming records an event, forwards
 * the current intent to AddCameraControl and closes this screen, while cancelling only hides the
 * dialog. Back finishes the activity, and onDestroyContent leaves the shared list.
 */
package com.zendevo.zendevo.module.add;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.util.EventTracker;
import com.xvimtech.XvimSmart.R;

public class AddCameraWiredWayActivity extends BaseActivity2 {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.img_device)
    ImageView img_device;

    private void initViews() {
        Intent intent = getIntent();
        String uid = intent.getStringExtra("add_device_uid");
        // A missing add_camera_type falls back to TYPE_IPC, so the layout's own picture is kept
        // unless the extra names TYPE_IPC_R5.
        int cameraType = intent.getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        if (cameraType == EAddCameraType.TYPE_IPC_R5.ordinal()) {
            img_device.setBackgroundResource(R.drawable.add_device_r5_process3);
        }
        navigateTitle.setText(getString(R.string.add_camera_connect_wired));
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_add_wired})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_add_wired:
                showWiredConfirmDialog();
                break;
        }
    }

    /**
     * 弹出新的对话框
     */
    private void showWiredConfirmDialog() {
        // The shared confirm layout is reused: its cancel, ok and title views are found after show
        // and relabelled for the wired question.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = dialog.findViewById(R.id.delete_cancel);
        TextView ok = dialog.findViewById(R.id.delete_ok);
        TextView dialog_title = dialog.findViewById(R.id.tv_delete_title);
        ok.setText(R.string.add_camera_wire_ready);
        cancel.setText(R.string.add_camera_wire_noready);
        dialog_title.setText(R.string.add_camera_confirm_wire);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before navigation, so it is logged once for each
                // confirmation.
                EventTracker.getInstance().trackEvent("ScanQRCode_wired", null, null);
                // The same intent, still carrying every extra this screen was started with, is
                // redirected to AddCameraControl instead of building a new one.
                Intent intent = getIntent();
                intent.setClass(AddCameraWiredWayActivity.this, AddCameraControl.class);
                startActivity(intent);
                // The dialog is dismissed before finish so it does not stay attached to a window
                // that is closing.
                dialog.dismiss();
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_add_camera_wired_way);
        ButterKnife.bind(this);
        // Joining ActivityStack.activityList here pairs with the removal in onDestroyContent, so
        // the shared list only holds screens that are alive.
        ActivityStack.activityList.add(this);
        initViews();
    }

    @Override
    protected void onDestroyContent() {
        ActivityStack.activityList.remove(this);
    }
}
