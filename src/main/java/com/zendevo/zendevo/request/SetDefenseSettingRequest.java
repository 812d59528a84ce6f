package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.net.RequestBuilder;
import com.zendevo.zendevo.common.net.Request;
import com.zendevo.zendevo.common.util.Logger;

import f.c.c_2;

import java.util.Map;

/**
 * Sends a defense mode and exception id for one device. The result is 0 on success and null
 * otherwise.
 */
public class SetDefenseSettingRequest extends Request {
    private com.zendevo.zendevo.common.net.RequestInfo request;
    private String entityName = "SetDefenseSettingEntity";

    public SetDefenseSettingRequest(String oemcode, String did, String sessionid, int defenseMode, int exceptionId) {
        super("SetDefenseSettingEntity", 0, 0);
        request = RequestBuilder.setDefenseSetting(oemcode, did, sessionid, defenseMode, exceptionId);
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(c_2 result) {
        // Success is judged by an empty errorCode, not by isSuccess. A null result or empty text
        // gives null. An exception while reading is logged and also gives null.
        try {
            if (result != null && !TextUtils.isEmpty(result.toString())
                    && TextUtils.isEmpty(result.h("errorCode"))) {
                return 0;
            }
        } catch (Exception e) {
            Logger.error(entityName, e.getMessage());
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.request.url;
    }

    @Override
    public String getApiName() {
        return "setDefenseSetting";
    }
}
