/*
 * Reports what the user did with the app-rating prompt. The one operation code goes to
 * RequestFactory, which builds the URL and parameters, and parseResponse reduces the reply to 0 or
 * null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 上报好评引导的用户操作
 */
public class SetFavorableGuidanceRequest extends Request {

    private RequestInfo request;

    /**
     * @param userOperation 1 shown, 3 went to rate, 4 declined
     */
    public SetFavorableGuidanceRequest(int userOperation) {
        super("SetFavorableGuidanceEntity", 0, 0);
        // The operation code is passed through as is, so codes other than 1, 3 and 4 also reach
        // the server.
        request = RequestFactory.createSetPraiseRequest(userOperation);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public String getApiName() {
        return "adver.setPraise";
    }
}
