/*
 * Changes the login password of an NVR through the cloud. RequestFactory builds the URL and
 * parameters from the NVR and both passwords at construction. Success maps to Integer 0 and
 * failure maps to null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.entity.nvr.NVR;

import lib.json.JsonObject;

import java.util.Map;

/**
 * 修改nvr登录密码
 */
public class UpdateNvrUserPwdRequest extends Request {

    private RequestInfo request;

    public UpdateNvrUserPwdRequest(NVR nvr, String oldPwd, String newPwd) {
        super("UpdateUserpwdForNvrEntity", 0, 0);
        request = RequestFactory.createNvrPwdRequest(nvr, oldPwd, newPwd);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Callers tell a failure apart only by the null return.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "user_nvr.update";
    }
}
