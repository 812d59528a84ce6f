/*
 * Checks the intelligent detection settings screen, which combines motion, pedestrian and face
 * detection on the simulated camera with push intervals, smart switches and recognition services
 * from a CloudServer stub. Each test chooses product ability bits, opens the screen through
 * open(long), drives it with click, press or pick, waits with settle or waitFor for the camera or
 * cloud to answer, then asserts what the camera or stub received and often what a reopened screen
 * shows. Every cloud answer a test needs is registered before the screen opens. startedClass
 * consumes the next started intent, so each navigation is checked once.
 */
package com.zendevo.zendevo.module.setting.alert;

import static com.zendevo.zendevo.module.setting.SettingTestSupport.MAC;
import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.currentCamera;
import static com.zendevo.zendevo.MainLooper.idle;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.latestDialog;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.simulatedCamera;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_ALARM_LINKAGE;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_BATTERY;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_DETECT_AREA;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_DEVICE_PUSH_INTERVAL;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_FACE_DETECT;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_HUMAN;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_PEDESTRIAN;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_PUSH_INTERVAL;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_RECORD_DURATION;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_SMART_TRACKING;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_WHITE_LIGHT;
import static com.zendevo.zendevo.util.CameraUtils.ABILITY_WHITE_LIGHT_LINKAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.FaceDetectConfig;
import com.ivyio.sdk.SimulatedCamera;
import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.common.userwidget.dialog.HelpDialog;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.SmartSwitch;
import com.zendevo.zendevo.module.face.FaceManageActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.setting.AlarmAreaSettingActivity;
import com.zendevo.zendevo.request.CloudCall;
import com.zendevo.zendevo.request.DeviceRefreshRequest;

