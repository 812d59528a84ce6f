/*
 * Gets the token that a new device binds with, which is the kind of token that BindStatusRequest
 * then checks. The URL and parameters are built once in the constructor.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Asks the cloud for a token a new device will bind with. The result is the token (null on failure).
 */
public class BindTokenRequest extends Request {

    private RequestInfo request;

    public BindTokenRequest() {
        super("BindDeviceGetTokenEntity", 0, 0);
        request = RequestFactory.createBindTokenRequest();
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // A successful reply with no data also gives null, so a non-null result is always a token
        // string.
        if (!isSuccess(result) || result.isNull("data")) {
            return null;
        }
        return result.getString("data");
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "device.get_bind_token";
    }
}
