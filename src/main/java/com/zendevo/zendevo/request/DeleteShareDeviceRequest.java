/*
 * Removes a device that was shared with this account, identifying it only by the camera's MAC
 * address.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.Camera;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 删除别人分享给我的设备
 */
public class DeleteShareDeviceRequest extends Request {

    private RequestInfo request;

    public DeleteShareDeviceRequest(Camera camera) {
        super("DeleteShareDeviceEntity", 0, 0);
        // Only getMacAddr is read, at construction, so the camera must be non-null and later
        // changes to it do not affect the request.
        request = RequestFactory.createDeleteShareDeviceRequest(camera.getMacAddr());
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // 0 marks success and null marks failure.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public String getApiName() {
        return "share-device.delete";
    }
}
