/*
 * Turns a system message into a web page launch: jump reads the message's data parameter and, when
 * it is non-empty and an activity is present, hands it to ThirdWebActivity through
 * ActivityNavigator.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the page a system message with a jump type points at: its dataParam is the page URL,
 * shown in ThirdWebActivity. A message without a URL opens nothing.
 */
public class MessageJumpHelper {

    public static void jump(MessageSystem message, Activity activity) {
        // Only the activity is null-checked, so the message itself must not be null because
        // getDataParam is called on it.
        if (activity == null || TextUtils.isEmpty(message.getDataParam())) {
            return;
        }
        Map<String, Serializable> extras = new HashMap<>();
        extras.put("redirectUrl", message.getDataParam());
        ActivityNavigator.startActivityWithExtras(activity, ThirdWebActivity.class, false, extras);
    }
}
