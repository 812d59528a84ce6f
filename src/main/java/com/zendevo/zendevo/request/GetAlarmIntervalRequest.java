/*
 * Fetches the alarm push interval of one device, whose MAC address goes into the URL built at
 * construction, and returns it as a boxed number.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取设备的报警推送间隔
 */
public class GetAlarmIntervalRequest extends Request {

    private String url;

    public GetAlarmIntervalRequest(String macAddr) {
        super("GetAlarmIntervalEntity", 0, 0);
        url = RequestFactory.getAlarmIntervalUrl(macAddr);
    }

    /**
     * Returns the Integer interval in seconds from data.interval (0 when the cloud holds none), or
     * null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // Only a failed reply gives null, which keeps null distinct from the "no interval" case
        // below.
        if (!isSuccess(result)) {
            return null;
        }
        // Both levels are checked before reading, so getObject is reached only when data exists.
        if (result.isNull("data") || result.getObject("data").isNull("interval")) {
            return 0;
        }
        // Returned as an Integer unchanged; for example, interval 300 comes back as 300.
        return result.getObject("data").getInt("interval");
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
        return "message_filter.get_interval";
    }
}
