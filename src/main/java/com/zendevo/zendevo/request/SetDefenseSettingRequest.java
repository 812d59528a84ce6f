/*
 * Sets the defense mode for a device. oemcode, did, sessionid, defenseMode and exceptionId go to
 * RequestFactory, which builds the URL and parameters, and parseResponse reports 0 when the reply
 * carries an empty errorCode.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestInfo;
import android.text.TextUtils;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonObject;

import java.util.Map;

public class SetDefenseSettingRequest extends Request {
    private RequestInfo request;
    private String entityName = "SetDefenseSettingEntity";

    public SetDefenseSettingRequest(String oemcode, String did, String sessionid, int defenseMode, int exceptionId) {
        super("SetDefenseSettingEntity", 0, 0);
        request = RequestFactory.createSetDefenseSettingRequest(oemcode, did, sessionid, defenseMode, exceptionId);
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Success is judged by errorCode rather than isSuccess. A non-null, non-empty reply whose
        // errorCode reads as empty gives 0. A non-empty code gives null, and so does any exception
        // while reading it, which is also logged.
        try {
            if (result != null && !TextUtils.isEmpty(result.toString())
                    && TextUtils.isEmpty(result.getString("errorCode"))) {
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
