/*
 * Fetches the phone, email and third-party account bound to the user, copies them into the shared
 * Account singleton and persists it through writeSharePreference. parseResponse drives the flow:
 * on success it calls saveAccountBinding and returns 0, and otherwise it returns null.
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

public class GetBindRelationRequest extends Request {
    private String entityName;
    private String apiPath;

    public GetBindRelationRequest() {
        super("GetBindRelationEntity", 0, 0);
        entityName = "GetBindRelationEntity";
        apiPath = RequestFactory.getBindRelationUrl();
    }

    /**
     * Each of the three fields defaults to an empty string when its key is null, so an absent
     * binding is written into the Account as an empty string rather than keeping the old value.
     * All three setters run before writeSharePreference, so the saved copy holds all three.
     */
    private void saveAccountBinding(JsonObject jsonObject) {
        JsonObject data = jsonObject.getObject("data");
        String phone = "";

        if (!data.isNull("phone")) {
            phone = data.getString("phone");
        }
        String thirdAccount = "";

        if (!data.isNull("thirdAccount")) {
            thirdAccount = data.getString("thirdAccount");
        }
        String email = "";

        if (!data.isNull("email")) {
            email = data.getString("email");
        }
        Account account = Account.getInstance();
        account.setBindingPhoneNo(phone);
        account.setEmail(email);
        account.setThirdAccount(thirdAccount);
        account.writeSharePreference(ZendevoApplication.getAppContext());
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // The full reply is logged at error level on every call, whether it succeeded or not.
        Logger.error(entityName, result.toString());
        if (Request.isSuccess(result)) {
            try {
                saveAccountBinding(result);
            } catch (JsonException e) {
                e.printStackTrace();
            }
            // 0 is returned on success even when saving threw JsonException, so callers cannot tell whether
            // the account was updated.
            return 0;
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
        return "user.get_bind_relation";
    }
}
