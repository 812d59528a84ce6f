/*
 * Lists every cloud service on one camera, reading each item the same way CloudServerStatusRequest
 * reads its single status.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.ECloudServiceStatus;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 获取设备的云服务列表
 */
public class CloudServiceListRequest extends Request {

    private String url;

    public CloudServiceListRequest(String macAddr) {
        super("CloudServiceListEntity", 0, 0);
        url = RequestFactory.getCloudServiceListUrl(macAddr);
    }

    /**
     * data [{status, activityCode}] as a List of CurrentCloudServcer (empty when none);
     * null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result)) {
            return null;
        }
        List<CurrentCloudServcer> servers = new ArrayList<>();
        // Missing data is read as an empty array, so success always returns a list, which may be
        // empty, and null means only that the request failed.
        JsonArray data = result.isNull("data") ? new JsonArray() : result.getJsonArray("data");
        for (int i = 0; i < data.length(); i++) {
            JsonObject item = data.getObject(i);
            CurrentCloudServcer server = new CurrentCloudServcer();
            // status and activityCode are each optional. An item with neither still adds an empty
            // CurrentCloudServcer, so the list is as long as the reply's array.
            if (!item.isNull("status")) {
                // fromValue does the mapping; by the codes given for CloudServerStatusRequest, 2
                // stands for a paid service.
                server.setStatus(ECloudServiceStatus.fromValue(item.getInt("status")));
            }
            if (!item.isNull("activityCode")) {
                server.setActivityCode(item.getString("activityCode"));
            }
            servers.add(server);
        }
        return servers;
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
        return "fcmall.get_cloud_service_list";
    }
}
