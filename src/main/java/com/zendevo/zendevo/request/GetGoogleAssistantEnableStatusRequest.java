/*
 * Reads whether the Google Assistant link is enabled and mirrors the answer into the Account
 * singleton, which is then written to shared preferences. A Boolean is returned when the call
 * succeeds with non-null data, and null otherwise.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.util.Map;

public class GetGoogleAssistantEnableStatusRequest extends Request {
    private String entityName = "GetGoogleAssistantEnableStatusEntity";
    private String apiPath;

    public GetGoogleAssistantEnableStatusRequest() {
        super("GetGoogleAssistantEnableStatusEntity", 0, 0);
        apiPath = RequestFactory.getGoogleAssistantEnableStatusUrl();
    }

    @Override
    public Object parseResponse(JsonObject result) {
        Logger.debug(entityName, "result=" + result.toString());
        // Both checks must hold, so a successful reply whose data is null returns null rather than
        // false and leaves the account untouched.
        if (Request.isSuccess(result) && !result.isNull("data")) {
            // If reading the value throws JsonException, false is returned instead of null, and the account
            // is not written.
            boolean enabled = false;
            try {
                enabled = result.getBoolean("data");
                Account account = Account.getInstance();
                // The flag is set and persisted only after getBoolean returns, so a value that
                // fails to read is never stored.
                account.setGoogleAssistantLink(enabled);
                account.writeSharePreference(ZendevoApplication.getAppContext());
            } catch (JsonException e) {
                e.printStackTrace();
            }
            return enabled;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return apiPath;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "googleAssistant.enableStatus";
    }
}
