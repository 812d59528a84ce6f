/*
 * Logs this phone into the push front server. It sends the token and user tag that RequestFactory
 * packs into one RequestInfo. When the reply succeeds, it records the login on ZendevoApplication
 * by writing a static flag, so later code can check which push channel is registered.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Registers this phone's push token (FCM) or registration id (JPush) for the user with the push
 * front server. Success sets the matching logged-in flag of ZendevoApplication.
 */
public class PushServerLoginRequest extends Request {

    public static final String TYPE_FCM = "fcm";

    public static final String TYPE_JPUSH = "jpush";

    private final RequestInfo request;

    /**
     * Kept only so that parseResponse knows which of the two application flags to set.
     */
    private final String pushType;

    public PushServerLoginRequest(String token, String userTag, String pushType) {
        super("PushServerLogin", 0, 0);
        this.pushType = pushType;
        request = RequestFactory.createPushServerLoginRequest(token, userTag, pushType);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result)) {
            return null;
        }
        // Any pushType other than TYPE_JPUSH, including null or an unknown string, sets the FCM
        // flag. A failed reply sets neither flag.
        if (TYPE_JPUSH.equals(pushType)) {
            ZendevoApplication.jpushServerLoggedIn = true;
        } else {
            ZendevoApplication.fcmServerLoggedIn = true;
        }
        return 0;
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
        return "push.login";
    }
}
