/*
 * Reads the time zone the cloud keeps for the signed-in user. The URL is fixed at construction and
 * no params are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取云端保存的用户时区
 */
public class GetTimeZoneRequest extends Request {

    private String url;

    public GetTimeZoneRequest() {
        super("GetTimeZoneEntity", 0, 0);
        url = RequestFactory.getTimeZoneUrl();
    }

    /**
     * Returns the whole reply: data {timeZone: whole hours, timeOffset: DST seconds}, absent when
     * the cloud holds no time zone for the user.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // No success or data check is made here, so the caller must check the status and whether
        // data is present before reading timeZone or timeOffset.
        return result;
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
        return "user.get_timezone";
    }
}
