/*
 * Sets a device's face-recognition sensitivity. The MAC, type and level go to RequestFactory,
 * which builds the URL and parameters, and the reply is reduced to 0 or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 设置人脸识别灵敏度 (level 1 高, 2 中, 3 低)
 */
public class SetFaceSensitivityRequest extends Request {

    private RequestInfo request;

    public SetFaceSensitivityRequest(String macAddr, int type, int level) {
        super("SetFaceSensitivityEntity", 0, 0);
        // level is forwarded as given. Values outside 1 to 3 are not rejected on this side.
        request = RequestFactory.createSetFaceSensitivityRequest(macAddr, type, level);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // 0 on success, null on failure; nothing is read from the response.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "face.set_sensitivity";
    }
}
