/*
 * Reports to the cloud that a device has started a trial of a detection service. The constructor
 * gets the URL and parameters together from RequestFactory as one RequestInfo, which getUrl and
 * getParams hand to the request layer.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 上报设备开始试用人形检测
 */
public class PedestrianTrialRequest extends Request {

    private RequestInfo info;

    /** type: the kind of service tried ("3" human detection trial). */
    public PedestrianTrialRequest(String macAddr, String type) {
        super("PedestrianTrialEntity", 0, 0);
        info = RequestFactory.createPedestrianTrialRequest(macAddr, type);
    }

    /**
     * 0 on success, null otherwise.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // Nothing is read from the reply beyond the success check.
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
        return "rich_media.report_trial";
    }
}
