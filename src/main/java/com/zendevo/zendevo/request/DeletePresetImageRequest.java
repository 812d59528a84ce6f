/*
 * Removes the cloud image of one preset, found by clientId and preset name. RequestFactory builds
 * the URL and parameters once, in the constructor.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 删除预置点在云端的图片
 */
public class DeletePresetImageRequest extends Request {

    private RequestInfo info;

    public DeletePresetImageRequest(String clientId, String presetName) {
        super("DeletePresetImageEntity", 0, 0);
        info = RequestFactory.createDeletePresetImageRequest(clientId, presetName);
    }

    /**
     * 0 on success, null otherwise.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // No field of the reply is read, so callers can only test the result for null.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return info.url;
    }

    @Override
    public Map<String, String> getParams() {
        return info.params;
    }

    @Override
    public String getApiName() {
        return "preset.delete_image";
    }
}
