/*
 * Reads the cloud service status of one camera, found by its MAC, and returns it as a
 * CurrentCloudServcer.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.ECloudServiceStatus;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取设备的免费云服务状态
 */
public class CloudServerStatusRequest extends Request {

    private String url;

    public CloudServerStatusRequest(String macAddr) {
        super("CloudServerStatusEntity", 0, 0);
        url = RequestFactory.getCloudServerStatusUrl(macAddr);
    }

    /**
     * data {status (0 none, 1 free offer, 2 paid), activityCode} as a CurrentCloudServcer;
     * without data a service with no status.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result)) {
            return null;
        }
        // A successful reply always yields an object, even without data, so callers must look at
        // its status, not test for null, to find the no-service case.
        CurrentCloudServcer server = new CurrentCloudServcer();
        if (!result.isNull("data")) {
            JsonObject data = result.getObject("data");
            if (!data.isNull("status")) {
                // The integer goes through ECloudServiceStatus.fromValue, which decides what an
                // unknown value maps to.
                server.setStatus(ECloudServiceStatus.fromValue(data.getInt("status")));
            }
            if (!data.isNull("activityCode")) {
                // activityCode is copied only when it is present and is otherwise left unset.
                server.setActivityCode(data.getString("activityCode"));
            }
        }
        return server;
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
        return "fcmall.get_free_cloud_status";
    }
}
