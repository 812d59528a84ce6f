/*
 * Updates an IoT rule. The devices and action strings go to RequestFactory, which builds the URL
 * and parameter map returned by getUrl and getParams, and parseResponse yields 0 on success and
 * null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

public class UpdateIotRuleRequest extends Request {
    private RequestInfo request;

    public UpdateIotRuleRequest(String devices, String action) {
        // request is filled only here and read by getUrl and getParams, so both depend on what
        // RequestFactory returned when the object was built.
        super("UpdateIOTRule", 0, 0);
        request = RequestFactory.createUpdateIotRuleRequest(devices, action);
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        if (Request.isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.request.url;
    }

    @Override
    public String getApiName() {
        return "smart_ctrl_app.update_iot_rule";
    }
}
