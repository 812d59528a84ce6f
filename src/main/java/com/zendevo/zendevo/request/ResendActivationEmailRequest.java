/*
 * Asks the cloud to resend the account activation email for a username. The constructor reduces
 * the zone string to one boolean for RequestFactory. parseResponse logs the raw reply, then maps
 * success to 0 and anything else to null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.entity.EFosCloudZone;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 重新发送账户激活邮件
 */
public class ResendActivationEmailRequest extends Request {

    private RequestInfo request;

    public ResendActivationEmailRequest(String username, String zone) {
        super("UserResendEmail", 0, 0);
        // The boolean is true only when zone ends with the text of EFosCloudZone.COM; any other
        // zone gives false, and a null zone throws a NullPointerException here.
        request = RequestFactory.createResendEmailRequest(username, (zone
                .endsWith(EFosCloudZone.COM.toString())));
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        if (result != null) {
            Logger.debug("AccountResendEmailEntity", "getResponseValue:" + result.toString());
        } else {
            Logger.debug("AccountResendEmailEntity", "getResponseValue:null");
        }
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "user.resend_activation_email";
    }
}
