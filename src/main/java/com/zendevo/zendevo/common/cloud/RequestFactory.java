/*
 * Static builders that turn API names and values into the URLs and request objects the app's
 * network code sends; nothing here performs a request. url joins the base URL, a slash and the API
 * name, appends the given query pairs, then the access token. post keeps form values in a map and
 * gives them a URL carrying only the token. Most methods return a URL string for a query or a
 * RequestInfo with a form; two RequestInfos carry a query URL and no form map.
 */
package com.zendevo.zendevo.common.cloud;

import android.net.Uri;
import android.text.TextUtils;

import com.ellara.sdk.ipc.DevInfo;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;

import java.util.HashMap;
import java.util.Map;

import lib.json.JsonArray;

/**
 * Builds the URL and form parameters of every cloud API call. Each API is the path
 * {@code <base URL>/<api name>}; GET calls carry their values in the query. Every call carries the
 * signed-in account's access token when there is one.
 * <p>
 * The base URL is the one setting {@link #BASE_URL_PROPERTY} (a system property), which runs and
 * tests point at the cloud they use.
 */
public final class RequestFactory {

    /** System property holding the cloud's base URL, e.g. {@code http://localhost:8080}. */
    public static final String BASE_URL_PROPERTY = "zendevo.cloud.url";

    /**
     * Used when the property is unset; with no port given, the scheme's default port applies.
     */
    private static final String DEFAULT_BASE_URL = "http://localhost";

    /**
     * Private constructor, so no instance can be made from outside.
     */
    private RequestFactory() {
    }

