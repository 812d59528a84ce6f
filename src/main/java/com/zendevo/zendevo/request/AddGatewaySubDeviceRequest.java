/*
 * Registers a sensor under a gateway, using parameters that RequestFactory builds once from the
 * constructor arguments.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Adds a sensor (IMEI and two-digit type from its QR code) to a gateway. The result is the new
 * sensor's record: deviceName, subDeviceType (hex), ivid, imei; null on failure.
 */
public class AddGatewaySubDeviceRequest extends Request {

    private RequestInfo request;

    /**
     * gatewayIvid is the gateway's IoT id. count and subDeviceType are passed to RequestFactory as
     * they are given.
     */
    public AddGatewaySubDeviceRequest(String imei, int count, String gatewayIvid, String subDeviceType) {
        super("AddGatewaySubDeviceEntity", 0, 0);
        request = RequestFactory.createAddGatewaySubDeviceRequest(imei, count, gatewayIvid, subDeviceType);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // A successful reply that has no data is also treated as a failure, so a non-null result
        // always holds a record.
        if (!isSuccess(result) || result.isNull("data")) {
            return null;
        }
        // The record is returned as the raw JsonObject, and the caller reads its fields itself,
        // including the hex subDeviceType.
        return result.getObject("data");
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "iot_app.add_gateway_sub_device";
    }
}
