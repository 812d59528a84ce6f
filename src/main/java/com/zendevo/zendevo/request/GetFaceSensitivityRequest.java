/*
 * Reads the face recognition sensitivity of one device for a given type. Both the MAC and the type
 * go into the URL built at construction, and no params are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.DeviceFaceSetting;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取人脸识别灵敏度
 */
public class GetFaceSensitivityRequest extends Request {

    private String url;

    public GetFaceSensitivityRequest(String macAddr, int type) {
        super("GetFaceSensitivityEntity", 0, 0);
        url = RequestFactory.getFaceSensitivityUrl(macAddr, type);
    }

    /**
     * Returns a DeviceFaceSetting with data.level, or null on failure or when the cloud holds no
     * level.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // Three cases collapse into null: a failed reply, missing data, and data without level, so
        // callers cannot tell them apart.
        if (!isSuccess(result) || result.isNull("data") || result.getObject("data").isNull("level")) {
            return null;
        }
        // The level is passed through unchanged; for example, level 3 gives new
        // DeviceFaceSetting(3).
        return new DeviceFaceSetting(result.getObject("data").getInt("level"));
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "face.get_sensitivity";
    }
}
