/*
 * Sends a camera's new password to the server. The factory builds the URL and params from the
 * Camera at construction and keeps them together in one RequestInfo.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.Camera;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 把设备的新密码同步到服务器
 */
public class ModifyPasswordRequest extends Request {

    private RequestInfo info;

    public ModifyPasswordRequest(Camera camera) {
        super("ModifyPasswordEntity", 0, 0);
        info = RequestFactory.createModifyPasswordRequest(camera);
    }

    /**
     * 0 on success, null otherwise.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // Nothing in the reply body is used; only the success check decides the result.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return info.url;
    }

    @Override
    public Map<String, String> getParams() {
        // Params come from the factory's RequestInfo, unlike the URL-only requests, which return
        // null here.
        return info.params;
    }

    @Override
    public String getApiName() {
        return "user_ipc.update_password";
    }
}
