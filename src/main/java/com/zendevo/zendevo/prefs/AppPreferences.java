/*
 * Wraps the key-value store inherited from BasePreferences in named getters and setters, each
 * fixing one key string and, for reads, the value used when nothing is stored. Most keys are fixed
 * literals or PrefKeys constants. Others are built per call by appending a device uid, MAC
 * address, user name or caller suffix, or by adding Account.getInstance().getUserTag() so each
 * signed-in user gets separate entries. A getter and its setter find the same entry only because
 * both spell the key identically, so renaming a literal on one side loses the stored values. The
 * SMS counter packs a date and a count into one string that is read, incremented and rewritten.
 */
package com.zendevo.zendevo.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.DateUtils;

/** app 本地配置信息 供外部调用的方法都写在里面 */
public class AppPreferences extends BasePreferences
{

	/**
	 * Every read and write below goes through the inherited read and write methods, which work
	 * against the store set up from this context.
	 */
	public AppPreferences(Context appContext)
	{
		super(appContext);
	}

	/**
	 * Generic int access by caller key. getIntPrefOrDefault below lets the caller pick the value
	 * for an absent entry, while this one leaves that to readInt.
	 */
	public int getIntPref(String key)
	{
		return readInt(key);
	}

	public int getIntPrefOrDefault(String key, int defValue)
	{
		return readIntOrDefault(key, defValue);
	}

	// =========================== boolean ===========================
	public boolean isFamilyFaceDialogSet()
	{
		// The flags from here down read false until the matching setter stores true, for example
		// setFamilyFaceDialog(true) for this key.
		return readBoolean("set_family_face_dialog",false);
	}

	public boolean isCloudVideoMode()
	{
		return readBoolean("cloud_video_mode",false);
	}

	public boolean isPraiseGuideShown()
	{
		return readBoolean("PraiseGuide",false);
	}

	public boolean isAlexaLinked()
	{
		return readBoolean("AlexaLink",false);
	}

	public boolean isTimelineColorNoted()
	{
		return readBoolean("timeline_color_update_note",false);
	}

	public boolean isPrivacyAgreementDialog()
	{
		return readBoolean("isPrivacyagreementDialog",false);
	}

	public Boolean isDelHisFileEnabled()
	{
		return readBoolean("del_his_file",false);
	}

	public Boolean isWifiOnly(){return readBoolean("wifi_only",false);}

	public boolean isDeviceFlagSet()
	{
		// Reads through readFlag instead of readBoolean, so the result for a missing entry is
		// whatever readFlag applies; setDeviceFlag writes the same PrefKeys constant with
		// writeBoolean.
		return readFlag(PrefKeys.DEVICE_FLAG);
	}

	public boolean isThirdPartyLogin()
	{
		return readBoolean("is_third_party_login",false);
	}

	public boolean isNewThirdPartyLogin()
	{
		return readBoolean("is_new_third_party_login",false);
	}

	public boolean isClickDebugEnabled()
	{
		return readBoolean("click_debug_enable",false);
	}

	public boolean isGoogleAssistantLinked()
	{
		return readBoolean("GoogleAssistantLink",false);
	}

	public Boolean hasLoggedInApp()
	{
		return readBoolean("has_login_app",false);
	}

	public boolean isSmartServiceSupported()
	{
		return readBoolean("isSupportSmartService",false);
	}

	public boolean isPrefEnabled(String key)
	{
		// Generic boolean read with false as default; the way to read keys that only have a setter
		// here, such as "NewFuntion", "cloudremberpwd" and the "enable_list_free_service" entries.
		return readBoolean(key,false);
	}

	public boolean isHomeSmartRecognitionShown()
	{
		return readBoolean("home_smart_recognition_dialog",false);
	}

	public boolean isSpecifyDetectionAreaDialogShown()
	{
		return readBoolean("specify_detection_area_dialog",false);
	}

	public boolean isHelpSettingShown()
	{
		return readBoolean("help_setting",false);
	}

	public boolean isHelpLiveMoreShown()
	{
		return readBoolean("help_live_more",false);
	}

	public boolean isHelpLiveZoomShown()
	{
		return readBoolean("help_live_zoom",false);
	}

	public boolean isHelpUnlockDialogShown()
	{
		return readBoolean("help_unlock_dialog_status",false);
	}

	public boolean isHelpCloudServiceShown()
	{
		// The literal "help_coud_service" is the stored name and setHelpCloudService writes the
		// identical literal, so the two must change together.
		return readBoolean("help_coud_service",false);
	}

