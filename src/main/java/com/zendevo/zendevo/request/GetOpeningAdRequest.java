/*
 * Fetches the opening-screen ad from the cloud and maps its data block into a CloudAdInfo. Only
 * the URL comes from RequestFactory; getParams and getApiName both return null. parseResponse
 * copies each present field through its setter, URL-decoding location, and returns the object for
 * the caller to display.
 */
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
        // Requires a non-null result, since toString is called before isSuccess is reached.
        Logger.debug("TAG", "result=" + result.toString());
        if (isSuccess(result)) {
            CloudAdInfo adInfo = new CloudAdInfo();
            try {
                // Each key is read only when present and non-null, so absent keys leave
                // CloudAdInfo's own defaults in place.
                if (!result.isNull("data")) {
                    JsonObject object = result.getObject("data");
                    if (!object.isNull("id")) {
                        adInfo.setId(object.getString("id"));
                    }
                    if (!object.isNull("oemCode")) {
                        adInfo.setOemCode(object.getString("oemCode"));
                    }
                    if (!object.isNull("activityName")) {
                        adInfo.setActivityName(object.getString("activityName"));
                    }
                    if (!object.isNull("activityCode")) {
                        adInfo.setActivityCode(object.getString("activityCode"));
                    }
                    if (!object.isNull("startTime")) {
                        // Times are read as longs and the other numbers as ints; a value of the
                        // wrong type throws JsonException and stops the copy at that field.
                        adInfo.setStartTime(object.getLong("startTime"));
                    }
                    if (!object.isNull("endTime")) {
                        adInfo.setEndTime(object.getLong("endTime"));
                    }
                    if (!object.isNull("status")) {
                        adInfo.setStatus(object.getInt("status"));
                    }
                    if (!object.isNull("activityType")) {
                        adInfo.setActivityType(object.getInt("activityType"));
                    }
                    if (!object.isNull("syncPurchasePage")) {
                        adInfo.setSyncPurchasePage(object.getInt("syncPurchasePage"));
                    }
                    if (!object.isNull("agreementProductNo")) {
                        adInfo.setAgreementProductNo(object.getString("agreementProductNo"));
                    }
                    if (!object.isNull("updateTime")) {
                        adInfo.setUpdateTime(object.getLong("updateTime"));
                    }
                    if (!object.isNull("location")) {
                        // The single-argument URLDecoder.decode uses the platform default charset
                        // and turns + into a space; for example, "a%2Fb+c" becomes "a/b c".
                        adInfo.setLocation(URLDecoder.decode(object.getString("location")));
                    }
                    if (!object.isNull("landPageType")) {
                        adInfo.setLandPageType(object.getInt("landPageType"));
                    }
                    if (!object.isNull("url")) {
                        adInfo.setUrl(object.getString("url"));
                    }
                    if (!object.isNull("showTime")) {
                        adInfo.setShowTime(object.getInt("showTime"));
                    }
                }
            } catch (JsonException e) {
                // Only JsonException is caught; other runtime exceptions, such as
                // IllegalArgumentException from a malformed percent escape, propagate out of this
                // method.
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
        return null;
    }
}
