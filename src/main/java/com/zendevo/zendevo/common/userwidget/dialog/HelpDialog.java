/*
 * Dialog that shows the local-detection help text when type is 1, and the cloud help text for any
 * other type.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xvimtech.XvimSmart.R;

/**
 * Explains the detection settings: type 1 the detection done on the device, type 2 the cloud's
 * smart detection.
 */
public class HelpDialog extends Dialog {

    private final int type;

    public HelpDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);
        ((TextView) findViewById(R.id.tv_help_content)).setText(type == 1 ? R.string.alarm_settings_help_local_desc : R.string.alarm_settings_help_cloud_desc);
        findViewById(R.id.tv_help_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