import lib.json.JsonObject;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntelligentDetectionActivityTest {

    /** Every half hour of a day. */
    private static final long FULL_DAY = (1L << 48) - 1;

    private SimulatedCamera sim;
    private Camera camera;
    private CloudServer cloud;

    @Before
    public void setUp() {
        sim = simulatedCamera();
        // An empty schedule makes the screen turn detection off, as the schedule test shows, so
        // every test starts from a full week.
        sim.put("MotionDetectConfig", "schedule", schedule(FULL_DAY));
        camera = currentCamera();
        cloud = CloudServer.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static JSONArray schedule(long day) {
        // The same day mask seven times, one entry per day of the week.
        JSONArray week = new JSONArray();
        for (int i = 0; i < 7; i++) {
            week.put(day);
        }
        return week;
    }

    /** Opens the screen on the camera with these product abilities and waits for its device settings. */
    private IntelligentDetectionActivity open(long abilities) {
        // The abilities go on the camera before the activity is built, so the screen sees them
        // from its first setup.
        camera.getProductAllInfo().abilities = abilities;
        // Built directly because this class's own open(long) hides the shared open helper.
        IntelligentDetectionActivity activity = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup().get();
        // The loading dialog closes when the motion config has been shown.
        waitFor(() -> !latestDialog().isShowing());
        // Runs work posted after the dialog closed.
        idle();
        return activity;
    }

    private static String text(IntelligentDetectionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the command a tap sent has been answered and shown. */
    private static void settle(IntelligentDetectionActivity activity) {
        // A command that shows a loading dialog returns once it closes; if no new dialog was
        // shown, the last one is already closed and this returns at once.
        waitFor(() -> !latestDialog().isShowing());
    }

    /** A mode choice as the user makes it (the screen ignores checks that are not presses). */
    private static void press(RadioButton button) {
        // Pressed is set around the click and cleared after, then idle runs the command the click
        // started.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
        idle();
    }

    private static String startedClass(IntelligentDetectionActivity activity) {
        // Pops the next intent from the shadow's queue, so two calls after one click see different
        // intents; null when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Picks an option of the pop-up picker the screen opened. */
    private static void pick(int position) {
        // The picker lives in a pop-up window, found as the application's latest one.
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_picker_options);
        options.performItemClick(null, position, position);
        idle();
    }

    /** The cloud grants the camera a smart recognition service, as the device list loads it. */
    private void grantSmartRecognition() {
        // The refresh runs with ActivityStack.cameras holding only this test's camera.
        ActivityStack.cameras.clear();
        ActivityStack.cameras.add(camera);
        // The grant names the camera by MAC with a REKOGNITION__FACE service, which later unlocks
        // cloud face and the smart switch tests.
        cloud.answerData("fcmall.get_device_grants", "[{\"macAddr\":\"" + MAC + "\",\"richMediaServiceList\":[{\"belongServer\":\"REKOGNITION__FACE\"}]}]");
        // Sent synchronously; success must hold before the screen relies on the grant.
        assertTrue(CloudCall.send(new DeviceRefreshRequest()).success);
    }

    @Test
    public void masterSwitchOffIsWhatTheCameraHoldsAndWhatReopeningShows() {
        IntelligentDetectionActivity activity = open(0);
        assertTrue(activity.tb_detection.isChecked());
        // Motion detection starts on, and one tap writes enable 0.
        click(activity.tb_detection);
        settle(activity);
        assertEquals("0", sim.get("MotionDetectConfig", "enable"));

        activity = open(0);
        assertFalse(activity.tb_detection.isChecked());
        // Detection off also shows the warning sign on reopen.
        assertEquals(View.VISIBLE, activity.alarm_off_warning_signal.getVisibility());
    }

    @Test
    public void humanModeWithoutThePedestrianServiceOpensItsIntroduction() {
        IntelligentDetectionActivity activity = open(ABILITY_PEDESTRIAN);
        // No pedestrian status is registered with the stub, so the human option is labelled not
        // active.
        waitFor(() -> text(activity, R.id.rb_intelligent_human_detect).contains(activity.getString(R.string.setting_human_detection_not_active)));
        press(activity.rb_intelligent_human_detect);
        // Pressing it opens the introduction instead of enabling anything: isEnable stays 0 on the
        // camera.
        assertEquals(HumanDetectIntroduceActivity.class.getName(), startedClass(activity));
        assertEquals("0", sim.get("PedestrianDetectConfig", "isEnable"));
    }

    @Test
    public void humanModeAndTrackingWithThePedestrianServiceAreWhatTheCameraHolds() {
        // This cloud status together with isEnable 1 on the camera makes the human option start
        // checked.
        cloud.answerData("rich_media.get_pedestrian_status", "{\"status\":3}");
        sim.put("PedestrianDetectConfig", "isEnable", 1);
        long abilities = ABILITY_PEDESTRIAN | ABILITY_SMART_TRACKING;
        IntelligentDetectionActivity activity = open(abilities);
        waitFor(() -> activity.rb_intelligent_human_detect.isChecked());
        // Motion and human presses each write PedestrianDetectConfig.isEnable, so the waits track
        // the camera rather than the buttons.
        press(activity.rb_intelligent_motion_detect);
        waitFor(() -> "0".equals(sim.get("PedestrianDetectConfig", "isEnable")));
        press(activity.rb_intelligent_human_detect);
        waitFor(() -> "1".equals(sim.get("PedestrianDetectConfig", "isEnable")));

        IntelligentDetectionActivity reopened = open(abilities);
        waitFor(() -> reopened.tb_detection_human.isChecked());
        // ABILITY_SMART_TRACKING shows the tracking row once human detection is on, and its toggle
        // writes isTrackEnable.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.rl_smarttrackingconfig).getVisibility());
        click(reopened.tb_smarttrackingconfig);
        assertEquals("1", sim.get("PedestrianDetectConfig", "isTrackEnable"));
        // A third screen confirms tracking was stored.
        IntelligentDetectionActivity third = open(abilities);
        waitFor(() -> third.tb_smarttrackingconfig.isChecked());
    }

    @Test
    public void faceModeAndBackToMotionAreWhatTheCameraHolds() {
        camera.setIpcUid("SIMCAM0123456789ABCD0004");
        IntelligentDetectionActivity activity = open(ABILITY_FACE_DETECT);
        assertEquals(View.VISIBLE, activity.rg_motion_detection.getVisibility());
        press(activity.rb_intelligent_face_detect);
        settle(activity);
        // The face press writes FaceDetectConfig.isEnable 1.
        assertEquals("1", sim.get("FaceDetectConfig", "isEnable"));

        IntelligentDetectionActivity reopened = open(ABILITY_FACE_DETECT);
        waitFor(() -> reopened.rb_intelligent_face_detect.isChecked());
        // Face detection on switches motion detection off.
        waitFor(() -> "0".equals(sim.get("MotionDetectConfig", "enable")));
        assertEquals(View.VISIBLE, reopened.item_device_face_sensitivity.getVisibility());
        // The face sensitivity row shows medium for the config read, and tapping it passes that
        // config (sensitivity 65) with the FACE_DETECT type.
        assertEquals(reopened.getString(R.string.medium), reopened.tv_device_face_sensitivity.getText().toString());
        click(reopened.item_device_face_sensitivity);
        Intent intent = shadowOf(reopened).getNextStartedActivity();
        assertEquals(AlertSensitivityActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AlertType.FACE_DETECT, intent.getSerializableExtra("alertType"));
        assertEquals(65, ((FaceDetectConfig) intent.getSerializableExtra("faceDetectConfig")).sensitivity);

        press(reopened.rb_intelligent_motion_detect);
        waitFor(() -> "1".equals(sim.get("MotionDetectConfig", "enable")));
        // Back to motion swaps the two: motion enable 1, face isEnable 0.
        assertEquals("0", sim.get("FaceDetectConfig", "isEnable"));
    }

    @Test
    public void humanRecognitionIsWhatTheCameraHolds() {
        IntelligentDetectionActivity activity = open(ABILITY_HUMAN);
        // ABILITY_HUMAN shows the human recognition row; its toggle writes
        // MotionDetectConfig.humanAlarmEnable.
        assertEquals(View.VISIBLE, activity.ly_human_recognition.getVisibility());
        click(activity.tb_human_recognition);
        settle(activity);
        assertEquals("1", sim.get("MotionDetectConfig", "humanAlarmEnable"));
        assertTrue(open(ABILITY_HUMAN).tb_human_recognition.isChecked());
    }

    @Test
    public void linkageSwitchesSetTheirBitsOnTheCamera() {
        long abilities = ABILITY_ALARM_LINKAGE | ABILITY_WHITE_LIGHT | ABILITY_WHITE_LIGHT_LINKAGE;
        // Bit 1 is another linkage action; bit 9 is none the device takes.
        sim.put("MotionDetectConfig", "linkage", 2 | 512);
        IntelligentDetectionActivity activity = open(abilities);
        assertEquals(View.VISIBLE, activity.ly_white_light_linkage.getVisibility());
        click(activity.tb_alarm_linkage);
        settle(activity);
        // 2 | 512 = 514 is read; the alarm linkage tap sets bit 0 and the write keeps bit 1 but
        // not bit 9, giving 3. The white light tap then adds bit 8: 3 | 256 = 259.
        assertEquals("3", sim.get("MotionDetectConfig", "linkage"));
        click(activity.tb_white_light_linkage);
        settle(activity);
        assertEquals(String.valueOf(3 | 256), sim.get("MotionDetectConfig", "linkage"));

        activity = open(abilities);
        assertTrue(activity.tb_alarm_linkage.isChecked());
        assertTrue(activity.tb_white_light_linkage.isChecked());
    }

    @Test
    public void batteryCameraKeepsAlarmLinkageApart() {
        IntelligentDetectionActivity activity = open(ABILITY_BATTERY | ABILITY_ALARM_LINKAGE);
        click(activity.tb_alarm_linkage);
        settle(activity);
        // With ABILITY_BATTERY the alarm linkage toggle writes AlarmLinkageConfig.isEnable and
        // leaves MotionDetectConfig.linkage at 0.
        assertEquals("1", sim.get("AlarmLinkageConfig", "isEnable"));
        assertEquals("0", sim.get("MotionDetectConfig", "linkage"));
    }

    @Test
    public void pickedSensitivityIsWhatTheCameraHoldsAndWhatReopeningShows() {
        IntelligentDetectionActivity activity = open(0);
        assertEquals(activity.getString(R.string.medium), text(activity, R.id.tv_sensitivity));
        click(activity.findViewById(R.id.item_sensitivity));
        pick(2);
        settle(activity);
        // Picker position 2 is stored as sensitivity 2 and shown as high; the default shows as
        // medium.
        assertEquals("2", sim.get("MotionDetectConfig", "sensitivity"));
        assertEquals(activity.getString(R.string.high), text(open(0), R.id.tv_sensitivity));
    }

    @Test
    public void pickedTriggerIntervalIsStoredFiveSecondsShort() {
        sim.put("MotionDetectConfig", "triggerInterval", 7);
        IntelligentDetectionActivity activity = open(0);
        // A value the picker does not offer shows as 15 seconds.
        assertEquals("15s", text(activity, R.id.tv_triggered_interval));
        click(activity.findViewById(R.id.item_triggered_interval));
        pick(3);
        settle(activity);
        // Option 3 is 30 seconds, stored as 30 - 5 = 25; the reopened screen adds the 5 back and
        // shows 30s.
        assertEquals("25", sim.get("MotionDetectConfig", "triggerInterval"));
        assertEquals("30s", text(open(0), R.id.tv_triggered_interval));
    }

    @Test
    public void scheduleTextFollowsTheHalfHourBitsAndAClosedScheduleSwitchesDetectionOff() {
        assertEquals("All day", text(open(0), R.id.tv_schedule_time));
        // One half hour (bit 20) each day reads as Custom and leaves detection on.
        sim.put("MotionDetectConfig", "schedule", schedule(1L << 20));
        assertEquals("Custom", text(open(0), R.id.tv_schedule_time));
        assertEquals("1", sim.get("MotionDetectConfig", "enable"));

        sim.put("MotionDetectConfig", "schedule", schedule(0));
        IntelligentDetectionActivity activity = open(0);
        // An all-zero week turns detection off: enable 0 is written and the warning shows.
        waitFor(() -> activity.alarm_off_warning_signal.getVisibility() == View.VISIBLE);
        assertEquals("0", sim.get("MotionDetectConfig", "enable"));
    }

    @Test
    public void scheduleAreaAndDurationRowsOpenTheirScreens() {
        IntelligentDetectionActivity activity = open(ABILITY_DETECT_AREA | ABILITY_RECORD_DURATION);
        // Waits for the recording duration row to show the camera's value before any row is
        // tapped.
        waitFor(() -> "30s".equals(text(activity, R.id.tv_recording_duration)));
        assertEquals(activity.getString(R.string.detect_area_somescreen), text(activity, R.id.tv_detect_area));

        click(activity.findViewById(R.id.rl_schedule));
        // Read directly rather than through startedClass because the extras are checked too;
        // either way the intent is consumed.
        Intent schedule = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertCycleActivity2.class.getName(), schedule.getComponent().getClassName());
        assertEquals(AlertType.MOTION_DETECT, schedule.getSerializableExtra("alertType"));
        click(activity.findViewById(R.id.ly_specify_detect_area));
        assertEquals(AlarmAreaSettingActivity.class.getName(), startedClass(activity));
        click(activity.item_alarm_recording_duration);
        assertEquals(AlarmRecordingDurationActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void cloudFaceOpensThePurchasePageUntilTheServiceIsBought() {
        camera.setSupportFaceAi(1);
        IntelligentDetectionActivity activity = open(0);
        // With supportFaceAi 1 and no grant yet, the cloud face row opens the purchase page.
        click(activity.item_cloud_face);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("redirectUrl").contains("smart_recognition"));

        // After the grant, the same screen sends the tap to face management without reopening, and
        // the camera is flagged as having the cloud service.
        grantSmartRecognition();
        click(activity.item_cloud_face);
        assertEquals(FaceManageActivity.class.getName(), startedClass(activity));
        assertTrue(camera.isIntelligentCloudService());
    }

    @Test
    public void pushIntervalGoesToTheCloudInSecondsOrToTheDeviceInMinutes() {
        DevInfo devInfo = new DevInfo();
        devInfo.productName = "SimCam";
        camera.setDeviceInfo(devInfo);
        // The filter call answers null so the save succeeds.
        cloud.answerData("message_filter.set", "null");
        IntelligentDetectionActivity activity = open(ABILITY_PUSH_INTERVAL);
        assertEquals(View.VISIBLE, activity.ly_alarm_push_interval.getVisibility());
        click(activity.ly_alarm_push_interval);
        pick(2);
        // Option 2 is 300 seconds: the camera's interval becomes 300, the first filter sent
        // carries it with the MAC and OEM code, and the row shows 300 / 60 = 5 minutes.
        waitFor(() -> camera.getInterval() == 300);
        JsonObject filter = new lib.json.JsonArray(cloud.requests("message_filter.set").get(0).get("filters")).getObject(0);
        assertEquals(MAC, filter.getString("macAddr"));
        assertEquals(300, filter.getInt("interval"));
        assertEquals("OEM1", filter.getString("oemCode"));
        assertEquals("5 " + activity.getString(R.string.s_minutes), activity.tv_alarm_push_interval.getText().toString());

        // With ABILITY_DEVICE_PUSH_INTERVAL too, the choice goes to the device instead: option 3
        // is written as AlarmPushInterval.interval 10.
        activity = open(ABILITY_PUSH_INTERVAL | ABILITY_DEVICE_PUSH_INTERVAL);
        click(activity.ly_alarm_push_interval);
        pick(3);
        assertEquals("10", sim.get("AlarmPushInterval", "interval"));
    }

    @Test
    public void smartSwitchAsksToBuyTheServiceFirst() {
        // One smart switch, pet, off; no grant is given, so the service is not bought.
        cloud.answerData("smart_switch.get", "[{\"switch_name\":\"pet\",\"switch_value\":0}]");
        IntelligentDetectionActivity activity = open(0);
        waitFor(() -> activity.listview.getAdapter() != null);
        // The row is built from the adapter, so the test does not depend on the list being laid
        // out.
        View row = activity.listview.getAdapter().getView(0, null, activity.listview);
        click(row.findViewById(R.id.tb_switch_value));
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.not_cloud_service_dialog_tip), ((TextView) dialog.findViewById(R.id.tv_delete_title)).getText().toString());
        // Confirming leads to the purchase page; nothing is sent and the switch keeps value 0.
        click(dialog.findViewById(R.id.delete_ok));
        assertEquals(ThirdWebActivity.class.getName(), startedClass(activity));
        assertEquals(0, cloud.requests("smart_switch.set").size());
        assertEquals(0, camera.getSupportSmartSwitches().get(0).getSwitchValue());
    }

    @Test
    public void boughtSmartSwitchReachesTheCloud() {
        grantSmartRecognition();
        cloud.answerData("smart_switch.get", "[{\"switch_name\":\"pet\",\"switch_value\":0}]");
        cloud.answerData("smart_switch.set", "null");
        IntelligentDetectionActivity activity = open(0);
        waitFor(() -> activity.listview.getAdapter() != null);
        View row = activity.listview.getAdapter().getView(0, null, activity.listview);
        click(row.findViewById(R.id.tb_switch_value));
        SmartSwitch smartSwitch = camera.getSupportSmartSwitches().get(0);
        // With the grant the toggle goes straight to the cloud; waiting for the switch value
        // confirms the answer was applied before the request is read.
        waitFor(() -> smartSwitch.getSwitchValue() == 1);
        Map<String, String> sent = cloud.requests("smart_switch.set").get(0);
        assertEquals(MAC, sent.get("macAddr"));
        assertEquals("pet", sent.get("switchName"));
        // Request values are strings, hence "1".
        assertEquals("1", sent.get("switchValue"));
        assertEquals("OEM1", sent.get("oemCode"));
    }

    @Test
    public void helpShowsTheDeviceOrCloudExplanationAndBackCloses() {
        IntelligentDetectionActivity activity = open(0);
        click(activity.findViewById(R.id.alarm_settings_help_local));
        assertTrue(latestDialog() instanceof HelpDialog);
        assertEquals(activity.getString(R.string.alarm_settings_help_local_desc), ((TextView) latestDialog().findViewById(R.id.tv_help_content)).getText().toString());
        // Dismissed so that latestDialog returns the cloud help dialog next.
        latestDialog().dismiss();
        click(activity.findViewById(R.id.alarm_settings_help_cloud));
        assertEquals(activity.getString(R.string.alarm_settings_help_cloud_desc), ((TextView) latestDialog().findViewById(R.id.tv_help_content)).getText().toString());

        // With nothing edited, back closes the screen directly.
        click(activity.findViewById(R.id.btn_navigate_left));
        assertTrue(activity.isFinishing());
    }
}
