/*
 * Fetches the app's feature switch configuration and returns the data object as is, leaving
 * callers to read each switch. The URL is fixed at construction and no params are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取功能开关配置
 */
public class GetSwitchConfigRequest extends Request {

    private String url;

    public GetSwitchConfigRequest() {
        super("GetSwitchConfigEntity", 0, 0);
        url = RequestFactory.getSwitchConfigUrl();
    }

    /**
     * Returns the data object of switches (doubleSwitch, alexaSwitch, richMediaSwitch, ... as
     * ints), or null on failure or when data is absent.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // A success with no data is treated like a failure and yields null.
        if (isSuccess(result) && !result.isNull("data")) {
            // Not copied or validated, so a switch the cloud leaves out is simply an absent key in
            // the returned object.
            return result.getObject("data");
        }
        return null;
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
        return "app.get_switch_config";
    }
}
