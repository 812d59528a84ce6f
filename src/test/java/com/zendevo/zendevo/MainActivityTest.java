package com.zendevo.zendevo;

import static com.zendevo.zendevo.MainScreenCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zendevo.apppush.PushService;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.common.userwidget.dialog.DeviceUpgradeDialog;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.main.AlarmMessageFragment;
import com.zendevo.zendevo.module.main.DeviceListFragment2;
import com.zendevo.zendevo.module.main.HomePopupActivity;
import com.zendevo.zendevo.module.main.MineFragment;
import com.zendevo.zendevo.module.main.NewSmartFragment;
import com.zendevo.zendevo.module.main.badge.UnreadBadgeManager;
import com.zendevo.zendevo.module.security.GestureLockSetActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.service.UserBehaviorReportService;
import com.zendevo.zendevo.util.CacheFileUtils;
import com.lanrotro.DeviceCaptureActivity;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The main screen's jobs, run from MainActivity as the launcher starts it, with the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so answers and recorded requests never carry
     * over between tests.
     */
    private CloudServer cloud;
    private Context context;
    /**
     * Set by each launch; tests use it to pause, stop, destroy or recreate the last activity they
     * started.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        cloud = MainScreenCloud.start();
        MainScreenCloud.signIn(context);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so anything started during
     * start-up is already queued when this returns.
     */
    private MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private MainActivity launch() {
        return launch(new Intent(context, MainActivity.class));
    }

    /**
     * Reads the tab view's private tipOn field by reflection; the value is unboxed to the badge's
     * on/off state.
     */
    private boolean tipOn(View tab) {
        return ReflectionHelpers.getField(tab, "tipOn");
    }

    /**
     * Returns the first fragment that is added and not hidden, which is the shown tab because
     * switching tabs hides the others; null if none is shown.
     */
    private Fragment shownFragment(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Waits for at least one request to the API and returns all of them. The waitFor result is not
     * checked, so on a timeout an empty list comes back and a following get(0) throws.
     */
    private List<Map<String, String>> sent(String api) {
        waitFor(() -> !cloud.requests(api).isEmpty());
        return cloud.requests(api);
    }

    /**
     * Covers two cases. A signed-out account makes the screen finish at once and start login. With
     * password_modified set, a signed-in user is also logged out before being sent there.
     */
    @Test
    public void loginGateSendsSignedOutOrChangedPasswordUsersToLogin() {
        Account.getInstance().setIsLogin(false);
        Account.getInstance().writeSharePreference(context);
        MainActivity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MainScreenCloud.signIn(context);
        new AppPreferences(context).setBooleanPref("password_modified", true);
        activity = launch();
        assertTrue(activity.isFinishing());
        assertFalse(Account.getInstance().getIsLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePopupOpensOnceAndHoldsBackDialogsUntilClosed() throws Exception {
        // An empty popup file plus a URL and the showHomePopup flag are the conditions for the
        // home popup here.
        new java.io.FileOutputStream(CacheFileUtils.getHomePopupFile()).close();
        new AppPreferences(context).setHomePopupUrl("http://promo/home");
        AppConstants.showHomePopup = true;
        // buildVersion is a comma-separated list; across these tests a dialog appears only when
        // one entry is exactly 96.
        cloud.answerData("app.get_version", "{\"buildVersion\":\"96\",\"necessary\":0}");
        MainActivity activity = launch();
        assertTrue(MainActivity.isHomePopupShowing);
        assertEquals(HomePopupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppConstants.showHomePopup);
        // the update check ran, but its dialog waits while the popup is up
        assertTrue(waitFor(() -> tipOn(activity.findViewById(R.id.rb_bottom_bar_mine))));
        // No dialog at all has been shown, even though the mine tab was badged by the update
        // check.
        assertNull(ShadowDialog.getLatestDialog());

        // Destroying any HomePopupActivity clears the static showing flag, which releases the
        // held-back dialogs.
        Robolectric.buildActivity(HomePopupActivity.class).setup().destroy();
        assertFalse(MainActivity.isHomePopupShowing);
    }

    @Test
    public void firstRunOffersGestureUnlockThenRequiresTheGesture() {
        // Marks the first-run unlock prompt as not yet shown; signIn sets it as shown so other
        // tests skip it.
        new AppPreferences(context).setHelpUnlockDialog(false);
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_enable_gesture).performClick();
        assertTrue(new AppPreferences(context).isHelpUnlockDialogShown());
        assertEquals(GestureLockSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Torn down before the second launch so only the new activity's starts are checked.
        controller.pause().stop().destroy();

        // unlock on and no gesture stored: the next start asks for one
        Account.getInstance().setEnableUnlock(true);
        activity = launch();
        assertEquals(GestureLockSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void motionAlarmTipShowsUntilConfirmed() {
        ActivityStack.showMotionAlarmTip = true;
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.payment_result_motion_alarm_tip),
                ((android.widget.TextView) dialog.findViewById(R.id.tv_delete_title)).getText().toString());
        dialog.findViewById(R.id.delete_ok).performClick();
        // Confirming clears the static flag, so the tip is not shown again on the next start.
        assertFalse(ActivityStack.showMotionAlarmTip);
    }

    @Test
    public void scanIconOpensShareCodeCapture() {
        MainActivity activity = launch();
        // Drops whatever start-up queued so the next started activity is the one the scan call
        // makes.
        shadowOf(activity).clearNextStartedActivities();
        activity.toScanShareQRCodePage(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceCaptureActivity.class.getName(), intent.getComponent().getClassName());
        // The capture type travels as the enum's ordinal; -1 as the default tells a missing extra
        // apart.
        assertEquals(ECaptureType.CAPTURE_SHARE_CODE.ordinal(), intent.getIntExtra("capture_type", -1));
    }

    @Test
    public void updateDialogShowsWhenCloudListsBuild96() {
        cloud.answerData("app.get_version", "{\"buildVersion\":\"95,96\",\"title\":\"New version\",\"desc\":\"Fixes\",\"necessary\":1}");
        MainActivity activity = launch();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // a required update offers no cancel
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(tipOn(activity.findViewById(R.id.rb_bottom_bar_mine)));
        // While the update dialog is up, the read-status request has not been made.
        assertTrue(cloud.requests("msg.get_read_status").isEmpty());
    }

    @Test
    public void updateRuleSkipsOtherBuildsAndLoadsReadStatus() {
        // "96a" is not treated as 96, so neither entry matches and no update dialog or mine-tab
        // badge appears.
        cloud.answerData("app.get_version", "{\"buildVersion\":\"96a,97\",\"necessary\":0}");
        cloud.answerData("msg.get_read_status", "[{\"msgType\":\"alarm\",\"unread\":2},{\"msgType\":\"system\",\"unread\":0}]");
        // Replaces the default list holding an unread message, so only the read status given here
        // can badge a tab.
        cloud.answerData("msg.get_system_messages", "[]");
        MainActivity activity = launch();
        // Alarm unread 2 badges the alerts tab, while system unread 0 leaves the mine tab clear.
        assertTrue(waitFor(() -> tipOn(activity.findViewById(R.id.rb_bottom_bar_alerts))));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(tipOn(activity.findViewById(R.id.rb_bottom_bar_mine)));
    }

    @Test
    public void unreadBadgeWaitsWhileInactiveAndShowsWhenActive() {
        cloud.answerData("msg.get_system_messages", "[]");
        MainActivity activity = launch();
        View alerts = activity.findViewById(R.id.rb_bottom_bar_alerts);
        View mine = activity.findViewById(R.id.rb_bottom_bar_mine);
        // A separate manager is built on the live activity to test its gating directly.
        UnreadBadgeManager badges = new UnreadBadgeManager(activity);
        List<JsonObject> status = Arrays.asList(new JsonObject("{\"msgType\":\"system\",\"unread\":1}"),
                new JsonObject("{\"msgType\":\"alarm\",\"unread\":0}"));
        badges.setActive(false);
        // While inactive, the status is kept but no badge changes.
        badges.handleReadStatus(status, activity);
        assertFalse(tipOn(mine));
        // Activating applies the kept status: system unread 1 badges mine, and alarm unread 0
        // leaves alerts clear.
        badges.setActive(true);
        assertTrue(tipOn(mine));
        assertFalse(tipOn(alerts));
    }

    @Test
    public void rateUsDialogSendsItsAnswer() {
        // A valid answer with operation 0; the first start only stores the guidance flag and sends
        // nothing back.
        cloud.answerData("adver.getPraise", "{\"valid\":1,\"userOperation\":0}");
        // the first true answer only arms the guidance
        launch();
        assertTrue(waitFor(() -> new AppPreferences(context).isFavorableGuidanceEnabled()));
        assertTrue(cloud.requests("adver.setPraise").isEmpty());
        controller.pause().stop().destroy();

        launch();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Showing the dialog reports userOperation 1 before any button is pressed.
        assertEquals("1", sent("adver.setPraise").get(0).get("userOperation"));
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(waitFor(() -> cloud.requests("adver.setPraise").size() == 2));
        // Pressing ok sends a second report with userOperation 3 and closes the dialog.
        assertEquals("3", cloud.requests("adver.setPraise").get(1).get("userOperation"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tabsSwitchAndSurviveRestore() {
        MainActivity activity = launch();
        activity.findViewById(R.id.rb_bottom_bar_alerts).performClick();
        // Fragment transactions are posted, so the looper is run before the shown fragment is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof AlarmMessageFragment);
        // A click on the tab sets the static openedByTab flag, and an intent-driven switch leaves
        // it false.
        assertTrue(AlarmMessageFragment.openedByTab);

        // recreate destroys and rebuilds the activity with saved state, checking that the tabs
        // still switch afterwards.
        controller.recreate();
        activity = controller.get();
        activity.findViewById(R.id.rb_bottom_bar_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof MineFragment);

        // the smart tab (opened by intent) is found again on restore and hidden by the next tab
        activity.onNewIntent(new Intent(context, MainActivity.class).putExtra("toSmart", true));
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof NewSmartFragment);
        controller.recreate();
        activity = controller.get();
        activity.findViewById(R.id.rb_bottom_bar_alerts).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof AlarmMessageFragment);
        // The smart fragment, found by its class-name tag after restore, is hidden rather than
        // left showing over the alerts tab.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(NewSmartFragment.class.getName()).isHidden());
    }

    @Test
    public void intentExtrasPickTheTabDeviceWinning() {
        MainActivity activity = launch(new Intent(context, MainActivity.class).putExtra("toAlarm", true));
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof AlarmMessageFragment);
        assertFalse(AlarmMessageFragment.openedByTab);
        assertTrue(ActivityStack.alarmTabSelected);

        // With both extras set, the device tab is chosen over the alarm tab.
        activity.onNewIntent(new Intent().putExtra("toAlarm", true).putExtra("toDevice", true));
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(activity) instanceof DeviceListFragment2);
    }

    @Test
    public void warningBroadcastMarksAlertsTab() {
        MainActivity activity = launch();
        View alerts = activity.findViewById(R.id.rb_bottom_bar_alerts);
        // The broadcast is delivered by running the looper, and it badges the alerts tab; opening
        // the tab clears the badge.
        context.sendBroadcast(new Intent("com.xvimtech.XvimSmart.action_warning_msg_received"));
        ShadowLooper.idleMainLooper();
        assertTrue(tipOn(alerts));
        alerts.performClick();
        assertFalse(tipOn(alerts));
    }

    @Test
    public void switchConfigSetsTheFeatureSwitches() {
        cloud.answerData("app.get_switch_config", "{\"alexaSwitch\":1,\"googleSwitch\":0,\"CloudSDCardMerge\":1}");
        // Preset to true so the test shows a 0 from the cloud switching it off.
        ActivityStack.googleSwitchOn = true;
        launch();
        assertTrue(waitFor(() -> ActivityStack.alexaSwitchOn));
        assertFalse(ActivityStack.googleSwitchOn);
        // CloudSDCardMerge 1 maps to the cloudSdCardMerge flag.
        assertTrue(ActivityStack.cloudSdCardMerge);
    }

    @Test
    public void timeZoneSyncSendsDeviceValuesWhenTheyDiffer() {
        TimeZone saved = TimeZone.getDefault();
        // setUp already built the default time-zone answer from the original zone, so each step
        // below sets its own answer.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            cloud.answerData("user.get_timezone", "{\"timeZone\":5,\"timeOffset\":0}");
            launch();
            waitFor(() -> !cloud.requests("user.get_timezone").isEmpty());
            // Never true, so it just runs the looper for about 500 ms of real time to give a set
            // request the chance to appear.
            waitFor(() -> false, 500);
            assertTrue(cloud.requests("user.set_timezone").isEmpty());
            controller.pause().stop().destroy();

            // UTC+5:30 counts as 5 whole hours, so the cloud's 6 differs
            cloud.answerData("user.get_timezone", "{\"timeZone\":6,\"timeOffset\":0}");
            launch();
            assertEquals("5", sent("user.set_timezone").get(0).get("timeZone"));
            controller.pause().stop().destroy();

            // no time zone on the cloud: the device's values are sent, not 0
            cloud.answer("user.get_timezone", "{\"errorCode\":\"\"}");
            launch();
            assertTrue(waitFor(() -> cloud.requests("user.set_timezone").size() == 2));
            assertEquals("5", cloud.requests("user.set_timezone").get(1).get("timeZone"));
            // Kolkata has no daylight saving, so the device offset sent is 0.
            assertEquals("0", cloud.requests("user.set_timezone").get(1).get("timeOffset"));
        } finally {
            // Restores the JVM-wide default so later tests see the original zone.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void pushPopupShowsThePageAndReportsIt() {
        // The popup's id of 5 is what comes back as adType in the success report.
        cloud.answerData("adver.get_push_popup", "{\"uploadType\":1,\"id\":5,\"location\":\"http%3A%2F%2Fpromo%2Fp\"}");
        cloud.answerData("adver.popup_success", "{}");
        launch();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeviceUpgradeDialog));
        assertEquals("5", sent("adver.popup_success").get(0).get("adType"));
    }

    @Test
    public void startUpRegistersPushAndCreatesNotificationChannels() {
        MainActivity activity = launch();
        // no Play services here: the app's own push service starts, beside the behaviour report
        List<String> services = new java.util.ArrayList<>();
        // Each getNextStartedService call removes one intent, so the loop drains every service
        // started during launch.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(PushService.class.getName()));
        assertTrue(services.contains(UserBehaviorReportService.class.getName()));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Six channels in all; the I_piano channel's sound URI ends with the piano raw resource
        // id.
        assertEquals(6, manager.getNotificationChannels().size());
        assertTrue(manager.getNotificationChannel("I_piano").getSound().toString().endsWith("/" + R.raw.piano));
        // Set from the default user.get_settings answer of pushEnabled 1.
        assertTrue(waitFor(() -> ActivityStack.pushEnabled));
        activity.finish();
    }

    @Test
    public void mqttClientConnectsToTheBrokerTheCloudNames() throws Exception {
        int port;
        // Binding to port 0 gets a free port from the OS; the socket is closed so the broker can
        // bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        // An in-memory broker on loopback with no websocket listener, no persistence and anonymous
        // clients, so the app connects without credentials.
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(config));
        try {
            // The default answer is an empty string, so only this test names a broker for the app
            // to connect to.
            cloud.answerData("mqtt.get_server", "\"tcp://127.0.0.1:" + port + "\"");
            launch();
            assertTrue(waitFor(() -> broker.listConnectedClients().size() == 1, 30000));
        } finally {
            broker.stopServer();
        }
    }

    @Test
    public void chinaZoneLogsInToTheJPushServer() {
        Account.getInstance().setZone(EFosCloudZone.CN);
        cloud.answerData("push.login", "{}");
        launch();
        // The CN zone makes start-up log in to the push server.
        assertFalse(sent("push.login").isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void appLocksAfterTwoMinutesInBackground() {
        Account.getInstance().setEnableUnlock(true);
        MainActivity activity = launch();
        // With unlock on and no gesture stored, launch already queued the gesture setup screen, so
        // it is dropped first.
        shadowOf(activity).clearNextStartedActivities();
        controller.pause().stop();
        // Moves the looper's clock on two minutes while the activity is stopped.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        controller.restart().resume();
        assertEquals(GestureUnlockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitDialogOkStopsDevicesAndFinishes() {
        MainActivity activity = launch();
        // Waits until both cameras are listed and the first holds a handle above 0, so the exit
        // path has connections to close.
        assertTrue(waitFor(() -> ActivityStack.cameraList.size() == 2 && ActivityStack.cameraList.get(0).getHandlerNO() > 0));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_ok).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(AppConstants.exitRequested);
        for (Camera camera : ActivityStack.cameraList) {
            assertEquals(0, camera.getHandlerNO());
        }
        // After the exit, every camera's handle is back to 0 and no device is current.
        assertNull(ActivityStack.currentDevice);
    }
}
