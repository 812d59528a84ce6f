/*
 * Asks when a camera's cloud service ends. RequestFactory builds the URL once from the MAC and
 * zone, and getParams supplies no parameters.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取设备云服务的到期时间
 */
public class CloudExpiredRequest extends Request {

    private String url;

    public CloudExpiredRequest(String macAddr, String zone) {
        super("CloudExpiredEntity", 0, 0);
        url = RequestFactory.getCloudExpiredUrl(macAddr, zone);
    }

    /**
     * data {ipcMac, expireTime (epoch ms), leftDays} as a CloudServiceExpiredInfo; null on failure
     * or when the camera has no cloud service.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result) || result.isNull("data")) {
            return null;
        }
        JsonObject data = result.getObject("data");
        CloudServiceExpiredInfo info = new CloudServiceExpiredInfo();
        // Each field is copied only when it is present, and a missing one is left unset on the
        // info. So a reply that holds only leftDays gives an info with just leftDays set.
        if (!data.isNull("ipcMac")) {
            info.setIpcMac(data.getString("ipcMac"));
        }
        if (!data.isNull("expireTime")) {
            info.setExpireTime(data.getLong("expireTime"));
        }
        if (!data.isNull("leftDays")) {
            // leftDays is read as a long, the same as expireTime.
            info.setLeftDays(data.getLong("leftDays"));
        }
        return info;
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
        return "fcmall.get_service_expire";
    }
}
