/*
 * Asks the cloud for a popup to show and returns its description object unchanged. The camera and
 * type become the URL once at construction, and nothing else is sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.Camera;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取服务端推送的弹窗
 */
public class GetPushPopupRequest extends Request {

    private String url;

    /**
     * @param camera the device the popup is about, or null for the home screen
     * @param type   where the popup shows: 1 home screen, 2 live video
     */
    public GetPushPopupRequest(Camera camera, int type) {
        super("GetPushPopupEntity", 0, 0);
        url = RequestFactory.getPushPopupUrl(camera, type);
    }

    /**
     * Returns the data object {uploadType, id, location, activityCode}, or null on failure or when
     * there is no popup.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // Null covers both failure and a reply with no popup, so callers cannot distinguish the
        // two.
        if (isSuccess(result) && !result.isNull("data")) {
            // Returned raw; the caller reads uploadType and the other fields itself.
            return result.getObject("data");
        }
        return null;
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
        return "adver.get_push_popup";
    }
}
