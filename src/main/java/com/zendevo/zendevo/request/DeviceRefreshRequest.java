/*
 * Fetches the account's device grants and copies each listed device's smart free cloud flag and
 * rich media servers onto the matching Camera in the shared ActivityStack.cameras list. The
 * constructor fixes the URL once, and getUrl, getParams and getApiName expose that fixed request.
 * parseResponse changes the shared cameras in place and returns only a success marker.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 刷新设备的云服务状态
 */
public class DeviceRefreshRequest extends Request {

    /**
     * Set once in the constructor and never reassigned, so getUrl always returns the same address.
     */
    private String url;

    public DeviceRefreshRequest() {
        super("GetDeviceGrantEntity", 0, 0);
        url = RequestFactory.getDeviceGrantsUrl();
    }

    /**
     * For each item of data [{macAddr, supportSmartFreeCloudService (1 yes), richMediaServiceList:
     * [{belongServer}]}] updates the camera of ActivityStack.cameras with that MAC and returns 0;
     * null on failure. Cameras not listed keep their grant.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // A success with no data counts as failure and yields null, so no camera is changed.
        if (!isSuccess(result) || result.isNull("data")) {
            return null;
        }
        JsonArray data = result.getJsonArray("data");
        for (int i = 0; i < data.length(); i++) {
            JsonObject item = data.getObject(i);
            String macAddr = item.getString("macAddr");
            // Every camera whose MAC matches is updated, not only the first, and case is ignored,
            // so "AA:BB" in the reply matches a camera holding "aa:bb".
            for (Camera camera : ActivityStack.cameras) {
                if (!macAddr.equalsIgnoreCase(camera.getMacAddr())) {
                    continue;
                }
                // An absent flag or any value other than 1 clears support; for example, 0 and 2
                // both give false.
                camera.setSupportSmartFreeCloudService(!item.isNull("supportSmartFreeCloudService")
                        && item.getInt("supportSmartFreeCloudService") == 1);
                List<CloudRecordService> services = new ArrayList<>();
                // A missing list is treated as empty, so the camera's services are replaced with
                // an empty list rather than left as they were.
                JsonArray serviceArray = item.isNull("richMediaServiceList") ? new JsonArray() : item.getJsonArray("richMediaServiceList");
                for (int j = 0; j < serviceArray.length(); j++) {
                    CloudRecordService service = new CloudRecordService();
                    service.setBelongServer(serviceArray.getObject(j).getString("belongServer"));
                    services.add(service);
                }
                // Each matched camera gets its own new list in which only belongServer is set on
                // each service.
                camera.getActiveGrant().setRichMediaServiceList(services);
            }
        }
        // 0 only signals success; the results live on the cameras.
        return 0;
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
        return "fcmall.get_device_grants";
    }
}
