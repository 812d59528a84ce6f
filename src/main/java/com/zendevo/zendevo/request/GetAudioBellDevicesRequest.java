/*
 * Fetches the bell sound settings of one device, named by MAC in the URL built at construction,
 * and turns each entry of data.audioBellDevices into an AudioBellDevice.AudioBellDevicesBean. No
 * params are sent, and nothing shared is changed; the list is the only result.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.AudioBellDevice;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 获取设备的铃声设置
 */
public class GetAudioBellDevicesRequest extends Request {

    private String url;

    public GetAudioBellDevicesRequest(String macAddr) {
        super("GetAudioBellDevicesEntity", 0, 0);
        url = RequestFactory.getAudioBellDevicesUrl(macAddr);
    }

    /**
     * Returns the List of AudioBellDevicesBean in data.audioBellDevices (empty when the cloud holds
     * none), or null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result)) {
            return null;
        }
        // Created before the data checks, so a success without data or without the array still
        // returns an empty list and null stays reserved for failure.
        List<AudioBellDevice.AudioBellDevicesBean> list = new ArrayList<>();
        // The && stops before getObject when data is missing, so that case never reads into an
        // absent object.
        if (!result.isNull("data") && !result.getObject("data").isNull("audioBellDevices")) {
            JsonArray devices = result.getObject("data").getJsonArray("audioBellDevices");
            for (int i = 0; i < devices.length(); i++) {
                JsonObject device = devices.getObject(i);
                AudioBellDevice.AudioBellDevicesBean bean = new AudioBellDevice.AudioBellDevicesBean();
                // Each field is copied only when present, so a missing key leaves that bean field
                // unset instead of failing the whole list.
                if (!device.isNull("channelId")) {
                    bean.setChannelId(device.getString("channelId"));
                }
                if (!device.isNull("fileName")) {
                    bean.setFileName(device.getString("fileName"));
                }
                if (!device.isNull("macAddr")) {
                    bean.setMacAddr(device.getString("macAddr"));
                }
                // The key is read exactly as msgTpye; a reply spelling it any other way leaves the
                // bean's value unset.
                if (!device.isNull("msgTpye")) {
                    bean.setMsgTpye(device.getInt("msgTpye"));
                }
                // Every entry is added, even one with none of the four keys.
                list.add(bean);
            }
        }
        return list;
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
        return "audio_bell.get_devices";
    }
}
