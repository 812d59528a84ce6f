/*
 * Sends a base station's hasusertag setting to the cloud. The constructor puts the value into a
 * one-entry map and lets RequestFactory combine it with the station into the URL and final
 * parameters.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.entity.basestation.BaseStation;

import lib.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 更新是否有用户标签
 */
public class UpdateUserTagRequest extends Request {

    private RequestInfo request;

    public UpdateUserTagRequest(BaseStation baseStation, int value) {
        super("UpdateUserTagEntity", 0, 0);
        Map<String, String> params = new HashMap<String, String>();
        // The int is sent as its decimal text, so 1 becomes "1" and 0 becomes "0"; no range check
        // is made here.
        params.put("hasusertag", value + "");
        request = RequestFactory.createStationRequest(baseStation, params);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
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
    public String getApiName() {
        return "user_ipc_setting_v2_0.update_hasusertag";
    }
}