    /**
     * Read on every call rather than cached, so changing the property affects the next URL built.
     */
    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /** The URL of an API with the given query pairs (name, value, name, value, ...). */
    private static String url(String api, String... query) {
        // The API name follows a single slash, so a base ending in a slash yields a double one:
        // base B/ and api x give B//x.
        Uri.Builder builder = Uri.parse(getBaseUrl() + "/" + api).buildUpon();
        // Values come in name/value pairs, so the array length must be even; an odd count reads
        // one past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < query.length; i += 2) {
            // A null value becomes an empty one, so ("did", null) adds did= rather than the text
            // null; Uri.Builder percent-encodes names and values.
            builder.appendQueryParameter(query[i], query[i + 1] == null ? "" : query[i + 1]);
        }
        // The token is read when the URL is built and is added last; a URL built before sign-in
        // has none, and a kept URL keeps whatever token it had.
        String accessToken = Account.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            builder.appendQueryParameter("accessToken", accessToken);
        }
        return builder.build().toString();
    }

    /** A POST to an API with the given form pairs (name, value, name, value, ...). */
    private static RequestInfo post(String api, String... params) {
        // Unlike url, null values stay null and a repeated name keeps its last value; an odd count
        // fails the same way.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return post(api, map);
    }

    private static RequestInfo post(String api, Map<String, String> params) {
        RequestInfo info = new RequestInfo();
        // The POST URL carries no API values, only the access token when there is one; everything
        // else goes in params.
        info.url = url(api);
        // The map is stored as given, not copied, so later changes to it change the request;
        // createBindGatewayRequest adds a field this way.
        info.params = params;
        return info;
    }

    // ---- account and login ----

    public static String getAccountInfoUrl() {
        return url("user.get_user_info");
    }

    public static String getBindRelationUrl() {
        return url("user.get_bind_relation");
    }

    public static RequestInfo createThirdPartyLoginRequest(Map<String, String> params, String zoneName) {
        // Copied first so the caller's map is untouched; zone is put after the copy, so it wins
        // over any zone already in params.
        Map<String, String> map = new HashMap<>(params);
        map.put("zone", zoneName);
        return post("authorize_for_thirdparty", map);
    }

    public static RequestInfo createDeleteRepetitionRequest(String username, String password) {
        return post("user.delete_account_for_repetition", "username", username, "password", password);
    }

    public static RequestInfo createActivateCodeRequest(String username) {
        return post("user.gen_resetpwd_code", "username", username);
    }

    public static RequestInfo createResendEmailRequest(String username, boolean isComZone) {
        // The flag picks which zone constant's text is sent.
        return post("user.resend_activation_email", "username", username,
                "zone", (isComZone ? EFosCloudZone.COM : EFosCloudZone.CN).toString());
    }

    public static RequestInfo createResetPwdBySmsRequest(String phoneNo, String smsCode) {
        return post("user.reset_pwd_by_sms", "phoneNo", phoneNo, "smsCode", smsCode);
    }

    public static String getGoogleAssistantEnableStatusUrl() {
        return url("googleAssistant.enableStatus");
    }

    public static String getBehaviorLastBlockIdUrl() {
        return url("user-behavior.get_last_blockId");
    }

    // ---- push ----

    public static RequestInfo createJPushLogoutRequest(String zone, String deviceId) {
        // Built by hand: the values go in the URL query instead of a form, and no params map is
        // set here.
        RequestInfo info = new RequestInfo();
        info.url = url("jpush_logout", "zone", zone, "deviceId", deviceId);
        return info;
    }

    // ---- ads and popups ----

    public static String getOpeningAdUrl() {
        return url("adver.get_opening_ad");
    }

    public static String getHomeBannerAdUrl() {
        return url("adver.get_home_banner_ad");
    }

    public static String getPraiseUrl() {
        return url("adver.getPraise");
    }

    /** camera may be null (a popup not about a device). */
    public static String getPopupSuccessUrl(int adType, int backOrFront, Camera camera) {
        // Numbers are sent as decimal text and a missing camera as an empty macAddr: adType 2,
        // backOrFront 1 and no camera give adType=2&backOrFront=1&macAddr= before the token.
        return url("adver.popup_success", "adType", String.valueOf(adType),
                "backOrFront", String.valueOf(backOrFront), "macAddr", camera == null ? "" : camera.getMacAddr());
    }

    // ---- cloud products ----

    public static String getCurrentServiceUrl(String productKey) {
        return url("fcmall.get_current_service", "productKey", productKey);
    }

    public static String getStationCloudProductUrl(String did, int groupType, int platform) {
        // groupType and platform go out as decimal text; a null did becomes an empty value.
        return url("fcmall.app_prdGroup", "did", did, "groupType", String.valueOf(groupType),
                "platform", String.valueOf(platform));
    }

    public static String getStationUpgradeProductUrl(String did) {
        return url("fcmall.get_upgrade_list", "did", did);
    }

    public static String getSmartReviewDownloadUrl(String cameraId, String token, long time) {
        // The long time goes out as decimal digits, next to cameraId and token.
        return url("dailyreview.download", "cameraId", cameraId, "token", token, "time", String.valueOf(time));
    }

    // ---- NVR ----

    public static RequestInfo createAddNvrRequest(NVR nvr) {
        // nvr must not be null; null getter results are stored as null form values.
        return post("user_nvr.add", "uid", nvr.getUid(), "macAddr", nvr.getMacAddr(), "name", nvr.getDeviceName());
    }

    public static RequestInfo createNvrPwdRequest(NVR nvr, String oldPwd, String newPwd) {
        // Both passwords travel in the form body, not in the URL.
        return post("user_nvr.update", "uid", nvr.getUid(), "oldPwd", oldPwd, "newPwd", newPwd);
    }

    // ---- IoT rules ----

    public static RequestInfo createAddIotRuleRequest(String rule) {
        return post("smart_ctrl_app.add_iot_rule", "rule", rule);
    }

    public static RequestInfo createUpdateIotRuleRequest(String devices, String action) {
        return post("smart_ctrl_app.update_iot_rule", "devices", devices, "action", action);
    }

    public static RequestInfo createUpdateIotRuleStatusRequest(String ruleId, int status) {
        // status goes out as decimal text; ruleId is sent as given.
        return post("smart_ctrl_app.update_iot_rule_status", "ruleId", ruleId, "status", String.valueOf(status));
    }

    // ---- gateway and station ----

    public static RequestInfo createSetGatewayInfoRequest(String did, String routerSsid, String address, JsonArray lanIps,
                                             JsonArray wanIps) {
        // String.valueOf sends each array's toString text, and a null array becomes the four
        // letters null, not an empty value.
        return post("add_gw_extra_info", "did", did, "routerSsid", routerSsid, "address", address,
                "lanIps", String.valueOf(lanIps), "wanIps", String.valueOf(wanIps));
    }

    public static String getDeleteIpcSubdeviceUrl(String did) {
        return url("iot_app.delete_ipc_subdevice", "did", did);
    }

    public static RequestInfo createSetDefenseSettingRequest(String oemcode, String did, String sessionid, int defenseMode,
                                                int exceptionId) {
        // Both ints go out as decimal text alongside the three strings.
        return post("setDefenseSetting", "oemcode", oemcode, "did", did, "sessionid", sessionid,
                "defenseMode", String.valueOf(defenseMode), "exceptionId", String.valueOf(exceptionId));
    }

    public static String getQueryLanguageUrl(String region) {
        return url("queryLanguage", "region", region);
    }

    /** Station settings: the station's uid with the given values. */
    public static RequestInfo createStationRequest(BaseStation baseStation, Map<String, String> params) {
        // uid is put after the copy, so a uid inside params is replaced by the station's; the
        // caller's map is left as it was.
        Map<String, String> map = new HashMap<>(params);
        map.put("uid", baseStation.getUid());
        return post("user_ipc_setting_v2_0.update_hasusertag", map);
    }

    // ---- sharing and QR invite ----

    public static RequestInfo createAcceptQrRequest(String uuid) {
        return post("share-device.acceptByQrCode", "uuid", uuid);
    }

    public static RequestInfo createModifyShareUserRequest(String json) {
        // shareUsers carries the whole JSON string as one form field, sent unchanged.
        return post("share-user.modify", "shareUsers", json);
    }

    // ---- face and debug ----

    public static RequestInfo createDeleteBaseFaceRequest(String faceId) {
        return post("queryImageBaseInfo", "faceId", faceId);
    }

    public static RequestInfo createDevDebugRequest() {
        // Built by hand like the JPush logout request: only the URL, with the token, and no params
        // map.
        RequestInfo info = new RequestInfo();
        info.url = url("device_debug.app_get_all_status");
        return info;
    }

    // ---- device settings ----

    public static String getAudioBellDevicesUrl(String macAddr) {
        return url("audio_bell.get_devices", "macAddr", macAddr);
    }

    /** body is the JSON of an AudioBellDevice. */
    public static RequestInfo createSetAudioBellDevicesRequest(String body, int type) {
        // body is sent unchanged as one form field; type goes as decimal text.
        return post("audio_bell.set_devices", "body", body, "type", String.valueOf(type));
    }

    public static String getFaceSensitivityUrl(String macAddr, int type) {
        return url("face.get_sensitivity", "macAddr", macAddr, "type", String.valueOf(type));
    }

    public static RequestInfo createSetFaceSensitivityRequest(String macAddr, int type, int level) {
        // type and level go out as decimal text: type 1 with level 3 gives type=1 and level=3 in
        // the form.
        return post("face.set_sensitivity", "macAddr", macAddr, "type", String.valueOf(type), "level", String.valueOf(level));
    }

    public static String getSmartSwitchUrl(String macAddr, String oemCode) {
        return url("smart_switch.get", "macAddr", macAddr, "oemCode", oemCode);
    }

    public static RequestInfo createSetSmartSwitchRequest(String macAddr, String switchName, String oemCode, int value, int type) {
        // value is sent under the name switchValue, followed by type; both go as decimal text.
        return post("smart_switch.set", "macAddr", macAddr, "switchName", switchName, "oemCode", oemCode,
                "switchValue", String.valueOf(value), "type", String.valueOf(type));
    }

    public static String getAlarmIntervalUrl(String macAddr) {
        return url("message_filter.get_interval", "macAddr", macAddr);
    }

    /** filters is the JSON array of the MessageFilters. */
    public static RequestInfo createSetMessageFilterRequest(String filters) {
        return post("message_filter.set", "filters", filters);
    }

    // ---- main screen ----

    public static String getAppVersionUrl() {
        return url("app.get_version");
    }

    public static String getSwitchConfigUrl() {
        return url("app.get_switch_config");
    }

    public static String getCloudServerInfoUrl() {
        return url("app.get_cloud_server_info");
    }

    public static String getReadStatusUrl() {
        return url("msg.get_read_status");
    }

    public static String getSystemMessagesUrl() {
        return url("msg.get_system_messages");
    }

    public static String getAlarmMessagesUrl() {
        return url("msg.get_alarm_messages");
    }

    /** ids: the messages' ids joined by commas. */
    public static RequestInfo createDeleteAlarmMessagesRequest(String ids) {
        return post("msg.delete_alarm_messages", "ids", ids);
    }

    /** ids: the messages' ids joined by commas. */
    public static RequestInfo createReadAlarmMessagesRequest(String ids) {
        return post("msg.read_alarm_messages", "ids", ids);
    }

    public static String getTimeZoneUrl() {
        return url("user.get_timezone");
    }

    public static RequestInfo createPushServerLoginRequest(String token, String userTag, String pushType) {
        // This token is a form field separate from the accessToken that url adds to the query; one
        // request can carry both.
        return post("push.login", "token", token, "userTag", userTag, "pushType", pushType);
    }

    public static RequestInfo createSetTimeZoneRequest(int timeZone, int timeOffset) {
        // Both ints go out as decimal text; a negative value keeps its minus sign, so -480 is sent
        // as -480.
        return post("user.set_timezone", "timeZone", String.valueOf(timeZone), "timeOffset", String.valueOf(timeOffset));
    }

    public static String getAccountSettingsUrl() {
        return url("user.get_settings");
    }

    public static String getMqttServerUrl() {
        return url("mqtt.get_server");
    }

    /** camera may be null (a popup of the home screen). */
    public static String getPushPopupUrl(Camera camera, int type) {
        // A null camera gives an empty macAddr, as in getPopupSuccessUrl; type is sent first.
        return url("adver.get_push_popup", "type", String.valueOf(type), "macAddr", camera == null ? "" : camera.getMacAddr());
    }

    public static RequestInfo createSetPraiseRequest(int userOperation) {
        return post("adver.setPraise", "userOperation", String.valueOf(userOperation));
    }

    public static String getCameraListUrl() {
        return url("user_ipc.get_list");
    }

    public static String getDeviceGrantsUrl() {
        return url("fcmall.get_device_grants");
    }

    public static String getFamilyFacesUrl() {
        return url("face.get_family_faces");
    }

    public static RequestInfo createDeleteShareDeviceRequest(String macAddr) {
        return post("share-device.delete", "macAddr", macAddr);
    }

    public static RequestInfo createBindTokenRequest() {
        // No pairs, so the form map is empty; the URL still carries the access token when there is
        // one.
        return post("device.get_bind_token");
    }

    public static RequestInfo createBindStatusRequest(String token) {
        // token here is an ordinary form field; the access token still rides in the URL.
        return post("device.check_is_bound", "token", token);
    }

    public static RequestInfo createBindGatewayRequest(String cloudId, String name, String roomName) {
        RequestInfo info = post("device.bind", "cloudId", cloudId, "name", name);
        // roomName is left out entirely when null, where other builders store null values.
        if (roomName != null) {
            info.params.put("roomName", roomName);
        }
        return info;
    }

    public static RequestInfo createAddCameraRequest(String macAddr, String ipcUid, String deviceName, String username, String password) {
        return post("user_ipc.add", "macAddr", macAddr, "ipcUid", ipcUid, "deviceName", deviceName,
                "username", username, "password", password);
    }

    public static RequestInfo createDeviceNameRequest(String ivid, String name) {
        return post("iot_app.set_device_name", "ivid", ivid, "name", name);
    }

    public static RequestInfo createDeviceIvidRequest(String uidOrMac) {
        // One field named id takes either a uid or a MAC address.
        return post("iot_app.get_device_ivid", "id", uidOrMac);
    }

    public static RequestInfo createIotDeviceInfoRequest(String deviceId, String protocol) {
        // deviceId is sent under the name id, with protocol beside it.
        return post("iot_app.get_device_info", "id", deviceId, "protocol", protocol);
    }

    public static RequestInfo createAddGatewaySubDeviceRequest(String imei, int count, String gatewayIvid, String subDeviceType) {
        // count goes out as decimal text between imei and gatewayIvid.
        return post("iot_app.add_gateway_sub_device", "imei", imei, "count", String.valueOf(count),
                "gatewayIvid", gatewayIvid, "subDeviceType", subDeviceType);
    }

    // ---- live video ----

    public static String getCloudExpiredUrl(String macAddr, String zone) {
        // Both values go in the query; a null zone becomes an empty value.
        return url("fcmall.get_service_expire", "macAddr", macAddr, "zone", zone);
    }

    public static String getPromotionUrl(Camera camera, AppConstants.PromotionPosition position) {
        // camera must not be null here, unlike the popup URLs; position is sent by its enum
        // constant name.
        return url("fcmall.get_promotion", "macAddr", camera.getMacAddr(), "position", position.name());
    }

    public static String getPedestrianStatusUrl(String macAddr, String type) {
        // type is a string here, sent as given; a null one becomes empty.
        return url("rich_media.get_pedestrian_status", "macAddr", macAddr, "type", type);
    }

    public static RequestInfo createPedestrianTrialRequest(String macAddr, String type) {
        // The same two values as the status URL, but sent as form fields.
        return post("rich_media.report_trial", "macAddr", macAddr, "type", type);
    }

    public static String getRichMediaGrantsUrl(String macAddr) {
        return url("fcmall.get_rich_media_grants", "macAddr", macAddr);
    }

    public static RequestInfo createRichMediaServiceRequest(Camera camera, int status) {
        // status goes out as decimal text; camera must not be null.
        return post("rich_media.set_status", "macAddr", camera.getMacAddr(), "status", String.valueOf(status));
    }

    public static String getCloudServerStatusUrl(String macAddr) {
        return url("fcmall.get_free_cloud_status", "macAddr", macAddr);
    }

    public static String getCloudServiceListUrl(String macAddr) {
        return url("fcmall.get_cloud_service_list", "macAddr", macAddr);
    }

    public static RequestInfo createCloudGrantRequest(String grantId, String macAddr) {
        // grantId and macAddr travel as form fields, not in the URL.
        return post("fcmall.activate_grant", "grantId", grantId, "macAddr", macAddr);
    }

    public static RequestInfo createActivateCloudRequest(Camera camera, String activityCode) {
        // camera must not be null; activityCode is sent as given, null included.
        return post("fcmall.activate_free_cloud", "macAddr", camera.getMacAddr(), "activityCode", activityCode);
    }

    public static String getIotUpgradeUrl(String deviceId) {
        return url("iot_device.get_upgrade_info", "deviceId", deviceId);
    }

    public static String getIotLatestFirmwareUrl(String ivid, String firmwareVer, String hardwareVer) {
        // All three values go in the query in this order, before the token.
        return url("iot_app.get_latest_firmware", "ivid", ivid, "firmwareVer", firmwareVer, "hardwareVer", hardwareVer);
    }

    public static String getLatestFirmwareUrl(DevInfo devInfo, String macAddr) {
        // devInfo must not be null; any null version field becomes an empty query value.
        return url("firmware.get_latest", "macAddr", macAddr, "productName", devInfo.productName,
                "firmwareVer", devInfo.firmwareVer, "hardwareVer", devInfo.hardwareVer);
    }

    public static RequestInfo createModifyPasswordRequest(Camera camera) {
        // Sends the camera's current username and password as form fields, read at call time.
        return post("user_ipc.update_password", "macAddr", camera.getMacAddr(), "username", camera.getUsername(),
                "password", camera.getPassword());
    }

    public static String getControlDevUrl(String id, String userName) {
        // Both values go in the query; a null userName is sent empty.
        return url("share-device.get_control", "id", id, "userName", userName);
    }

    public static String getPresetsUrl(String macAddr) {
        return url("preset.get_list", "macAddr", macAddr);
    }

    public static RequestInfo createDeletePresetImageRequest(String clientId, String presetName) {
        // clientId and presetName go as form fields; a null one stays null.
        return post("preset.delete_image", "clientId", clientId, "presetName", presetName);
    }

    public static RequestInfo createMigrateStatusRequest(String ipcUid, int status) {
        // status goes out as decimal text beside ipcUid.
        return post("device_migrate.set_status", "ipcUid", ipcUid, "status", String.valueOf(status));
    }

    public static String getMigratedUidUrl(String oldUid) {
        // oldUid goes in the query; null becomes an empty value.
        return url("device_migrate.get_uid", "oldUid", oldUid);
    }
}
