/*
 * Fetches cloud products for a station device in two steps. On success parseResponse returns the
 * raw reply JsonObject, and the caller then passes it to the public parseProductGroups to build
 * the CloudProductGroup list, so the raw reply can be held or inspected before conversion. The URL
 * carries did and groupType, and no parameters are sent.
 */
package com.zendevo.zendevo.request;

import lib.json.JsonArray;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class StationCloudProductQuery extends Request {
    private String url;

    public StationCloudProductQuery(String did, int groupType) {
        // The name and numbers given to super are empty and zero. The whole request comes from
        // url, which is built from did, groupType and a fixed -2.
        super("", 0, 0);
        url = RequestFactory.getStationCloudProductUrl(did, groupType, -2);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Returns the reply itself rather than parsed data, and a failed call gives null. Passing
        // that null on to parseProductGroups throws inside its try, so it just yields null again.
        if (isSuccess(result)) {
            return result;
        }
        return null;
    }

    /**
     * Converts the prdGroupList of a reply into groups of products with per-currency prices, using
     * three nested loops. Any exception is logged under QueryStationCloudProductEntity and
     * discards the whole result, so a single bad entry yields null rather than a partial list.
     */
    public ArrayList<CloudProductGroup> parseProductGroups(JsonObject jsonObject) {
        ArrayList<CloudProductGroup> groupList;
        try {
            JsonArray array = jsonObject.getJsonArray("prdGroupList");
            groupList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JsonObject lv1Json = array.getObject(i);
                // Defaults are type 0 and recurring "0" when absent. recurring belongs to the
                // group but is stamped onto each product inside it; for example, a group with
                // recurring "1" gives every product in its treatyPrdList recurring "1".
                int type = 0;
                if (!lv1Json.isNull("type")) {
                    type = lv1Json.getInt("type");
                }
                String recurring = "0";
                if (!lv1Json.isNull("recurring")) {
                    recurring = lv1Json.getString("recurring");
                }
                CloudProductGroup lv1Group = new CloudProductGroup();
                lv1Group.setType(type);
                lv1Group.setName(!lv1Json.isNull("desc") ? lv1Json.getString("desc") : "");
                lv1Group.setDesc(!lv1Json.isNull("name") ? lv1Json.getString("name") : "");
                JsonArray infoArray = lv1Json.getJsonArray("treatyPrdList");

                for (int j = 0; j < infoArray.length(); j++) {
                    CloudProductInfo info = new CloudProductInfo();
                    JsonObject lv2Json = infoArray.getObject(j);
                    // Optional string fields fall back to empty strings, and currencyDesc ends up
                    // in setValidDesc.
                    info.setName(!lv2Json.isNull("desc") ? lv2Json.getString("desc") : "");
                    String serialNo = !lv2Json.isNull("serialNo") ? lv2Json.getString("serialNo") : "";
                    String validDesc = !lv2Json.isNull("currencyDesc") ? lv2Json
                            .getString("currencyDesc") : "";

                    // defaultFlag and name are set only when present; otherwise CloudProductInfo's
                    // defaults remain.
                    if (!lv2Json.isNull("defaultFlag")) {
                        info.setDefaultFlag(lv2Json.getInt("defaultFlag"));
                    }
                    if (!lv2Json.isNull("name")) {
                        info.setDesc(lv2Json.getString("name"));
                    }
                    info.setSerialNo(serialNo);
                    info.setValidDesc(validDesc);
                    info.setRecurring(recurring);
                    JsonArray priceJsonArray = lv2Json.getJsonArray("multiCurrencyTreatyPrdList");

                    for (int k = 0; k < priceJsonArray.length(); k++) {
                        CurrencyInfo currencyInfo = new CurrencyInfo();
                        JsonObject priceJson = priceJsonArray.getObject(k);
                        // Price values stay strings exactly as sent. Each missing one is stored as
                        // an empty string, and currencies are appended in the order of
                        // multiCurrencyTreatyPrdList.
                        String currency = !priceJson.isNull("currency") ? priceJson
                                .getString("currency") : "";
                        String productPrice = !priceJson.isNull("price") ? priceJson
                                .getString("price") : "";
                        String recurringPrice = !priceJson
                                .isNull("recurringPrice") ? priceJson
                                .getString("recurringPrice") : "";

                        currencyInfo.setCurrency(currency);
                        currencyInfo.setPrice(productPrice);
                        currencyInfo.setRecurringPrice(recurringPrice);
                        info.addCurrency(currencyInfo);
                    }
                    lv1Group.addCloudInfo(info);
                }
                groupList.add(lv1Group);
            }
            return groupList;
        } catch (Exception e) {
            Logger.error("QueryStationCloudProductEntity", e.getMessage());
        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getApiName() {
        return "fcmall.app_prdGroup";
    }
}
