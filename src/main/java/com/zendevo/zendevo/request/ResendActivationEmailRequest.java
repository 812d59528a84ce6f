package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.common.log.LogUtil;
import com.zendevo.zendevo.entity.EFosCloudZone;

import f.c.c_2;

import java.util.Map;

/**
 * @description 重新发送账户激活邮件
 */
public class ResendActivationEmailRequest extends Request {

    private RequestInfo request;

    public ResendActivationEmailRequest(String username, String zone) {
        super("UserResendEmail", 0, 0);
        // Only whether zone ends with the COM zone name is passed on, so any other ending gives
        // false. zone must not be null here.
        request = RequestFactory.createResendEmailRequest(username, (zone
                .endsWith(EFosCloudZone.COM.toString())));
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(c_2 result) {
        // The raw response is logged before the success check, or "null" when absent.
        if (result != null) {
            LogUtil.log("AccountResendEmailEntity", "getResponseValue:" + result.toString());
        } else {
            LogUtil.log("AccountResendEmailEntity", "getResponseValue:null");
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
