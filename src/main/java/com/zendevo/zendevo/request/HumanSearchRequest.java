/*
 * Fetches the rich media grants of one camera and writes them onto that camera's active grant, so
 * the request keeps the Camera it was built for. The camera's MAC fixes the URL at construction.
 * parseResponse later changes the same Camera object, replacing its service list on each success.
 */
package com.zendevo.zendevo.request;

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
 * @description 获取设备的富媒体服务授权（含人形搜索）
 */
public class HumanSearchRequest extends Request {

    private String url;
    /**
     * Held so that parseResponse updates the very camera the request was made for.
     */
    private Camera camera;

    public HumanSearchRequest(Camera camera) {
        super("HumanSearchEntity", 0, 0);
        this.camera = camera;
        // camera must not be null, because getMacAddr is called on it here.
        url = RequestFactory.getRichMediaGrantsUrl(camera.getMacAddr());
    }

    /**
     * Stores data [{belongServer, grantID, grantStatus}] as the camera's rich media services and
     * returns 0; null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result)) {
            return null;
        }
        List<CloudRecordService> services = new ArrayList<>();
        // A missing data array is treated as empty, so a success with no grants clears the
        // camera's list instead of keeping the old one.
        JsonArray data = result.isNull("data") ? new JsonArray() : result.getJsonArray("data");
        for (int i = 0; i < data.length(); i++) {
            JsonObject item = data.getObject(i);
            CloudRecordService service = new CloudRecordService();
            // Absent keys become null fields rather than failing the item.
            service.setBelongServer(item.isNull("belongServer") ? null : item.getString("belongServer"));
            service.setGrantID(item.isNull("grantID") ? null : item.getString("grantID"));
            service.setGrantStatus(item.isNull("grantStatus") ? null : item.getString("grantStatus"));
            services.add(service);
        }
        // Replaces the whole list rather than merging it; on failure, the earlier return leaves
        // the old list in place.
        camera.getActiveGrant().setRichMediaServiceList(services);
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
        return "fcmall.get_rich_media_grants";
    }
}
