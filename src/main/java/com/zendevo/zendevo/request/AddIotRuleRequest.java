/*
 * Sends a new IoT rule. The constructor has RequestFactory build the URL and parameter map from
 * the rule text, getUrl and getParams hand them back, and parseResponse reduces the reply to 0 on
 * success or null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

public class AddIotRuleRequest extends Request {
    /**
     * Built once in the constructor; both getUrl and getParams read from it.
     */
    private RequestInfo request;

    public AddIotRuleRequest(String rule) {
        super("AddIOTRule", 0, 0);
        request = RequestFactory.createAddIotRuleRequest(rule);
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
        return "smart_ctrl_app.add_iot_rule";
    }
}
