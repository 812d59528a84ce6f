/*
 * Reads the account's settings from the cloud and stores the push flag in the shared static
 * ActivityStack.pushEnabled. The result is therefore a side effect on shared state, and the return
 * value is only a success marker. The URL is fixed at construction and no params are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取账户设置
 */
public class GetAccountSettingsRequest extends Request {

    private String url;

    public GetAccountSettingsRequest() {
        super("GetAccountSettingsEntity", 0, 0);
        url = RequestFactory.getAccountSettingsUrl();
    }

    /**
     * Reads data {pushEnabled: 1 on} into ActivityStack.pushEnabled and returns 0; an absent key
     * leaves it as it was. Null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // A success with no data is handled like a failure and yields null.
        if (isSuccess(result) && !result.isNull("data")) {
            JsonObject data = result.getObject("data");
            if (!data.isNull("pushEnabled")) {
                // Any value other than 1 turns push off; for example, 0 or 2 both give false.
                ActivityStack.pushEnabled = data.getInt("pushEnabled") == 1;
            }
            // 0 is returned even when pushEnabled was absent and nothing changed.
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
        return "user.get_settings";
    }
}
