/*
 * Tells the cloud that a camera's rich-media service status has changed. The constructor passes
 * the camera and status on to RequestFactory, and the resulting URL and parameters are read by the
 * request layer.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.Camera;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 通知服务器设备已开启富媒体服务
 */
public class RichMediaServiceRequest extends Request {

    private RequestInfo info;

    public RichMediaServiceRequest(Camera camera, int status) {
        super("RichMediaServiceEntity", 0, 0);
        // status is forwarded unchanged. Its allowed values are whatever RequestFactory and the
        // server accept.
        info = RequestFactory.createRichMediaServiceRequest(camera, status);
    }

    /**
     * 0 on success, null otherwise.
     */
    @Override
    public Object parseResponse(JsonObject result) {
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
        return "rich_media.set_status";
    }
}
