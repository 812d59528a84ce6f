/*
 * Stores the user's time zone in the cloud. The hour offset and daylight-saving seconds go to
 * RequestFactory, which builds the URL and parameters, and the reply is reduced to 0 or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 保存用户时区到云端
 */
public class SetTimeZoneRequest extends Request {

    private RequestInfo request;

    /**
     * @param timeZone   whole hours from UTC
     * @param timeOffset daylight saving in seconds, 0 outside DST
     */
    public SetTimeZoneRequest(int timeZone, int timeOffset) {
        super("SetTimeZoneEntity", 0, 0);
        // Both numbers are forwarded unchanged. For example, UTC+8 without DST is sent as (8, 0).
        request = RequestFactory.createSetTimeZoneRequest(timeZone, timeOffset);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public String getApiName() {
        return "user.set_timezone";
    }
}