	public boolean isHelpCloudHistoryShown()
	{
		return readBoolean("help_cloud_history",false);
	}

	// ===========================
	// long===========================

	public long getLongPref(String key)
	{
		return readLong(key);
	}

	/**
	 * Per-user long: the key is the user tag followed by key, so tag "u7" and key "last" read
	 * "u7last". With no Account instance or an empty tag it returns 0 without reading;
	 * setUserLongPref skips the write in the same case.
	 */
	public long getUserLongPref(String key)
	{
		if (Account.getInstance() != null && !TextUtils.isEmpty(Account.getInstance().getUserTag()))
		{
			return readLong(Account.getInstance().getUserTag() + key);
		}
		return 0l;
	}

	public long getUserMaxMsgId()
	{
		// Same per-user scheme as getUserLongPref with the fixed suffix "user_max_msg_id", so it
		// equals getUserLongPref("user_max_msg_id").
		if (Account.getInstance() != null && !TextUtils.isEmpty(Account.getInstance().getUserTag()))
		{
			return readLong(Account.getInstance().getUserTag() + "user_max_msg_id");
		}
		return 0l;
	}

	// ===========================
	// String===========================

	public String getPrefString(String key)
	{
		return readString(key);
	}

	public String getStringOrEmpty(String key)
	{
		// Unlike getPrefString, which leaves the missing-entry result to readString, an absent
		// entry here yields the empty string.
		return readStringOrDefault(key,"");
	}

	public String getDeviceUnique()
	{
		return readString("deviceunique");
	}

	public String getCountryCode()
	{
		return readStringOrDefault("countrycode","");
	}

	public String getCloudUsername()
	{
		return readString("cloudusername");
	}

	public String getCloudPwd()
	{
		return readString("cloudpwd");
	}

	public String getUserId()
	{
		return readString("sp_userid");
	}

	public String getUserName()
	{
		return readString("sp_username");
	}

	public String getAccountEmail()
	{
		return readStringOrDefault("accountemail","");
	}

	public String getEnableUnlockUser()
	{
		return readString("enable_unlock_user");
	}

	public String getAccountNickname()
	{
		return readStringOrDefault("accountnickname","");
	}

	public String getAccountPhoneNo()
	{
		return readStringOrDefault("accountphoneno","");
	}

	public String getAccountThirdAccount()
	{
		return readStringOrDefault("accountthirdAccount","");
	}

	public String getAccountRealName()
	{
		return readStringOrDefault("accountrealname","");
	}

	public String getBindingPhoneNo()
	{
		return readStringOrDefault("bindingphoneNo","");
	}

	public String getConnectType()
	{
		return readString(PrefKeys.CONNECT_TYPE);
	}

	public String getAdId()
	{
		return readString(PrefKeys.AD_ID);
	}

	public String getSavedType()
	{
		return readString(PrefKeys.SAVED_TYPE);
	}

	public String getScanTime()
	{
		// A missing scan time reads as the string "0", not as empty.
		return readStringOrDefault(PrefKeys.SCAN_TIME,"0");
	}

	public String getHotSpotForUser()
	{
		// Scoped by appending the user tag after "hot_spot_". Unlike the long helpers above there
		// is no check here, so Account.getInstance() must be non-null whenever this,
		// setHotSpotForUser or the opening-screen pair runs.
		return readString("hot_spot_" + Account.getInstance().getUserTag());
	}

	public String getHotSpotDevice(String uid)
	{
		// One entry per device: "hot_spot_device_" plus uid, written by setHotSpotDevice with the
		// same uid.
		return readString("hot_spot_device_" + uid);
	}

	public String getIpcFirmwareUpgradeStr(String uid)
	{
		return readString("ipc_firmware_upgrade_str_" + uid);
	}

	public String getHomePopupUrl()
	{
		return readStringOrDefault("home_popup_url","");
	}

	public String getOpeningScreenInfo()
	{
		return readString("opening_screen_info_" + Account.getInstance().getUserTag());
	}

	public String getOpenId()
	{
		return readString("sp_openId");
	}

	public String getRawPref(String key)
	{
		// Same as getPrefString; both read the caller's key unchanged.
		return readString(key);
	}

	public String getPushUrl()
	{
		return readStringOrDefault("push_url","");
	}

	public String getPushDeviceToken()
	{
		return readStringOrDefault("push_device_token","");
	}

