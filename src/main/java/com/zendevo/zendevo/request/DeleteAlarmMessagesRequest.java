/*
 * Deletes a batch of alarm messages with one request, sending all the ids as a single
 * comma-separated value.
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
 * @description Deletes the given alarm messages
 */
public class DeleteAlarmMessagesRequest extends Request {

    private RequestInfo request;

    public DeleteAlarmMessagesRequest(List<Integer> ids) {
        super("DeleteAlarmMessagesEntity", 0, 0);
        // TextUtils.join turns the list [3, 7, 12] into "3,7,12", and that value goes to
        // RequestFactory.
        request = RequestFactory.createDeleteAlarmMessagesRequest(TextUtils.join(",", ids));
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Nothing from the reply is read. 0 only marks success.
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
        return "msg.delete_alarm_messages";
    }
}
