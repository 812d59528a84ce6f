/*
 * Fetches the account's unread status per message category and returns the entries as raw JSON
 * objects in reply order. The URL is fixed at construction and no params are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 获取用户消息的已读状态
 */
public class GetReadStatusRequest extends Request {

    private String url;

    public GetReadStatusRequest() {
        super("GetUserReadStatusEntity", 0, 0);
        url = RequestFactory.getReadStatusUrl();
    }

    /**
     * Returns the items of data, one JsonObject per message type ({msgType: "alarm" | "system",
     * unread: count}); null on failure or when data is absent.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // An empty data array yields an empty list, while a missing data key yields null, the same
        // as a failure.
        if (isSuccess(result) && !result.isNull("data")) {
            JsonArray data = result.getJsonArray("data");
            // Each item is added as is, with no key checks, so entries lacking msgType or unread
            // pass through unchanged.
            List<JsonObject> statusList = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                statusList.add(data.getObject(i));
            }
            // A new list on every call; the JsonObjects inside are the reply's own items.
            return statusList;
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
        return "msg.get_read_status";
    }
}
