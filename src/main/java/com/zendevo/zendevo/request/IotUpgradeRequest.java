/*
 * Asks the IoT platform for a device's firmware upgrade offer and maps the reply's data onto an
 * IOTFirmwareUpgradeInfo with Gson. The URL, built from the device id, is fixed at construction,
 * and no params are sent.
 */
package com.zendevo.zendevo.request;

import com.google.gson.Gson;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取新 IoT 平台设备的固件升级信息
 */
public class IotUpgradeRequest extends Request {

    private String url;

    public IotUpgradeRequest(String deviceId) {
        super("IotUpgradeEntity", 0, 0);
        url = RequestFactory.getIotUpgradeUrl(deviceId);
    }

    /**
     * data {firmwareDescription, version, mode (appRemind/appForced),
     * firmwareSupportAutoUpgrade, userAutoUpgradeSwitch} as an IOTFirmwareUpgradeInfo; null
     * on failure or when there is no newer firmware.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result) || result.isNull("data")) {
            return null;
        }
        // The data object is turned back into text and parsed by a new Gson, which matches JSON
        // keys to field names. Keys with no matching field are ignored, and missing keys leave
        // their fields unset.
        return new Gson().fromJson(result.getObject("data").toString(), IOTFirmwareUpgradeInfo.class);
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
        return "iot_device.get_upgrade_info";
    }
}
