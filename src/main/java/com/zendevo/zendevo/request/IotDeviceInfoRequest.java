/*
 * Reads a device's record from the IoT platform. Unlike the URL-only requests, the factory builds
 * both the URL and a parameter map at construction, and they are kept together in one RequestInfo
 * that getUrl and getParams read.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Reads an IoT device's record for the given protocol: ivid, uid and devServerInfo {ipOrHost, port}.
 * The result is that record, or null on failure.
 */
public class IotDeviceInfoRequest extends Request {

    private RequestInfo request;

    public IotDeviceInfoRequest(String deviceId, String protocol) {
        super("GetIotDeviceInfoEntity", 0, 0);
        request = RequestFactory.createIotDeviceInfoRequest(deviceId, protocol);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the same map object on every call, exactly as the factory built it.
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // A success with no data is treated like a failure and yields null.
        if (!isSuccess(result) || result.isNull("data")) {
            return null;
        }
        // The data object is returned raw, and callers read ivid, uid and devServerInfo from it.
        return result.getObject("data");
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "iot_app.get_device_info";
    }
}
