/*
 * Tests the cloud-driven prompts of IVYLiveVideoActivity on a LiveTestSupport bench. Each test
 * creates the bench, scripts replies on bench.cloud with answerData keyed by method name, plays
 * the screen, and then waits for a dialog or a recorded request. It then checks request
 * parameters, commands on the simulated device, fields of the app's Camera, or AppPreferences.
 * ActivityStack.freeCloudEnabled and AppConstants.isActivatingFreeCloud are static, so tearDown
 * resets them, and bench.close restores the rest of the shared state.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ellara.sdk.ipc.DevInfo;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.xvimtech.XvimSmart.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cloud prompts of the live screen, with the cloud stand-in answering as a test says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class LiveCloudPromptTest {

    /**
     * Each test assigns the bench itself so it can choose the abilities; tearDown calls close on
     * it, so every test has to assign it before anything else.
     */
    private LiveTestSupport bench;

    @After
    public void tearDown() {
        bench.close();
        // Both statics are reset after every test, even one that never set them, so they cannot
        // leak into the next test in the same JVM.
        ActivityStack.freeCloudEnabled = false;
        AppConstants.isActivatingFreeCloud = false;
    }

    private static Dialog dialogWith(int viewId) {
        // Waiting for a dialog that holds the given view skips any earlier dialog that is still
        // the latest while the expected one is being built.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newFirmwareShowsTheUpgradeReminder() {
        bench = new LiveTestSupport(0);
        // The reply is an array of firmware links; upgradeModel 1 gives the normal, non-forced
        // upgrade dialog, whose text is the desEnglish field.
        bench.cloud.answerData("iot_app.get_latest_firmware",
                "[{\"upgradeModel\":1,\"firmwareVersion\":\"2.2.0\",\"desEnglish\":\"Faster start\"}]");
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        Dialog dialog = dialogWith(R.id.tv_normal_upgrade_dia_desc);
        assertEquals("Faster start", ((TextView) dialog.findViewById(R.id.tv_normal_upgrade_dia_desc)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_reddot).getVisibility());
        assertEquals("2.1.1.1", bench.cloud.requests("iot_app.get_latest_firmware").get(0).get("firmwareVer"));
        // Cancelling writes the reminder JSON with cancelCount 1, the counter whose back-off
        // LiveRulesTest checks.
        dialog.findViewById(R.id.tv_normal_upgrade_cancel).performClick();
        assertTrue(new AppPreferences(activity).getUpgradeRemind(LiveTestSupport.MAC).contains("\"cancelCount\":1"));
    }

    @Test
    public void expiringCloudServiceShowsTheReminderOnce() {
        bench = new LiveTestSupport(0);
        // The ipcMac in the reply is the bench's MAC, and leftDays is 2.
        bench.cloud.answerData("fcmall.get_service_expire",
                "{\"ipcMac\":\"C0FFEE000001\",\"expireTime\":1700000000000,\"leftDays\":2}");
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        dialogWith(R.id.tv_expired_desc);
        // After the reminder, 2 is stored under service_expired_ plus the MAC; the default of -9
        // makes a missing entry fail.
        assertEquals(2, new AppPreferences(activity).getIntPrefOrDefault("service_expired_" + LiveTestSupport.MAC, -9));
    }

    @Test
    public void freeCloudOfferActivatesThePlanAndItsGrants() {
        bench = new LiveTestSupport(0);
        // Free cloud is enabled globally for this test only; tearDown clears it again.
        ActivityStack.freeCloudEnabled = true;
        // The store flag, first-click flag and product name set here are the camera state this
        // offer needs before it appears.
        bench.camera.setSupportStore(1);
        bench.camera.setFirstClick(1);
        DevInfo info = new DevInfo();
        info.productName = "SimCam";
        bench.camera.setDeviceInfo(info);
        CloudRecordService grant = new CloudRecordService();
        grant.setGrantID("g1");
        grant.setGrantStatus(AppConstants.GRANT_STATUS_UNACTIVATED);
        // One unactivated grant with id g1 goes on the camera's active grant list, and the
        // grant-activation request has to carry that id.
        bench.camera.getActiveGrant().getCloudRecordServiceList().add(grant);
        // answerData returns the server, so the three replies are chained on one statement.
        bench.cloud.answerData("fcmall.get_free_cloud_status", "{\"status\":1,\"activityCode\":\"FREE7\"}")
                .answerData("fcmall.activate_free_cloud", "{}")
                .answerData("fcmall.activate_grant", "{}");
        bench.play(IVYLiveVideoActivity.class);
        dialogWith(R.id.get_for_free).findViewById(R.id.get_for_free).performClick();
        // The wait is on the last request of the chain, so the earlier free-cloud activation and
        // the device command have already happened when the assertions run.
        waitFor(() -> bench.cloud.requests("fcmall.activate_grant").size() == 1);
        assertEquals("FREE7", bench.cloud.requests("fcmall.activate_free_cloud").get(0).get("activityCode"));
        assertEquals("g1", bench.cloud.requests("fcmall.activate_grant").get(0).get("grantId"));
        assertTrue(bench.device.commands().contains("enableCloudRecord"));
        // After activation the camera's free-cloud switch reads 1.
        assertEquals(1, bench.camera.getFreeCloudSwitch());
    }

    @Test
    public void cloudPedestrianServiceNotBoughtStartsTheTrial() {
        bench = new LiveTestSupport(0);
        // The intelligent cloud flag is set and no cloud reply is scripted; the screen then
        // enables pedestrian detection on the device and reports a trial.
        bench.camera.setIntelligentCloudService(true);
        bench.play(IVYLiveVideoActivity.class);
        waitFor(() -> bench.cloud.requests("rich_media.report_trial").size() == 1);
        // The simulated device returns config values as strings, so the enabled flag reads back as
        // "1".
        assertEquals("1", bench.device.get("PedestrianDetectConfig", "isEnable"));
        assertEquals("3", bench.cloud.requests("rich_media.report_trial").get(0).get("type"));
    }

    @Test
    public void migratedCameraAsksAndStartsTheMigration() {
        bench = new LiveTestSupport(0);
        // A MigratedState of 1 on the device makes the screen show the migration prompt.
        bench.device.put("MigratedState", "state", 1);
        bench.play(IVYLiveVideoActivity.class);
        dialogWith(R.id.tv_migrate_yes).findViewById(R.id.tv_migrate_yes).performClick();
        waitFor(() -> bench.cloud.requests("device_migrate.set_status").size() == 1);
        assertEquals("1", bench.cloud.requests("device_migrate.set_status").get(0).get("status"));
        assertTrue(bench.device.commands().contains("startMigrate"));
        // After the migration starts, the camera's migrated status is 2.
        assertEquals(2, bench.camera.getMigratedStatus());
    }

    @Test
    public void promotionIsKeptForTheCamera() {
        bench = new LiveTestSupport(0);
        // A startTime of 0 and a large endTime put the current clock inside the promotion window.
        bench.cloud.answerData("fcmall.get_promotion", "{\"popupFlag\":\"1\",\"activityFlag\":\"1\",\"activityCode\":\"SPRING\","
                + "\"ipcMac\":\"C0FFEE000001\",\"startTime\":0,\"endTime\":4102444800000}");
        bench.play(IVYLiveVideoActivity.class);
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // String.valueOf turns a missing preference into "null", so contains can be called before
        // the promotion has been saved.
        waitFor(() -> String.valueOf(preferences.getPrefString("promotion_product_" + LiveTestSupport.MAC)).contains("SPRING"));
        assertEquals("LIVE_BOTTOM", bench.cloud.requests("fcmall.get_promotion").get(0).get("position"));
    }

    @Test
    public void noCloudServiceAsksForTheCloudPopup() {
        bench = new LiveTestSupport(0);
        // An empty service list is the case that makes the screen ask for the cloud popup, with
        // type "2".
        bench.cloud.answerData("fcmall.get_cloud_service_list", "[]");
        bench.play(IVYLiveVideoActivity.class);
        waitFor(() -> bench.cloud.requests("adver.get_push_popup").size() == 1);
        assertEquals("2", bench.cloud.requests("adver.get_push_popup").get(0).get("type"));
    }
}
