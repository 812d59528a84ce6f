/*
 * Marks alarm messages as read on the cloud. The constructor joins the ids into one string for
 * RequestFactory. parseResponse gives 0 on success and null otherwise.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * @description Marks the given alarm messages as read
 */
public class ReadAlarmMessagesRequest extends Request {

    private RequestInfo request;

    public ReadAlarmMessagesRequest(List<Integer> ids) {
        super("ReadAlarmMessagesEntity", 0, 0);
        // For example, ids [3, 7, 12] are sent as "3,7,12". An empty list gives an empty string.
        request = RequestFactory.createReadAlarmMessagesRequest(TextUtils.join(",", ids));
    }

    @Override
    public Object parseResponse(JsonObject result) {
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public String getApiName() {
        return "msg.read_alarm_messages";
    }
}
