/*
 * Holds the signed-in user's profile, tokens, cloud zone and app-unlock flag in one lazily created
 * instance. The first getInstance call fills it from AppPreferences through the application
 * context. After that, setters change only memory until writeSharePreference stores the fields
 * again, and readSharePreference discards unsaved changes by reloading. CameraStorage rows and
 * MessageKeyFactory keys are chosen by getUserName, so the name set here decides which stored
 * cameras and read marks are seen.
 */
package com.zendevo.zendevo.entity;

import android.content.Context;
import android.text.TextUtils;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.prefs.AppPreferences;

/**
 * The signed-in cloud account. The one instance restores the saved state when it is first asked
 * for; writeSharePreference saves it.
 */
public class Account {

    private static Account instance;

    private String userId;
    private String userName;
    private String nickName;
    private String realName;
    private int gender;
    private String phoneNo;
    private String bindingPhoneNo;
    private String email;
    private String thirdAccount;
    private String countryCode;
    private String ipCountry;
    private String betaStatus;
    private boolean subscribeEdm;
    private boolean googleAssistantLink;
    private String openID;
    private String accessToken;
    private String refreshToken;
    private int tokenExpires;
    private boolean isLogin;
    /**
     * Saved as its enum constant name, or "" when null.
     */
    private EFosCloudZone zone;
    /**
     * Not saved by writeSharePreference; readSharePreference derives it by comparing the user name
     * with the stored unlock user.
     */
    private boolean enableUnlock;
    /** 1 when the user turned cloud promotions off. */
    private int disablePromotionAd;

    private Account() {
    }

    /**
     * Synchronized so that two threads cannot build two instances. The application context must
     * already be available at the first call, because the saved state is read then.
     */
    public static synchronized Account getInstance() {
        if (instance == null) {
            instance = new Account();
            instance.readSharePreference(ZendevoApplication.getAppContext());
        }
        return instance;
    }

    /** Saves the account so that the next start restores it. */
    public void writeSharePreference(Context context) {
        // Writes each field through its own setter or preference key; enableUnlock is not among
        // them.
        AppPreferences preferences = new AppPreferences(context);
        preferences.setUserId(userId);
        preferences.setUserName(userName);
        preferences.setAccountNickname(nickName);
        preferences.setAccountRealName(realName);
        preferences.setAccountGender(gender);
        preferences.setAccountPhoneNo(phoneNo);
        preferences.setBindingPhoneNo(bindingPhoneNo);
        preferences.setAccountEmail(email);
        preferences.setAccountThirdAccount(thirdAccount);
        preferences.setCountryCode(countryCode);
        preferences.setPrefValue("account_ip_country", ipCountry);
        preferences.setPrefValue("account_beta_status", betaStatus);
        preferences.setBooleanPref("account_subscribe_edm", subscribeEdm);
        preferences.setGoogleAssistantLinked(googleAssistantLink);
        preferences.setOpenId(openID);
        preferences.setPrefValue("account_access_token", accessToken);
        preferences.setPrefValue("account_refresh_token", refreshToken);
        preferences.setIntPref("account_token_expires", tokenExpires);
        preferences.setBooleanPref("account_is_login", isLogin);
        // A null zone is stored as "", which readSharePreference turns back into null.
        preferences.setPrefValue("account_zone", zone == null ? "" : zone.name());
    }

    /** Replaces every field with the saved state. */
    public void readSharePreference(Context context) {
        // Called again after creation, it discards any setter changes made since the last
        // writeSharePreference.
        AppPreferences preferences = new AppPreferences(context);
        userId = preferences.getUserId();
        userName = preferences.getUserName();
        nickName = preferences.getAccountNickname();
        realName = preferences.getAccountRealName();
        gender = preferences.getAccountGender();
        phoneNo = preferences.getAccountPhoneNo();
        bindingPhoneNo = preferences.getBindingPhoneNo();
        email = preferences.getAccountEmail();
        thirdAccount = preferences.getAccountThirdAccount();
        countryCode = preferences.getCountryCode();
        ipCountry = preferences.getPrefString("account_ip_country");
        betaStatus = preferences.getPrefString("account_beta_status");
        subscribeEdm = preferences.isPrefEnabled("account_subscribe_edm");
        googleAssistantLink = preferences.isGoogleAssistantLinked();
        openID = preferences.getOpenId();
        accessToken = preferences.getPrefString("account_access_token");
        refreshToken = preferences.getPrefString("account_refresh_token");
        tokenExpires = preferences.getIntPref("account_token_expires");
        isLogin = preferences.isPrefEnabled("account_is_login");
        String zoneName = preferences.getPrefString("account_zone");
        // A non-empty name that matches no EFosCloudZone constant makes valueOf throw
        // IllegalArgumentException.
        zone = TextUtils.isEmpty(zoneName) ? null : EFosCloudZone.valueOf(zoneName);
        // True only for a non-empty user name equal to the stored unlock user. E.g. a stored "u1"
        // with user "u1" gives true, and an empty user name gives false whatever is stored.
        enableUnlock = !TextUtils.isEmpty(userName) && userName.equals(preferences.getEnableUnlockUser());
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Tells this user's stored values and push registration apart from other users': the user id. */
    public String getUserTag() {
        // Returns the same value as getUserId, so anything keyed by the tag follows the user id,
        // not the user name.
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Memory only until writeSharePreference. The name also picks the CameraStorage rows and
     * message keys in use, so changing it switches which stored data is seen.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setBindingPhoneNo(String bindingPhoneNo) {
        this.bindingPhoneNo = bindingPhoneNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIpCountry() {
        return ipCountry;
    }

    public void setIpCountry(String ipCountry) {
        this.ipCountry = ipCountry;
    }

    public void setBetaStatus(String betaStatus) {
        this.betaStatus = betaStatus;
    }

    public void setSubscribeEdm(boolean subscribeEdm) {
        this.subscribeEdm = subscribeEdm;
    }

    public void setGoogleAssistantLink(boolean googleAssistantLink) {
        this.googleAssistantLink = googleAssistantLink;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    /** The token the cloud gave at sign-in; every request carries it. */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTokenExpires(int tokenExpires) {
        this.tokenExpires = tokenExpires;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    /**
     * Memory only, like the other setters; writeSharePreference is needed for the value to survive
     * a restart.
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public EFosCloudZone getZone() {
        return zone;
    }

    public int getDisablePromotionAd() {
        return disablePromotionAd;
    }

    public void setZone(EFosCloudZone zone) {
        this.zone = zone;
    }

    /** True while app unlock (fingerprint or gesture) is on for this user. */
    public boolean isEnableUnlock() {
        return enableUnlock;
    }

    /**
     * Memory only: writeSharePreference does not store it, and the next readSharePreference
     * recomputes it.
     */
    public void setEnableUnlock(boolean enableUnlock) {
        this.enableUnlock = enableUnlock;
    }

    /** The page of the cached home popup, "" when there is none. */
    public String getHomePopupURL() {
        // Reads the preference on every call instead of keeping a field, so it always reflects the
        // latest cached popup.
        return new AppPreferences(ZendevoApplication.getAppContext()).getHomePopupUrl();
    }
}
