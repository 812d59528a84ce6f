/*
 * Sends a change to a share user. The JSON text passed in goes to RequestFactory, which builds the
 * URL and parameter map that getUrl and getParams return.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

public class ModifyShareUserRequest extends Request {
    private RequestInfo request;

    public ModifyShareUserRequest(String json) {
        super("", 0, 0);
        request = RequestFactory.createModifyShareUserRequest(json);
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Only the outcome matters here: 0 on success and null otherwise, and nothing from the
        // reply is read.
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
        return "share-user.modify";
    }
}
