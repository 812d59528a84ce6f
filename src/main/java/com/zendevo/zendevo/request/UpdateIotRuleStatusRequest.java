/*
 * Changes the status of one IoT rule. ruleId and the integer status go to RequestFactory, which
 * builds the URL and parameter map that getUrl and getParams return.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

public class UpdateIotRuleStatusRequest extends Request {
    private RequestInfo request;

    public UpdateIotRuleStatusRequest(String ruleId, int status) {
        super("UpdateIOTRuleStatus", 0, 0);
        request = RequestFactory.createUpdateIotRuleStatusRequest(ruleId, status);
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Only the outcome is kept: 0 on success and null otherwise, and the reply body is not
        // read.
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
        return "smart_ctrl_app.update_iot_rule_status";
    }
}
