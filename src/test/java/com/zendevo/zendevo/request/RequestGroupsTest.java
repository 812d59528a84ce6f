/*
 * Sends many request classes end to end through RequestManager to a local CloudServer. Each test
 * queues an answer by API name and sends the request with CloudCall. It then checks three things:
 * the parsed result in data, the parameters the server recorded, and any side effects left in
 * Account, AppPreferences, ActivityStack or ZendevoApplication static state. setUp starts a fresh
 * server and reloads the Account singleton from stored preferences, and tearDown stops the server.
 * Static flags and lists are set before a request so that the later assertion proves the request
 * changed them.
 */
package com.zendevo.zendevo.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudAdInfo;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import lib.json.JsonArray;
import lib.json.JsonObject;

/** Each purpose group of the request classes, sent through RequestManager to the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestGroupsTest {

    /**
     * One product group of type 2 holding a single recurring monthly product with serial P1,
     * priced at 3.99 USD; both product queries are answered with this body.
     */
    private static final String PRODUCTS = "{\"errorCode\":\"\",\"prdGroupList\":[{\"type\":2,\"recurring\":\"1\","
            + "\"desc\":\"7 days\",\"treatyPrdList\":[{\"desc\":\"Monthly\",\"name\":\"m\",\"serialNo\":\"P1\","
            + "\"defaultFlag\":1,\"multiCurrencyTreatyPrdList\":[{\"currency\":\"USD\",\"price\":\"3.99\"}]}]}]}";

    private CloudServer cloud;
    private Context context;

    @Before
    public void setUp() {
        cloud = CloudServer.start();
        context = RuntimeEnvironment.getApplication();
        Account.getInstance().readSharePreference(context);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * This returns the parameters of the first recorded call to the api, so a second call to the
     * same api would not be seen here.
     */
    private Map<String, String> sent(String api) {
        return cloud.requests(api).get(0);
    }

    @Test
    public void accountAndLogin() {
        // loggedIn is reset first so the later assertTrue shows that the login request itself set
        // it.
        ActivityStack.loggedIn = false;
        cloud.answerData("authorize_for_thirdparty", "{\"needBind\":\"false\",\"userId\":\"u1\",\"username\":\"ann\","
                + "\"openId\":\"o1\",\"accessToken\":\"t1\",\"refreshToken\":\"r1\",\"expiresIn\":3600,\"nickname\":\"An\"}");
        CloudCall login = CloudCall.send(new ThirdPartLoginRequest(context, Collections.singletonMap("code", "c1"), "CN"));
        // The result is the needBind value from the answer, the string "false".
        assertEquals("false", login.data);
        assertEquals("c1", sent("authorize_for_thirdparty").get("code"));
        assertEquals("CN", sent("authorize_for_thirdparty").get("zone"));
        Account account = Account.getInstance();
        assertEquals("o1", account.getOpenID());
        assertEquals(EFosCloudZone.CN, account.getZone());
        assertTrue(ActivityStack.loggedIn);
        assertTrue(new AppPreferences(context).hasLoggedInApp());
        // The user name is overwritten in memory and then reloaded from preferences; getting "ann"
        // back shows that login saved the account and did not only set fields.
        account.setUserName("someone else");
        account.readSharePreference(context);
        assertEquals("ann", account.getUserName());
        assertTrue(account.getIsLogin());

        cloud.answerData("user.get_user_info", "{\"username\":\"ann2\",\"nickname\":\"\",\"ipCountry\":\"FR\"}");
        // Requests that only store fields return 0; the user name and IP country from this answer
        // replace the ones login set.
        assertEquals(0, CloudCall.send(new GetAccountInfoRequest()).data);
        assertEquals("ann2", account.getUserName());
        assertEquals("FR", account.getIpCountry());
        // The access token saved by login is sent as a parameter of later requests.
        assertEquals("t1", sent("user.get_user_info").get("accessToken"));

        cloud.answerData("user.get_bind_relation", "{\"email\":\"ann@example.com\",\"phone\":\"555\"}");
        assertEquals(0, CloudCall.send(new GetBindRelationRequest()).data);
        // The bind relation's email and phone are stored in AppPreferences, read here through new
        // instances.
        assertEquals("ann@example.com", new AppPreferences(context).getAccountEmail());
        assertEquals("555", new AppPreferences(context).getBindingPhoneNo());

        cloud.answerData("googleAssistant.enableStatus", "true");
        assertEquals(true, CloudCall.send(new GetGoogleAssistantEnableStatusRequest()).data);
        assertTrue(new AppPreferences(context).isGoogleAssistantLinked());

        cloud.answerData("user-behavior.get_last_blockId", "\"42\"");
        // The quoted string "42" in the answer is parsed to the long 42 and also stored in
        // ActivityStack.lastBlockId.
        assertEquals(42L, CloudCall.send(new GetBehaviorLastBlockIdRequest()).data);
        assertEquals(42L, ActivityStack.lastBlockId);

        cloud.answerData("user.reset_pwd_by_sms", "{}");
        assertEquals(0, CloudCall.send(new ResetPwdBySmsRequest("555", "9911")).data);
        assertEquals("9911", sent("user.reset_pwd_by_sms").get("smsCode"));
        cloud.answerData("user.resend_activation_email", "{}");
        assertEquals(0, CloudCall.send(new ResendActivationEmailRequest("ann", "zone.COM")).data);
        // The zone is passed as "zone.COM" and sent as "COM", so only the part after the dot
        // reaches the server.
        assertEquals("COM", sent("user.resend_activation_email").get("zone"));
    }

    @Test
    public void pushLogout() {
        // The flag is set to true first so that its becoming false shows the push logout request
        // cleared it.
        ZendevoApplication.jpushServerLoggedIn = true;
        cloud.answerData("jpush_logout", "{}");
        assertEquals(0, CloudCall.send(new JPushLogoutRequest("CN", "reg-1")).data);
        assertFalse(ZendevoApplication.jpushServerLoggedIn);
        assertEquals("reg-1", sent("jpush_logout").get("deviceId"));
    }

    @Test
    public void adsAndPopups() {
        cloud.answerData("adver.get_opening_ad", "{\"id\":\"a1\",\"location\":\"http%3A%2F%2Fpics%2F1.png\",\"showTime\":3}");
        CloudAdInfo opening = (CloudAdInfo) CloudCall.send(new GetOpeningAdRequest()).data;
        // The location arrives URL-encoded and is decoded while it is parsed.
        assertEquals("http://pics/1.png", opening.getLocation());
        assertEquals(3, opening.getShowTime());

        // The banners are answered with sort 2 before sort 1; the result is ordered by sort
        // ascending, so b1 comes first.
        cloud.answerData("adver.get_home_banner_ad", "[{\"id\":\"b2\",\"sort\":2},{\"id\":\"b1\",\"sort\":1,\"url\":\"u\"}]");
        @SuppressWarnings("unchecked")
        List<CloudAdInfo> banners = (List<CloudAdInfo>) CloudCall.send(new GetHomeBannerAdRequest()).data;
        assertEquals("b1", banners.get(0).getId());
        assertEquals("b2", banners.get(1).getId());

        cloud.answerData("adver.getPraise", "{\"valid\":1,\"userOperation\":0}");
        assertEquals(true, CloudCall.send(new GetPraiseRequest()).data);

        Camera camera = new Camera();
        camera.setMacAddr("AA:BB");
        cloud.answerData("adver.popup_success", "{}");
        assertEquals(0, CloudCall.send(new PopupSuccessRequest(1, 0, camera)).data);
        assertEquals("AA:BB", sent("adver.popup_success").get("macAddr"));
        // The integer adType 1 is recorded as "1", because every parameter the server records is a
        // string.
        assertEquals("1", sent("adver.popup_success").get("adType"));
    }

    @Test
    public void cloudProducts() {
        cloud.answer("fcmall.app_prdGroup", PRODUCTS);
        StationCloudProductQuery query = new StationCloudProductQuery("st-1", 2);
        // This query's data is the raw JsonObject; the test turns it into groups by calling
        // parseProductGroups itself.
        List<CloudProductGroup> groups = query.parseProductGroups((JsonObject) CloudCall.send(query).data);
        CloudProductInfo product = groups.get(0).getCloudInfos().get(0);
        assertEquals(2, groups.get(0).getType());
        assertEquals("P1", product.getSerialNo());
        assertEquals("1", product.getRecurring());
        assertEquals("3.99", product.getCurrencys().get(0).getPrice());
        assertEquals("st-1", sent("fcmall.app_prdGroup").get("did"));

        cloud.answer("fcmall.get_upgrade_list", PRODUCTS);
        @SuppressWarnings("unchecked")
        List<CloudProductGroup> upgrades = (List<CloudProductGroup>) CloudCall.send(new QueryStationUpgradeProductRequest("st-1")).data;
        assertEquals("Monthly", upgrades.get(0).getCloudInfos().get(0).getName());

        // not bought unless the cloud says so
        assertEquals(0, CloudCall.send(new GetCurrentServiceRequest("k1")).data);
        cloud.answerData("fcmall.get_current_service",
                "{\"recordList\":[{\"permissionCode\":\"P-X-1DAYS\"},{\"permissionCode\":\"S-X-7days\"}]}");
        // 168 is 7 days in hours, from the S-X-7days record; the 1-day code is not added on top,
        // which would give 192.
        assertEquals(168, CloudCall.send(new GetCurrentServiceRequest("k1")).data);

        cloud.answer("dailyreview.download", "{\"secureUrl\":\"http://files/review.mp4\"}");
        assertEquals("http://files/review.mp4", CloudCall.send(new GetSmartReviewDownloadUrlRequest("cam1", "tk", 77L)).data);
        // The long time 77 is sent as the string "77".
        assertEquals("77", sent("dailyreview.download").get("time"));
    }

    @Test
    public void nvr() {
        NVR nvr = new NVR();
        nvr.setUid("NVR-UID");
        nvr.setDeviceName("Hall");
        cloud.answerData("user_nvr.add", "{\"id\":\"n7\"}");
        // The result is the id the server assigns in its answer.
        assertEquals("n7", CloudCall.send(new AddNvrRequest(nvr)).data);
        assertEquals("Hall", sent("user_nvr.add").get("name"));
        cloud.answerData("user_nvr.update", "{}");
        assertEquals(0, CloudCall.send(new UpdateNvrUserPwdRequest(nvr, "old", "new")).data);
        assertEquals("NVR-UID", sent("user_nvr.update").get("uid"));
        assertEquals("new", sent("user_nvr.update").get("newPwd"));
    }

    @Test
    public void iotRules() {
        cloud.answerData("smart_ctrl_app.add_iot_rule", "{}");
        cloud.answerData("smart_ctrl_app.update_iot_rule", "{}");
        cloud.answerData("smart_ctrl_app.update_iot_rule_status", "{}");
        // All three answers are queued before sending because each API is answered by its own
        // name.
        assertEquals(0, CloudCall.send(new AddIotRuleRequest("{\"if\":\"motion\"}")).data);
        assertEquals(0, CloudCall.send(new UpdateIotRuleRequest("[\"d1\"]", "light_on")).data);
        assertEquals(0, CloudCall.send(new UpdateIotRuleStatusRequest("r9", 1)).data);
        assertEquals("{\"if\":\"motion\"}", sent("smart_ctrl_app.add_iot_rule").get("rule"));
        assertEquals("light_on", sent("smart_ctrl_app.update_iot_rule").get("action"));
        assertEquals("1", sent("smart_ctrl_app.update_iot_rule_status").get("status"));
    }

    @Test
    public void gatewayAndStation() {
        cloud.answerData("add_gw_extra_info", "{}");
        // The JsonArray arguments are sent as JSON text, as the lanIps check shows.
        assertEquals(0, CloudCall.send(new SetGatewayInfoRequest("gw1", "home", "street 1",
                new JsonArray("[\"lan-a\"]"), new JsonArray("[]"))).data);
        assertEquals("[\"lan-a\"]", sent("add_gw_extra_info").get("lanIps"));

        cloud.answerData("iot_app.delete_ipc_subdevice", "{}");
        assertEquals(0, CloudCall.send(new DeleteIpcSubdeviceRequest("sub1")).data);
        assertEquals("sub1", sent("iot_app.delete_ipc_subdevice").get("did"));

        cloud.answerData("setDefenseSetting", "{}");
        assertEquals(0, CloudCall.send(new SetDefenseSettingRequest("oem", "gw1", "s1", 2, 0)).data);
        assertEquals("2", sent("setDefenseSetting").get("defenseMode"));

        cloud.answerData("queryLanguage", "\"de\"");
        // A quoted JSON string in the answer becomes the plain string "de".
        assertEquals("de", CloudCall.send(new QueryGwLanguageRequest("EU")).data);

        BaseStation station = new BaseStation();
        station.setUid("st-1");
        cloud.answerData("user_ipc_setting_v2_0.update_hasusertag", "{}");
        assertEquals(0, CloudCall.send(new UpdateUserTagRequest(station, 1)).data);
        assertEquals("1", sent("user_ipc_setting_v2_0.update_hasusertag").get("hasusertag"));
        // The station's uid is sent alongside the tag value, both as strings.
        assertEquals("st-1", sent("user_ipc_setting_v2_0.update_hasusertag").get("uid"));
    }

    @Test
    public void sharingAndQrInvite() {
        cloud.answerData("share-device.acceptByQrCode", "{}");
        assertEquals(0, CloudCall.send(new AcceptQrInviteRequest("uuid-1")).data);
        assertEquals("uuid-1", sent("share-device.acceptByQrCode").get("uuid"));
        cloud.answerData("share-user.modify", "{}");
        // The share users JSON text is passed through unchanged as one parameter.
        assertEquals(0, CloudCall.send(new ModifyShareUserRequest("[{\"user\":\"bob\"}]")).data);
        assertEquals("[{\"user\":\"bob\"}]", sent("share-user.modify").get("shareUsers"));
    }

    @Test
    public void deviceDebugList() {
        Camera own = new Camera();
        own.setMacAddr("aa:bb");
        Camera shared = new Camera();
        shared.setMacAddr("cc:dd");
        shared.setShareType(ESharedType.SHARED);
        // The static camera list is cleared so only these two cameras can be matched; it is
        // cleared again at the end so later tests do not see them.
        ActivityStack.cameras.clear();
        ActivityStack.cameras.add(own);
        ActivityStack.cameras.add(shared);
        // The answer's MAC addresses are upper case while the cameras hold lower case, so matching
        // ignores case. "authorized" gives the own camera debug status 1. The shared camera has
        // both a shared type and status INIT, and it stays non-debug.
        cloud.answerData("device_debug.app_get_all_status",
                "[{\"macAddr\":\"AA:BB\",\"optStatus\":\"authorized\"},{\"macAddr\":\"CC:DD\",\"optStatus\":\"INIT\"}]");
        assertEquals(0, CloudCall.send(new GetDevDebugListRequest()).data);
        assertTrue(own.isDebug());
        assertEquals(1, own.getDebugStatus());
        assertFalse(shared.isDebug());
        ActivityStack.cameras.clear();
    }
}
