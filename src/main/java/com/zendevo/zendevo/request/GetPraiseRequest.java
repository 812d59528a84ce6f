/*
 * Asks the cloud whether the app should show a rating prompt and returns a Boolean. parseResponse
 * reads valid and userOperation from the data block. It answers true only for a valid prompt that
 * has not yet been shown; failure, errors and every other case give false.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.entity.EPraiseServiceStatus;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取好评状态, 未弹出且有效时返回 true
 */
public class GetPraiseRequest extends Request {

    private String url;
    private String logTag;

    public GetPraiseRequest() {
        super("GetPraiseEntity", 0, 0);
        logTag = "GetPraiseEntity";
        url = RequestFactory.getPraiseUrl();
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Starts as false, so a failed call or a caught exception still returns a Boolean and
        // never null.
        Boolean shouldPraise = false;
        if (isSuccess(result)) {
            try {
                JsonObject data = result.getObject("data");
                // Missing fields default to 0, so true needs valid to be exactly 1 and
                // userOperation to equal the UNPOPPED value.
                int valid = 0;
                if (!data.isNull("valid")) {
                    valid = data.getInt("valid");
                }
                int userOperation = 0;
                if (!data.isNull("userOperation")) {
                    userOperation = data.getInt("userOperation");
                }
                shouldPraise = EPraiseServiceStatus.UNPOPPED.value() == userOperation && valid == 1;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
            }
        }
        return shouldPraise;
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
        return "adver.getPraise";
    }
}
