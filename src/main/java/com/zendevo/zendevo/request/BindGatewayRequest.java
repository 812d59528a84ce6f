/*
 * Builds the bind parameters once from the cloud id, name and room name, and reports only whether
 * the bind succeeded.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Adds the bound device with the given cloud id to the account under the given name (room name
 * optional). The result is 0 on success, null otherwise.
 */
public class BindGatewayRequest extends Request {

    private RequestInfo request;

    public BindGatewayRequest(String cloudId, String name, String roomName) {
        super("BindDeviceEntity", 0, 0);
        request = RequestFactory.createBindGatewayRequest(cloudId, name, roomName);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Nothing from the reply is kept. 0 only marks success, so callers compare the result
        // against null.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "device.bind";
    }
}
