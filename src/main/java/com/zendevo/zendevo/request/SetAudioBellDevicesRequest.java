/*
 * Saves a device's ringtone settings. The caller passes the JSON body and type, RequestFactory
 * turns them into a URL and parameters, and the reply only counts as success or failure.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 保存设备的铃声设置, body 为 AudioBellDevice 的 JSON
 */
public class SetAudioBellDevicesRequest extends Request {

    private RequestInfo request;

    public SetAudioBellDevicesRequest(String body, int type) {
        super("SetAudioBellDevicesEntity", 0, 0);
        // body must already be JSON text, because it is passed on without any checks here.
        request = RequestFactory.createSetAudioBellDevicesRequest(body, type);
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
        return "audio_bell.set_devices";
    }
}
