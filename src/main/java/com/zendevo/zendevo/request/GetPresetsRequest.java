/*
 * Fetches the preset points a device keeps in the cloud and indexes the raw items by preset name
 * for lookup. The URL, built from the MAC, is fixed at construction.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 获取设备预置点在云端的名称和图片
 */
public class GetPresetsRequest extends Request {

    private String url;

    public GetPresetsRequest(String macAddr) {
        super("GetPresetsEntity", 0, 0);
        url = RequestFactory.getPresetsUrl(macAddr);
    }

    /**
     * data [{presetName, name, downloadUrl}] as a HashMap from preset name to its object
     * (empty when none); null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result)) {
            return null;
        }
        // A HashMap, so iterating over it does not follow the reply's order.
        HashMap<String, JsonObject> presets = new HashMap<>();
        // A missing data array is treated as empty, which gives an empty map rather than null.
        JsonArray data = result.isNull("data") ? new JsonArray() : result.getJsonArray("data");
        for (int i = 0; i < data.length(); i++) {
            JsonObject item = data.getObject(i);
            // Items sharing a presetName overwrite one another, so two entries named "1" leave
            // only the later one. The whole item is stored, and callers read name and downloadUrl
            // from it.
            presets.put(item.getString("presetName"), item);
        }
        return presets;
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
        return "preset.get_list";
    }
}
