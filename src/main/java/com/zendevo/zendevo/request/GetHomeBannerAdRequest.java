package com.zendevo.zendevo.request;

import lib.json.JsonArray;
import com.zendevo.zendevo.entity.CloudAdInfo;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loads home banner ads as a list of CloudAdInfo, sorted before it is returned.
 */
public class GetHomeBannerAdRequest extends Request {
    private String apiPath;

    public GetHomeBannerAdRequest() {
        super("GetHomeBannerAdEntity", 0, 0);
        apiPath = RequestFactory.getHomeBannerAd();
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // result must not be null, because toString is called before the success check.
        Logger.debug("TAG", "result=" + result.toString());
        if (Request.isSuccess(result)) {
            try {
                CloudAdInfo adInfo;
                JsonArray array = result.e("data");
                List<CloudAdInfo> list = new ArrayList<>();

                for (int inx = 0; inx < array.k(); inx++) {
                    JsonObject json = array.f(inx);
                    adInfo = new CloudAdInfo();

                    // Each field is set only when its guard allows. Otherwise the CloudAdInfo
                    // keeps whatever default it was built with.
                    if (!json.j("id")) {
                        adInfo.setId(json.h("id"));
                    }

                    if (!json.j("oemCode")) {
                        adInfo.setOemCode(json.h("oemCode"));
                    }

                    if (!json.j("activityName")) {
                        adInfo.setActivityName(json.h("activityName"));
                    }

                    if (!json.j("activityCode")) {
                        adInfo.setActivityCode(json.h("activityCode"));
                    }

                    if (!json.j("startTime")) {
                        adInfo.setStartTime(json.g("startTime"));
                    }

                    if (!json.j("endTime")) {
                        adInfo.setEndTime(json.g("endTime"));
                    }

                    if (!json.j("status")) {
                        adInfo.setStatus(json.d("status"));
                    }

                    if (!json.j("activityType")) {
                        adInfo.setActivityType(json.d("activityType"));
                    }

                    if (!json.j("syncPurchasePage")) {
                        adInfo.setSyncPurchasePage(json.d("syncPurchasePage"));
                    }

                    if (!json.j("agreementProductNo")) {
                        adInfo.setAgreementProductNo(json.h("agreementProductNo"));
                    }

                    if (!json.j("updateTime")) {
                        adInfo.setUpdateTime(json.g("updateTime"));
                    }

                    if (!json.j("location")) {
                        // The one-argument URLDecoder.decode uses the platform default charset.
                        adInfo.setLocation(URLDecoder.decode(json.h("location")));
                    }

                    if (!json.j("landPageType")) {
                        adInfo.setLandPageType(json.d("landPageType"));
                    }

                    if (!json.j("url")) {
                        adInfo.setUrl(json.h("url"));
                    }

                    if (!json.j("sort")) {
                        adInfo.setSort(json.d("sort"));
                    }
                    list.add(adInfo);
                }
                // The order comes from CloudAdInfo's natural ordering, which Collections.sort
                // requires. Sorting in place touches only this new list.
                Collections.sort(list);
                return list;
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.apiPath;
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
