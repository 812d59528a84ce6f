/*
 * Reports a shown popup to the server. The ad type, the backOrFront value and the camera are all
 * folded into the URL by RequestFactory, so getParams returns null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonObject;

import java.util.Map;

public class PopupSuccessRequest extends Request {
    private String apiPath;

    public PopupSuccessRequest(int adType, int backOrFront, Camera camera) {
        super("PopupSuccessEntity", 0, 0);

        apiPath = RequestFactory.getPopupSuccessUrl(adType, backOrFront, camera);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // The reply is logged before the check and then reduced to 0 on success or null otherwise;
        // getApiName returns null for this request.
        Logger.debug("TAG", "result=" + result.toString());
        if (Request.isSuccess(result)) {
            return 0;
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
