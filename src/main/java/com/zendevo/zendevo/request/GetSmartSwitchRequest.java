/*
 * Reads a device's smart detection switches, with the MAC and OEM code in the URL built at
 * construction. Each entry is returned as a SmartSwitch name and value pair, in reply order, and
 * nothing shared is changed.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.SmartSwitch;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 获取设备的智能检测开关
 */
public class GetSmartSwitchRequest extends Request {

    private String url;

    public GetSmartSwitchRequest(String macAddr, String oemCode) {
        super("GetSmartSwitchEntity", 0, 0);
        url = RequestFactory.getSmartSwitchUrl(macAddr, oemCode);
    }

    /**
     * Returns the List of SmartSwitch in data (each {switch_name, switch_value}), empty when the
     * cloud holds none, or null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result)) {
            return null;
        }
        // Built before the data check, so a success with no data returns an empty list and null
        // stays reserved for failure.
        List<SmartSwitch> switches = new ArrayList<>();
        if (!result.isNull("data")) {
            JsonArray data = result.getJsonArray("data");
            for (int i = 0; i < data.length(); i++) {
                JsonObject item = data.getObject(i);
                // Both keys are read without presence checks, so each item must carry switch_name
                // and switch_value; for example, {switch_name: "human", switch_value: 1} becomes
                // new SmartSwitch("human", 1).
                switches.add(new SmartSwitch(item.getString("switch_name"), item.getInt("switch_value")));
            }
        }
        return switches;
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
        return "smart_switch.get";
    }
}
