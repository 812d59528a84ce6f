/*
 * Fetches the cloud-service promotion for one camera and screen position. The URL carries
 * everything, so getParams is null. parseResponse maps the reply's data object onto a
 * CloudProductInfo.
 */
package com.zendevo.zendevo.request;

import com.google.gson.Gson;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取直播页的云服务促销活动
 */
public class PromotionRequest extends Request {

    private String url;

    public PromotionRequest(Camera camera, AppConstants.PromotionPosition position) {
        super("PromotionEntity", 0, 0);
        url = RequestFactory.getPromotionUrl(camera, position);
    }

    /**
     * data {activityCode, popupFlag, activityFlag, ipcMac, startTime, endTime (epoch ms),
     * ...} as a CloudProductInfo; null on failure or without a promotion.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result) || result.isNull("data")) {
            return null;
        }
        // data is turned back into JSON text and mapped by field name with Gson: reply fields the
        // class lacks are dropped, and class fields the reply lacks keep their defaults.
        return new Gson().fromJson(result.getObject("data").toString(), CloudProductInfo.class);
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
        return "fcmall.get_promotion";
    }
}
