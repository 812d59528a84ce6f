package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.entity.CloudAdInfo;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.net.URLDecoder;
import java.util.Map;

/**
 * @description 获取开机的图片信息
 */
public class GetOpeningAdRequest extends Request {

    private String url;

    public GetOpeningAdRequest() {
        super("GetOpeningScreenAdEntity", 0, 0);
        url = RequestFactory.getOpeningAdUrl();
    }

    /**
     * Returns a CloudAdInfo on success and null otherwise. A missing "data" block still yields an
     * empty CloudAdInfo, and a JsonException thrown midway returns the object with only the fields read so
     * far.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // result.toString() is called before any check, so the result passed in must not be null.
        Logger.debug("TAG", "result=" + result.toString());
        if (isSuccess(result)) {
            CloudAdInfo adInfo = new CloudAdInfo();
            try {
                // Each field is copied only when its key guard passes, so absent keys keep the
                // CloudAdInfo defaults.
                if (!result.j("data")) {
                    JsonObject object = result.f("data");
                    if (!object.j("id")) {
                        adInfo.setId(object.h("id"));
                    }
                    if (!object.j("oemCode")) {
                        adInfo.setOemCode(object.h("oemCode"));
                    }
                    if (!object.j("activityName")) {
                        adInfo.setActivityName(object.h("activityName"));
                    }
                    if (!object.j("activityCode")) {
                        adInfo.setActivityCode(object.h("activityCode"));
                    }
                    if (!object.j("startTime")) {
                        adInfo.setStartTime(object.g("startTime"));
                    }
                    if (!object.j("endTime")) {
                        adInfo.setEndTime(object.g("endTime"));
                    }
                    if (!object.j("status")) {
                        adInfo.setStatus(object.d("status"));
                    }
                    if (!object.j("activityType")) {
                        adInfo.setActivityType(object.d("activityType"));
                    }
                    if (!object.j("syncPurchasePage")) {
                        adInfo.setSyncPurchasePage(object.d("syncPurchasePage"));
                    }
                    if (!object.j("agreementProductNo")) {
                        adInfo.setAgreementProductNo(object.h("agreementProductNo"));
                    }
                    if (!object.j("updateTime")) {
                        adInfo.setUpdateTime(object.g("updateTime"));
                    }
                    if (!object.j("location")) {
                        // location is URL-decoded with the platform default charset before
                        // storing; the other strings are stored as received.
                        adInfo.setLocation(URLDecoder.decode(object.h("location")));
                    }
                    if (!object.j("landPageType")) {
                        adInfo.setLandPageType(object.d("landPageType"));
                    }
                    if (!object.j("url")) {
                        adInfo.setUrl(object.h("url"));
                    }
                    if (!object.j("showTime")) {
                        adInfo.setShowTime(object.d("showTime"));
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
            return adInfo;
        } else {
            return null;
        }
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
        // No API name is given for this request, and getParams is null as well.
        return null;
    }
}