	public void setPrefValue(String key, String value)
	{
		// setPrefValue, setPrefEntry and setRawPref are identical raw string writes under the
		// caller's key.
		writeString(key,value);
	}

	public void setPrefEntry(String key, String value)
	{
		writeString(key,value);
	}

	public void setBooleanPref(String key, boolean value)
	{
		writeBoolean(key,value);
	}

	public void setEnableListFreeService(String suffix, boolean enable)
	{
		// The suffix is appended with no separator, so suffix "_A1" writes
		// "enable_list_free_service_A1"; read it back with isPrefEnabled and the full key.
		writeBoolean("enable_list_free_service" + suffix,enable);
	}

	public void setIntPref(String key, int value)
	{
		writeInt(key,value);
	}

	public void setLongPref(String key, long value)
	{
		writeLong(key,value);
	}

	public void setUserLongPref(String key, long value)
	{
		// When no user tag is available the value is dropped without notice, and getUserLongPref
		// with the same key keeps returning 0.
		if (Account.getInstance() != null && !TextUtils.isEmpty(Account.getInstance().getUserTag()))
		{
			writeLong(Account.getInstance().getUserTag() + key,value);
		}
	}

	public void setUserMaxMsgId(long maxMsgId)
	{
		if (Account.getInstance() != null && !TextUtils.isEmpty(Account.getInstance().getUserTag()))
		{
			writeLong(Account.getInstance().getUserTag() + "user_max_msg_id",maxMsgId);
		}
	}

	public void setRawPref(String key, String value)
	{
		writeString(key,value);
	}

	public void setCloudUsername(String username)
	{
		writeString("cloudusername",username);
	}

	public void setCloudPwd(String password)
	{
		writeString("cloudpwd",password);
	}

	public void setUserId(String userId)
	{
		writeString("sp_userid",userId);
	}

	public void setUserName(String userName)
	{
		writeString("sp_username",userName);
	}

	public void setAccountEmail(String email)
	{
		writeString("accountemail",email);
	}

	public void setEnableUnlockUser(String userName)
	{
		writeString("enable_unlock_user",userName);
	}

	public void setAccountNickname(String nickName)
	{
		writeString("accountnickname",nickName);
	}

	public void setAccountPhoneNo(String phoneNo)
	{
		writeString("accountphoneno",phoneNo);
	}

	public void setAccountThirdAccount(String thirdAccount)
	{
		writeString("accountthirdAccount",thirdAccount);
	}

	public void setAccountRealName(String realName)
	{
		writeString("accountrealname",realName);
	}

	public void setBindingPhoneNo(String bindingPhoneNo)
	{
		writeString("bindingphoneNo",bindingPhoneNo);
	}

	public void setConnectType(String connectType)
	{
		writeString(PrefKeys.CONNECT_TYPE,connectType);
	}

	public void setAdId(String adId)
	{
		writeString(PrefKeys.AD_ID,adId);
	}

	public void setSavedType(String type)
	{
		writeString(PrefKeys.SAVED_TYPE,type);
	}

	public void setScanTime(String scanTime)
	{
		writeString(PrefKeys.SCAN_TIME,scanTime);
	}

	public void setHotSpotForUser(String hotSpot)
	{
		writeString("hot_spot_" + Account.getInstance().getUserTag(),hotSpot);
	}

	public void setHotSpotDevice(String uid, String bindUser)
	{
		writeString("hot_spot_device_" + uid,bindUser);
	}

	/**
	 * Takes the value first and the uid second, the reverse of setHotSpotDevice; the key matches
	 * getIpcFirmwareUpgradeStr(uid).
	 */
	public void setIpcFirmwareUpgradeStr(String ipcFirmwareUpgradeStr, String uid)
	{
		writeString("ipc_firmware_upgrade_str_" + uid,ipcFirmwareUpgradeStr);
	}

	public void setFamilyFaceDialog(boolean isShown)
	{
		writeBoolean("set_family_face_dialog",isShown);
	}

	public void setHomeSmartRecognition(boolean isShown)
	{
		writeBoolean("home_smart_recognition_dialog",isShown);
	}

	public void setSpecifyDetectionAreaDialog(boolean isShown)
	{
		writeBoolean("specify_detection_area_dialog",isShown);
	}

	public void setOpeningScreenInfo(String openingScreenInfo)
	{
		writeString("opening_screen_info_" + Account.getInstance().getUserTag(),openingScreenInfo);
	}

	public void setOpenId(String openId)
	{
		writeString("sp_openId",openId);
	}

