/*
 * Asks whether the given user may control a shared device. id and userName go into the URL, which
 * RequestFactory builds once.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 查询分享设备的控制权限
 */
public class ControlDevRequest extends Request {

    private String url;

    public ControlDevRequest(String id, String userName) {
        super("ControlDevEntity", 0, 0);
        url = RequestFactory.getControlDevUrl(id, userName);
    }

    /**
     * The JSON text of data {controlDev: boolean}; null on failure or without data.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result) || result.isNull("data")) {
            return null;
        }
        // The object is turned back into JSON text, so callers must parse it again to read
        // controlDev.
        return result.getObject("data").toString();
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
        return "share-device.get_control";
    }
}
