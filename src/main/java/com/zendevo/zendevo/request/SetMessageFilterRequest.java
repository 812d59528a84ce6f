/*
 * Saves alarm push intervals for devices. The list of MessageFilter objects is serialised with
 * Gson into a single JSON array string, which RequestFactory wraps into the URL and parameters.
 */
package com.zendevo.zendevo.request;

import com.google.gson.Gson;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.MessageFilter;

import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * @description 设置设备的报警推送间隔 (秒), 以 JSON 数组发送
 */
public class SetMessageFilterRequest extends Request {

    private RequestInfo request;

    public SetMessageFilterRequest(ArrayList<MessageFilter> filters) {
        super("SetMessageFilterEntity", 0, 0);
        // Each filter becomes one array element with Gson's field names. For example, two filters
        // give "[{...},{...}]", and an empty list gives "[]".
        request = RequestFactory.createSetMessageFilterRequest(new Gson().toJson(filters));
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // 0 on success, null on failure; nothing is read from the response.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "message_filter.set";
    }
}
