/*
 * Fetches cloud storage server information and stores the data object in the application instance
 * under a fixed key. The return value is only a success marker.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取云存储服务器信息
 */
public class GetCloudServerInfoRequest extends Request {

    private String url;

    public GetCloudServerInfoRequest() {
        super("GetCloudServerInfoEntity", 0, 0);
        url = RequestFactory.getCloudServerInfoUrl();
    }

    /**
     * Keeps data, the cloud servers of the user's region, in the app's object store under
     * "cloud_server_info" and returns 0; null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (isSuccess(result) && !result.isNull("data")) {
            // Stored as the raw JsonObject; code reading it back must use the same
            // "cloud_server_info" key.
            ZendevoApplication.getInstance().putObject("cloud_server_info", result.getObject("data"));
            return 0;
        }
        // A failure or a success without data does not touch any value stored earlier.
        return null;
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
        return "app.get_cloud_server_info";
    }
}
