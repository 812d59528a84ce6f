package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 通过短信重置密码
 */
public class ResetPwdBySmsRequest extends Request {

    private RequestInfo request;

    /**
     * The phone number and SMS code go only to RequestFactory, which builds both URL and params.
     */
    public ResetPwdBySmsRequest(String phoneNo, String smsCode) {
        super("ResetPwdBySms", 0, 0);
        request = RequestFactory.createResetPwdBySmsRequest(phoneNo, smsCode);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // 0 on success, null on failure; no response body is read.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "user.reset_pwd_by_sms";
    }
}
