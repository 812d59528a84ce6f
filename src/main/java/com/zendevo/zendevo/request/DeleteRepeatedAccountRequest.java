/*
 * Builds a cloud request that removes a duplicate account, identified by the given username and
 * password. RequestFactory turns both values into the URL and parameter map at construction, and
 * the getters only hand those back.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 删除重复的账号
 */
public class DeleteRepeatedAccountRequest extends Request {

    private RequestInfo request;

    public DeleteRepeatedAccountRequest(String username, String password) {
        super("DeleteAccountForRepetition", 0, 0);
        request = RequestFactory.createDeleteRepetitionRequest(username, password);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Integer 0 means the server reported success; anything else, including a null reply,
        // gives null.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "user.delete_account_for_repetition";
    }
}
