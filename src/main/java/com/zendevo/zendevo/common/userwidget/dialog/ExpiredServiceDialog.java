/*
 * On creation, fills the dialog's text from the camera's name and the formatted expiry date. An
 * EXPIRE rule uses the "expired" string, and any other rule uses the "expire soon" string with the
 * rule's number as an extra argument. In the same step, it stores the rule in preferences under
 * the camera's MAC address, so the shown reminder is recorded as soon as the dialog is created.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.xvimtech.XvimSmart.R;

/**
 * Tells the user that a camera's cloud service ends soon (rule SIX, TWO, ZERO) or has ended
 * (EXPIRE). The rule shown is stored under "service_expired_<mac>", so each reminder appears
 * once.
 */
public class ExpiredServiceDialog extends Dialog {

    private final int rule;
    private final CloudServiceExpiredInfo info;
    private final Camera camera;

    public ExpiredServiceDialog(Context context, int themeResId, int rule, CloudServiceExpiredInfo info, Camera camera) {
        super(context, themeResId);
        this.rule = rule;
        this.info = info;
        this.camera = camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expired_service);
        // The date is formatted with the device's locale and date settings.
        String date = DateFormat.getDateFormat(getContext()).format(info.getExpireTime());
        String text;
        if (rule == EExpiredRule.EXPIRE.value()) {
            text = getContext().getString(R.string.live_video_cloud_expired, camera.getDeviceName(), date);
        } else {
            // The rule's int value is the second format argument, between the device name and the
            // date.
            text = getContext().getString(R.string.live_video_cloud_expire_soon, camera.getDeviceName(), rule, date);
        }
        ((TextView) findViewById(R.id.tv_expired_desc)).setText(text);
        findViewById(R.id.tv_expired_ok).setOnClickListener(v -> dismiss());
        // This is written when the dialog is created, not when OK is pressed, so a reminder that
        // is dismissed in any other way still counts as shown.
        new AppPreferences(getContext()).setIntPref("service_expired_" + camera.getMacAddr(), rule);
    }
}
