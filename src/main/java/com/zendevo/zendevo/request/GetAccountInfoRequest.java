/*
 * Fetches the signed-in user's profile from the cloud and copies it into the shared Account
 * singleton. The constructor takes only a URL from RequestFactory, and getParams supplies no
 * parameters. All the work is in parseResponse, which merges the reply's data block into Account
 * field by field.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.AppUtils;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取用户账户信息
 */
public class GetAccountInfoRequest extends Request {

    private String url;

    public GetAccountInfoRequest() {
        super("GetAccountInfo", 0, 0);
        url = RequestFactory.getAccountInfoUrl();
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Each field is written only when present and non-empty, so absent values leave what
        // Account already holds; for example, a reply without nickname keeps the earlier nickname.
        if (isSuccess(result)) {
            try {
                Account account = Account.getInstance();
                JsonObject data = result.getObject("data");
                if (!data.isNull("username")) {
                    String username = data.getString("username");
                    if (!TextUtils.isEmpty(username)) {
                        account.setUserName(username);
                    }
                }
                if (!data.isNull("nickname")) {
                    String nickname = data.getString("nickname");
                    if (!TextUtils.isEmpty(nickname)) {
                        account.setNickName(nickname);
                    }
                }
                if (!data.isNull("name")) {
                    String realName = data.getString("name");
                    if (!TextUtils.isEmpty(realName)) {
                        account.setRealName(realName);
                    }
                }
                if (!data.isNull("gender")) {
                    int gender = data.getInt("gender");
                    // Zero is treated as unset and skipped, so this reply never clears a stored
                    // gender.
                    if (gender != 0) {
                        account.setGender(gender);
                    }
                }
                if (!data.isNull("phoneNo")) {
                    String phoneNo = data.getString("phoneNo");
                    if (!TextUtils.isEmpty(phoneNo)) {
                        account.setPhoneNo(phoneNo);
                    }
                }
                // With beta enabled, betaStatus is always written, falling back to "0" when
                // absent; country is copied even when it is an empty string.
                if (AppUtils.isBetaEnabled()) {
                    String betaStatus = "0";
                    if (!data.isNull("betaStatus")) {
                        betaStatus = data.getString("betaStatus");
                    }
                    if (!data.isNull("country")) {
                        String countryCode = data.getString("country");
                        account.setCountryCode(countryCode);
                    }
                    account.setBetaStatus(betaStatus);
                }
                if (!data.isNull("ipCountry")) {
                    String ipCountry = data.getString("ipCountry");
                    if (!TextUtils.isEmpty(ipCountry)) {
                        account.setIpCountry(ipCountry);
                    }
                }

                if (!data.isNull("subscribeEdm")) {
                    int subscribeEdm = data.getInt("subscribeEdm");
                    // Only a value of 1 changes Account, setting it to true; 0 or any other value
                    // leaves the earlier setting, so this path never turns it off.
                    if (subscribeEdm == 1) {
                        account.setSubscribeEdm(true);
                    }
                }
                return 0;
            } catch (Exception e) {
                // An exception, such as from a missing data block, is logged and the method
                // returns null, but Account fields set before it stay changed.
                e.printStackTrace();
                Logger.error("GetAccountInfoEntity", e.getMessage());
            }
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
        return "user.get_user_info";
    }
}
