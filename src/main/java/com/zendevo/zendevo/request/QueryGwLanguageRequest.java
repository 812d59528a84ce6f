/*
 * Queries the cloud language setting for a region and returns the raw data string.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 语言查询
 */
public class QueryGwLanguageRequest extends Request {

    private String url;
    private String logTag;

    public QueryGwLanguageRequest(String region) {
        super("QueryGwLanguageEntity", 0, 0);
        logTag = "QueryGwLanguageEntity";
        url = RequestFactory.getQueryLanguageUrl(region);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // There are three outcomes: the data string when present, Integer 0 when the call
        // succeeded but data is absent or unreadable, and null on failure. Callers must check the
        // returned type.
        if (isSuccess(result)) {
            try {
                if (!result.isNull("data")) {
                    String data = result.getString("data");
                    Logger.debug(logTag, "result=" + data);
                    return data;
                }
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }
            return 0;
        }
        return null;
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
        return "queryLanguage";
    }
}
