/*
 * Asks the cloud which MQTT broker to use and returns its address as a string. The URL is fixed at
 * construction and no params are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取 MQTT 服务器地址
 */
public class GetMqttServerRequest extends Request {

    private String url;

    public GetMqttServerRequest() {
        super("GetMqttServerEntity", 0, 0);
        url = RequestFactory.getMqttServerUrl();
    }

    /**
     * Returns data, the broker's server URI (e.g. tcp://host:1883); "" when absent, null on
     * failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (isSuccess(result)) {
            // An empty string for missing data keeps null for failure only, so an empty result
            // means a successful reply with no broker.
            return result.isNull("data") ? "" : result.getString("data");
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
        return "mqtt.get_server";
    }
}
