/*
 * Checks the status of a bind token: the token that BindTokenRequest returns goes in, and the
 * cloud's whole reply comes back.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Asks whether a device has bound with the token. The result is the whole reply: "data" holds the
 * new device's cloud id once it has bound, and is null or empty before.
 */
public class BindStatusRequest extends Request {

    private RequestInfo request;

    public BindStatusRequest(String token) {
        super("BindDeviceCheckIsBoundEntity", 0, 0);
        request = RequestFactory.createBindStatusRequest(token);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // The full reply is returned rather than data, so the caller must tell a null or empty
        // data (not bound yet) from a cloud id (bound) by itself. A null result means the request
        // failed, which is not the same as not bound.
        return isSuccess(result) ? result : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "device.check_is_bound";
    }
}
