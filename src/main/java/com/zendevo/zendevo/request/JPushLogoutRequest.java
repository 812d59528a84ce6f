/*
 * Logs the device out of the JPush push server for a zone and device id. A successful reply clears
 * the application-wide jpushServerLoggedIn flag. getParams returns null, so only the factory's URL
 * is used.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description JPush服务登出
 */
public class JPushLogoutRequest extends Request {

    private RequestInfo request;

    public JPushLogoutRequest(String zone, String deviceId) {
        super("JPushServerLogout", 0, 0);
        request = RequestFactory.createJPushLogoutRequest(zone, deviceId);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // The raw reply, or the word null, is logged before the success check so failed logouts
        // still leave a trace.
        if (result != null) {
            Logger.debug("JPushServerLogoutEntity", "getResponseValue:" + result.toString());
        } else {
            Logger.debug("JPushServerLogoutEntity", "getResponseValue:null");
        }
        if (isSuccess(result)) {
            // Cleared only on success, so a failed logout leaves the flag unchanged and returns
            // null.
            ZendevoApplication.jpushServerLoggedIn = false;
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "jpush_logout";
    }
}