	public void setPushDeviceToken(String deviceToken)
	{
		writeString("push_device_token",deviceToken);
	}

	public void setHomePopupUrl(String homePopupUrl)
	{
		writeString("home_popup_url",homePopupUrl);
	}

	public void setSmartServiceSupported(boolean isSupported)
	{
		writeBoolean("isSupportSmartService",isSupported);
	}

	public void setHelpSetting(boolean isHelpShown)
	{
		writeBoolean("help_setting",isHelpShown);
	}

	public void setHelpLiveMore(boolean isHelpShown)
	{
		writeBoolean("help_live_more",isHelpShown);
	}

	public void setHelpLiveZoom(boolean isHelpShown)
	{
		writeBoolean("help_live_zoom",isHelpShown);
	}

	public void setHelpUnlockDialog(boolean isHelpShown)
	{
		writeBoolean("help_unlock_dialog_status",isHelpShown);
	}

	public void setHelpCloudService(boolean isHelpShown)
	{
		writeBoolean("help_coud_service",isHelpShown);
	}

	public void setHelpCloudHistory(boolean isHelpShown)
	{
		writeBoolean("help_cloud_history",isHelpShown);
	}

	public void setAppThemeMode(int appThemeMode)
	{
		writeInt("app_theme_mode",appThemeMode);
	}

	public void setClickDebugEnabled(boolean enable)
	{
		writeBoolean("click_debug_enable",enable);
	}

	public void setCloudVideoMode(boolean isCloudVideoMode)
	{
		writeBoolean("cloud_video_mode",isCloudVideoMode);
	}

	public void setPraiseGuideShown(boolean isShown)
	{
		writeBoolean("PraiseGuide",isShown);
	}

	public void setAlexaLink(boolean isShown)
	{
		writeBoolean("AlexaLink",isShown);
	}

	public void markTimelineColorNoted()
	{
		// Only ever stores true; nothing in this class clears the note except a raw setBooleanPref
		// on the same key.
		writeBoolean("timeline_color_update_note",true);
	}

	public void setPrivacyAgreementDialog(boolean privacyAgreementDialog)
	{
		writeBoolean("isPrivacyagreementDialog",privacyAgreementDialog);
	}

	public void setDelHisFile(boolean delHisFile)
	{
		writeBoolean("del_his_file",delHisFile);
	}

	public void setWifiOnly(boolean wifiOnly)
	{
		writeBoolean("wifi_only",wifiOnly);
	}

	public void setNewFunctionDialogShown(boolean newFunctionDialog)
	{
		// The key is spelled "NewFuntionDialog" and has no getter here, so readers must pass this
		// exact literal to isPrefEnabled.
		writeBoolean("NewFuntionDialog",newFunctionDialog);
	}

	public void setNewThirdPartyLogin(boolean isNewThirdPartyLogin)
	{
		writeBoolean("is_new_third_party_login",isNewThirdPartyLogin);
	}

	public void setThirdPartyLogin(boolean isThirdPartyLogin)
	{
		writeBoolean("is_third_party_login",isThirdPartyLogin);
	}
	public void setCloudRememberPwd(boolean cloudRememberPwd)
	{
		writeBoolean("cloudremberpwd",cloudRememberPwd);
	}
	public void setGoogleAssistantLinked(boolean isLinked)
	{
		writeBoolean("GoogleAssistantLink",isLinked);
	}

	public void setNewFunctionEnabled(boolean isNewFunction)
	{
		writeBoolean("NewFuntion",isNewFunction);
	}

	public void setHasLoginApp(boolean hasLoginApp)
	{
		writeBoolean("has_login_app",hasLoginApp);
	}

	public void setDeviceUnique(String uniqueDevice)
	{
		writeString("deviceunique",uniqueDevice);
	}

	public void setDeviceFlag(boolean deviceFlag)
	{
		writeBoolean(PrefKeys.DEVICE_FLAG,deviceFlag);
	}

	public void setCountryCode(String code)
	{
		writeString("countrycode",code);
	}

	public void setPushUrl(String pushUrl)
	{
		writeString("push_url",pushUrl);
	}

	public void setSmartServiceReddotTip(boolean isSmartServiceReddotTip)
	{
		writeBoolean("isSmartServiceReddotTip",isSmartServiceReddotTip);
	}

	public int getEssentialColorMode()
    {
        // Returns 2 when no mode has been saved.
        return readIntOrDefault("essential_color_mode", 2);
    }

    public void setEssentialColorMode(int essentialColorMode)
    {
        writeInt("essential_color_mode", essentialColorMode);
    }

