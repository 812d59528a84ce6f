/*
 * Renames an IoT device by the same kind of ivid that DeviceIvidRequest returns and
 * CameraListRequest stores on each Camera.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Renames the IoT device with the given ivid. The result is 0 on success, null otherwise.
 */
public class DeviceNameRequest extends Request {

    private RequestInfo request;

    public DeviceNameRequest(String ivid, String name) {
        super("SetIotDeviceNameEntity", 0, 0);
        request = RequestFactory.createDeviceNameRequest(ivid, name);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Nothing in the reply is read. Success gives 0 and failure gives null.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "iot_app.set_device_name";
    }
}
