package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取激活码请求
 */
public class GetActivateCodeRequest extends Request {

    private RequestInfo request;

    public GetActivateCodeRequest(String username) {
        super("GetActivateCodeEntity", 0, 0);
        // Only the username is needed; RequestFactory builds the URL and params.
        request = RequestFactory.createActivateCodeRequest(username);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Nothing is read from the response; success gives 0, failure null.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "user.gen_resetpwd_code";
    }
}