    public void setAddDeviceGuideShown(boolean isShown)
    {
        writeBoolean("AddDeviceGuide", isShown);
    }

    public int getAccountGender()
    {
        return readIntOrDefault("accountgender", 0);
    }

    public void setAccountGender(int gender)
    {
        writeInt("accountgender", gender);
    }

    public int getLastVersion()
    {
        // No setter here; reads 0 until something writes "lastversion", for example through
        // setIntPref.
        return readIntOrDefault("lastversion", 0);
    }

    /** 读取当天已请求短信验证码的次数，存储格式为 "日期,次数" */
    public int getSmsCodeAsyncCount()
    {
        // Trace, with D as today's DateUtils.getDate() value: a stored "D,3" gives 3. A string
        // whose date part differs from D gives 0, so the count starts over each day. An absent
        // entry also gives 0.
        int smsCodeAsyncCount = 0;
        try
        {
            String date = DateUtils.getDate();
            String getSmsCodeAsynNumber = readString("getSmsCodeAsynNumber");
            if (!TextUtils.isEmpty(getSmsCodeAsynNumber))
            {
                // A value without a comma makes arrayTmp[1] throw, and a non-numeric count makes
                // parseInt throw; the catch below turns both into 0.
                String arrayTmp[] = getSmsCodeAsynNumber.split(",");
                if (date.equals(arrayTmp[0]))
                {
                    smsCodeAsyncCount = Integer.parseInt(arrayTmp[1]);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return smsCodeAsyncCount;
    }

    public void incrementSmsCodeAsyncCount()
    {
        // Reads the current count and writes today's date with that count plus one. A "D,2" stored
        // today becomes "D,3", while an entry from an earlier day becomes "D,1".
        writeString("getSmsCodeAsynNumber", DateUtils.getDate() + "," + (getSmsCodeAsyncCount() + 1));
    }

    public int getSavedSelectionIndex()
    {
        // A missing entry reads as -1.
        return readIntOrDefault(PrefKeys.SELECTION_INDEX, -1);
    }

    public void setSavedSelectionIndex(int savedSelectionIndex)
    {
        writeInt(PrefKeys.SELECTION_INDEX, savedSelectionIndex);
    }

    public boolean isSkipUnlockSetup()
    {
        return readBoolean("skip_unlock_setup", false);
    }

    /** Set when the account password was changed elsewhere; the next start asks for a new login. */
    public boolean isPasswordModified()
    {
        return readBoolean("password_modified", false);
    }

    public void setAutoLogin(boolean autoLogin)
    {
        writeBoolean("auto_login", autoLogin);
    }

    /** The gesture unlock pattern of one user; empty when none was set. */
    public String getGesturePassword(String userName)
    {
        // One entry per user name, concatenated as is, so a null name reads the key
        // "gesture_password_null".
        return readStringOrDefault("gesture_password_" + userName, "");
    }

    public boolean isFavorableGuidanceEnabled()
    {
        return readBoolean("favorable_guidance", false);
    }

    public void setFavorableGuidanceEnabled(boolean enabled)
    {
        writeBoolean("favorable_guidance", enabled);
    }

    public void setRichMediaEnabled(boolean enabled)
    {
        writeBoolean("rich_media_enabled", enabled);
    }

    public void setRichMediaPushOn(boolean pushOn)
    {
        writeBoolean("rich_media_push_on", pushOn);
    }

    public boolean isSmartCloudTipShown()
    {
        return readBoolean("smart_cloud_tip", false);
    }

    public void setSmartCloudTipShown(boolean isShown)
    {
        writeBoolean("smart_cloud_tip", isShown);
    }

    /** Whether the firmware-upgrade red dot may show for this device; on until turned off. */
    public boolean getUpgradeHint(String mac)
    {
        // No setter here; turning the hint off takes setBooleanPref with "upgrade_hint_" plus the
        // MAC.
        return readBoolean("upgrade_hint_" + mac, true);
    }

    /** The JSON record {cancelCount, lastTime, version} of the declined upgrade prompts of a device. */
    public String getUpgradeRemind(String mac)
    {
        return readStringOrDefault("upgrade_remind_" + mac, "");
    }

    public void saveUpgradeRemind(String remindJson, String mac)
    {
        // The JSON comes first and the MAC second; getUpgradeRemind(mac) reads the same key and
        // returns empty until this has run.
        writeString("upgrade_remind_" + mac, remindJson);
    }
}
