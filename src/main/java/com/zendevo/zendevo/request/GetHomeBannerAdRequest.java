/*
 * Loads the home-screen banner ads. The URL comes from RequestFactory and no parameters are sent.
 * parseResponse turns each entry of the reply's data array into a CloudAdInfo and then sorts the
 * list. getApiName returns null for this request.
 */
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

public class GetHomeBannerAdRequest extends Request {
    private String apiPath;

    public GetHomeBannerAdRequest() {
        super("GetHomeBannerAdEntity", 0, 0);
        apiPath = RequestFactory.getHomeBannerAdUrl();
    }

    @Override
    public Object parseResponse(JsonObject result) {
        Logger.debug("TAG", "result=" + result.toString());
        if (Request.isSuccess(result)) {
            try {
                CloudAdInfo adInfo;
                // An empty data array yields an empty list, not null; null is returned only when
                // the call fails or a JsonException is thrown.
                JsonArray array = result.getJsonArray("data");
                List<CloudAdInfo> list = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    JsonObject json = array.getObject(i);
                    // A fresh CloudAdInfo is made for each entry. A key that is null leaves its
                    // field at whatever CloudAdInfo sets by default, so entries may be only partly
                    // filled.
                    adInfo = new CloudAdInfo();

                    if (!json.isNull("id")) {
                        adInfo.setId(json.getString("id"));
                    }

                    if (!json.isNull("oemCode")) {
                        adInfo.setOemCode(json.getString("oemCode"));
                    }

                    if (!json.isNull("activityName")) {
                        adInfo.setActivityName(json.getString("activityName"));
                    }

                    if (!json.isNull("activityCode")) {
                        adInfo.setActivityCode(json.getString("activityCode"));
                    }

                    // Times are read as long values and stored as given, with no unit conversion
                    // here.
                    if (!json.isNull("startTime")) {
                        adInfo.setStartTime(json.getLong("startTime"));
                    }

                    if (!json.isNull("endTime")) {
                        adInfo.setEndTime(json.getLong("endTime"));
                    }

                    if (!json.isNull("status")) {
                        adInfo.setStatus(json.getInt("status"));
                    }

                    if (!json.isNull("activityType")) {
                        adInfo.setActivityType(json.getInt("activityType"));
                    }

                    if (!json.isNull("syncPurchasePage")) {
                        adInfo.setSyncPurchasePage(json.getInt("syncPurchasePage"));
                    }

                    if (!json.isNull("agreementProductNo")) {
                        adInfo.setAgreementProductNo(json.getString("agreementProductNo"));
                    }

                    if (!json.isNull("updateTime")) {
                        adInfo.setUpdateTime(json.getLong("updateTime"));
                    }

                    if (!json.isNull("location")) {
                        // The location is URL-decoded before it is stored. The one-argument
                        // URLDecoder.decode uses the platform default charset, so for example
                        // "a%20b" becomes "a b".
                        adInfo.setLocation(URLDecoder.decode(json.getString("location")));
                    }

                    if (!json.isNull("landPageType")) {
                        adInfo.setLandPageType(json.getInt("landPageType"));
                    }

                    if (!json.isNull("url")) {
                        adInfo.setUrl(json.getString("url"));
                    }

                    if (!json.isNull("sort")) {
                        adInfo.setSort(json.getInt("sort"));
                    }
                    list.add(adInfo);
                }
                // Collections.sort relies on CloudAdInfo being Comparable, so the final order is
                // whatever its compareTo defines, not the order the server sent.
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
