/*
 * Finds a device's IoT id from its UID or MAC with one request, whose parameters RequestFactory
 * builds in the constructor.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Looks up the IoT id of a device by its UID or MAC. The result is the ivid, or "" when the device
 * has none.
 */
public class DeviceIvidRequest extends Request {

    private RequestInfo request;

    public DeviceIvidRequest(String uidOrMac) {
        super("GetDeviceIvidEntity", 0, 0);
        request = RequestFactory.createDeviceIvidRequest(uidOrMac);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // A failure also returns "" rather than null, so callers cannot tell a failed lookup from
        // a device with no ivid and should test for an empty result.
        if (!isSuccess(result) || result.isNull("data")) {
            return "";
        }
        // data itself is the ivid string.
        return result.getString("data");
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "iot_app.get_device_ivid";
    }
}
