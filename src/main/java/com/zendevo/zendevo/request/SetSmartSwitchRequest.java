/*
 * Turns one named smart-detection switch on a device on or off. The constructor passes the MAC,
 * switch name, OEM code, value and type to RequestFactory, and the request layer reads back the
 * resulting URL and parameters.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 设置设备的智能检测开关
 */
public class SetSmartSwitchRequest extends Request {

    private RequestInfo request;

    public SetSmartSwitchRequest(String macAddr, String switchName, String oemCode, int value, int type) {
        super("SetSmartSwitchEntity", 0, 0);
        // The switch name and value are not checked here, so the server decides which names and
        // values it accepts.
        request = RequestFactory.createSetSmartSwitchRequest(macAddr, switchName, oemCode, value, type);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // 0 on success, null on failure; nothing is read from the response.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "smart_switch.set";
    }
}
