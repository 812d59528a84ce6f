/*
 * Signs in through a third-party account and, when the cloud reports that no account binding is
 * needed, makes that login the app's session. parseResponse returns the needBind flag. Only when
 * it is "false" does saveLoginState copy the reply's ids, tokens and profile into Account, persist
 * it, pick the zone, start a background camera sync and mark the app logged in.
 */
package com.zendevo.zendevo.request;

import android.content.Context;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.db.CameraStorage;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 第三方登录请求
 */
public class ThirdPartLoginRequest extends Request {

    private RequestInfo request;

    /**
     * Used by saveLoginState for the account preferences and AppPreferences, so it must stay
     * usable until the response is parsed.
     */
    private Context context;
    private String zoneName;

    public ThirdPartLoginRequest(Context context, Map<String, String> params, String zoneName) {
        super("ThirdPartLoginEntity", 0, 0);
        this.context = context;
        this.zoneName = zoneName;
        request = RequestFactory.createThirdPartyLoginRequest(params, zoneName);
    }

    /**
     * Absent strings become "", tokenExpires becomes -1 and betaStatus becomes "0", so even a
     * partial reply overwrites every Account field listed below.
     */
    private void saveLoginState(JsonObject object) {
        String userId = "";
        if (!object.isNull("userId")) {
            userId = object.getString("userId");
        }
        String username = "";
        if (!object.isNull("username")) {
            username = object.getString("username");
        }
        String openID = "";
        if (!object.isNull("openId")) {
            openID = object.getString("openId");
        }
        String accessToken = "";
        if (!object.isNull("accessToken")) {
            accessToken = object.getString("accessToken");
        }
        String refreshToken = "";
        if (!object.isNull("refreshToken")) {
            refreshToken = object.getString("refreshToken");
        }
        int tokenExpires = -1;
        if (!object.isNull("expiresIn")) {
            tokenExpires = object.getInt("expiresIn");
        }
        String betaStatus = "0";
        if (!object.isNull("betaStatus")) {
            betaStatus = object.getString("betaStatus");
        }
        String countryCode = "";
        if (!object.isNull("country")) {
            countryCode = object.getString("country");
        }
        String nickname = "";
        if (!object.isNull("nickname")) {
            nickname = object.getString("nickname");
        }

        Account account = Account.getInstance();
        account.setUserId(userId);
        account.setOpenID(openID);
        account.setAccessToken(accessToken);
        account.setRefreshToken(refreshToken);
        account.setTokenExpires(tokenExpires);
        account.setIsLogin(true);
        account.setBetaStatus(betaStatus);
        account.setNickName(nickname);
        account.setUserName(username);
        account.setCountryCode(countryCode);
        account.writeSharePreference(context);
        // Zone is CN only when zoneName equals CN's text exactly; any other name, including null,
        // selects COM.
        account.setZone(EFosCloudZone.CN.toString().equals(zoneName) ? EFosCloudZone.CN : EFosCloudZone.COM);

        // Camera sync runs on the shared executor, so it may still be running after loggedIn is
        // set and parseResponse returns.
        ActivityStack.executor.submit(new Runnable() {
            @Override
            public void run() {
                CameraStorage.syncCameras();
            }
        });
        AppPreferences preferences = new AppPreferences(context);
        preferences.setHasLoginApp(true);
        ActivityStack.loggedIn = true;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        if (isSuccess(result)) {
            try {
                JsonObject data = result.getObject("data");
                String needBind = "";
                if (!data.isNull("needBind")) {
                    needBind = data.getString("needBind");
                }
                // Any other value, such as "true", or "" when needBind is absent, is returned
                // without touching Account, leaving binding to the caller.
                if ("false".equals(needBind)) {
                    saveLoginState(data);
                }
                return needBind;
            } catch (JsonException e) {
                // A JsonException gives 0 instead of the flag; Account is not partly updated then,
                // because saveLoginState reads every field before writing any.
                e.printStackTrace();
            }
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "authorize_for_thirdparty";
    }
}
