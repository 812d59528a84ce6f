/*
 * Claims a camera's cloud offer with an activity code. RequestFactory builds the URL and
 * parameters once, in the constructor, and getUrl and getParams return them as they are.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.Camera;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 领取设备的免费云服务
 */
public class ActivateCloudRequest extends Request {

    private RequestInfo info;

    public ActivateCloudRequest(Camera camera, String activityCode) {
        super("ActivateCloudEntity", 0, 0);
        info = RequestFactory.createActivateCloudRequest(camera, activityCode);
    }

    /**
     * 0 on success, null otherwise.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // No field of the reply is read, so a caller only tests the result for null.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return info.url;
    }

    @Override
    public Map<String, String> getParams() {
        return info.params;
    }

    @Override
    public String getApiName() {
        return "fcmall.activate_free_cloud";
    }
}
