/*
 * Activates a cloud grant on a camera. RequestFactory builds the URL and parameters from the grant
 * id and MAC once, in the constructor.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 激活设备的云服务授权
 */
public class CloudGrantRequest extends Request {

    private RequestInfo info;

    public CloudGrantRequest(String grantId, String macAddr) {
        super("CloudGrantEntity", 0, 0);
        info = RequestFactory.createCloudGrantRequest(grantId, macAddr);
    }

    /**
     * 0 on success, null otherwise.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // No field of the reply is read. Callers only test the result against null.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return info.url;
    }

    @Override
    public Map<String, String> getParams() {
        return info.params;
    }

    @Override
    public String getApiName() {
        return "fcmall.activate_grant";
    }
}
