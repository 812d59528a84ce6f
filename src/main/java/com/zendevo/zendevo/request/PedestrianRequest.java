/*
 * Fetches one device's human-detection service status. The constructor builds the URL from the MAC
 * and service type, and no form parameters are sent. parseResponse turns the reply into an
 * Integer, reserving null for a failed call.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取设备人形检测服务的状态
 */
public class PedestrianRequest extends Request {

    private String url;

    /** type: the kind of service asked about ("1" human detection). */
    public PedestrianRequest(String macAddr, String type) {
        super("PedestrianEntity", 0, 0);
        url = RequestFactory.getPedestrianStatusUrl(macAddr, type);
    }

    /**
     * The Integer status of data {status} (0 when the service was never bought); 0 when absent,
     * null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result)) {
            return null;
        }
        // A missing data object and a missing status both give 0, so callers can always tell a
        // failed call (null) from an answered one.
        if (result.isNull("data") || result.getObject("data").isNull("status")) {
            return 0;
        }
        return result.getObject("data").getInt("status");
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
        return "rich_media.get_pedestrian_status";
    }
}
