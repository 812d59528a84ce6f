/*
 * Asks the IoT cloud for the newest firmware matching a device's ivid, firmware version and
 * hardware version. All three go into the URL built once in the constructor, and no params are
 * sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取 IoT 云上设备的最新固件
 */
public class FirmwareCloudRequest extends Request {

    private String url;

    public FirmwareCloudRequest(String ivid, String firmwareVer, String hardwareVer) {
        super("FirmwareCloudEntity", 0, 0);
        // Computed once, so the request always targets the versions passed in here.
        url = RequestFactory.getIotLatestFirmwareUrl(ivid, firmwareVer, hardwareVer);
    }

    /**
     * The whole reply (its data is the list of firmware offers); error codes 10120 up to
     * date, 10121 and 10122 not supported.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // No success check is made, so failed replies reach the caller too, and the caller must
        // read the status itself.
        return result;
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
        return "iot_app.get_latest_firmware";
    }
}
