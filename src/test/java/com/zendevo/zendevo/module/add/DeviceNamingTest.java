/*
 * Covers two naming screens against a stub cloud server that is started fresh for each test. The
 * sensor naming screen reads its sensor from the application object store under
 * extra_gateway_sensor. The bind-wait screen polls device.check_is_bound with the token from its
 * intent until the cloud returns a cloud id; it then asks for a name and sends device.bind. Canned
 * answers can be swapped while a screen runs, and tests do this midway to move the polling from
 * unbound to bound. The main looper is advanced by hand so the screen's delayed polls and its
 * timeout fire within the test.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static com.zendevo.zendevo.module.add.AddFlowTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.GatewaySensor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** J9, J10: naming a new sensor, and waiting for a camera to bind to the account and naming it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNamingTest {

    private CloudServer cloud;

    @Before
    public void setUp() {
        cloud = CloudServer.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Puts the sensor where the screen looks for it; the third test removes it to show what
     * happens when it is absent.
     */
    private static AddGwSubDeviceActivity openSensorNaming() {
        GatewaySensor sensor = new GatewaySensor();
        sensor.setIvid("SENSOR01");
        ZendevoApplication.getInstance().putObject("extra_gateway_sensor", sensor);
        return Robolectric.buildActivity(AddGwSubDeviceActivity.class).setup().get();
    }

    @Test
    public void sensorTakesTheChosenNameOnTheCloud() {
        // Canned reply for the rename call; with it, the screen finishes after the commit.
        cloud.answerData("iot_app.set_device_name", "0");
        AddGwSubDeviceActivity screen = openSensorNaming();
        FlowLayout chips = screen.findViewById(R.id.fl_gateway_name);
        // Child 1 of the chip row fills the edit field with the bedroom name, which is then what
        // reaches the cloud.
        click(chips.getChildAt(1));
        EditText name = screen.findViewById(R.id.et_gateway_sub_device_name);
        assertEquals(screen.getString(R.string.add_name_bedroom), name.getText().toString());

        click(screen.findViewById(R.id.btn_gw_sub_device_name_commit));
        waitFor(screen::isFinishing);
        Map<String, String> sent = cloud.requests("iot_app.set_device_name").get(0);
        assertEquals("SENSOR01", sent.get("ivid"));
        assertEquals(screen.getString(R.string.add_name_bedroom), sent.get("name"));
    }

    @Test
    public void sensorNameWithOtherCharactersIsRefused() {
        AddGwSubDeviceActivity screen = openSensorNaming();
        ((EditText) screen.findViewById(R.id.et_gateway_sub_device_name)).setText("Door#1");
        click(screen.findViewById(R.id.btn_gw_sub_device_name_commit));
        assertEquals(screen.getString(R.string.alexa_devicename), ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.requests("iot_app.set_device_name").isEmpty());
    }

    @Test
    public void sensorNamingWithNoStoredSensorSendsNothing() {
        // With no stored sensor there is nothing to rename, so the commit shows the update-failed
        // toast instead of calling the cloud.
        ZendevoApplication.getInstance().removeObject("extra_gateway_sensor");
        AddGwSubDeviceActivity screen = Robolectric.buildActivity(AddGwSubDeviceActivity.class).setup().get();
        click(screen.findViewById(R.id.btn_gw_sub_device_name_commit));
        assertEquals(screen.getString(R.string.camera_list_update_dev_name_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.requests("iot_app.set_device_name").isEmpty());
    }

    /**
     * Opens the bind wait with a token and the indoor camera type; the token is what each bound
     * check sends.
     */
    private static AddHMYDeviceControlActivity openBindWait() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHMYDeviceControlActivity.class)
                .putExtra("add_iot_token", "tok123")
                .putExtra("add_camera_type", EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal());
        return Robolectric.buildActivity(AddHMYDeviceControlActivity.class, intent).setup().get();
    }

    @Test
    public void cameraBindsThenItsNameGoesToTheCloudAndTheSignalCheckOpens() {
        // Empty string data is the not-yet-bound answer, so the screen keeps polling.
        cloud.answerData("device.check_is_bound", "\"\"");
        AddHMYDeviceControlActivity screen = openBindWait();
        waitFor(() -> !cloud.requests("device.check_is_bound").isEmpty());
        assertEquals("tok123", cloud.requests("device.check_is_bound").get(0).get("token"));

        // Switching the reply to a cloud id while polling runs makes the next check report the
        // camera as bound.
        cloud.answerData("device.check_is_bound", "\"CLOUD9\"");
        View nameStep = screen.findViewById(R.id.ll_add_gateway_success);
        waitFor(() -> {
            // Each pass advances the looper two seconds, so the delayed poll that picks up the new
            // reply gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return nameStep.getVisibility() == View.VISIBLE;
        });
        assertEquals("100%", ((TextView) screen.findViewById(R.id.tv_add_camera_progress)).getText().toString());

        cloud.answerData("device.bind", "0");
        // No name is typed, so the default camera name is what the bind request carries, as the
        // last assertion checks.
        click(screen.findViewById(R.id.btn_add_gateway_name_commit));
        // The bind answer comes after the click returns, so the next screen is waited for; it
        // receives the cloud id the bound check returned.
        Intent next = waitForStarted(screen);
        assertEquals(HMYNetworkAnalysisActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CLOUD9", next.getStringExtra("add_device_cloud_id"));
        assertEquals(screen.getString(R.string.s_my_camera), cloud.requests("device.bind").get(0).get("name"));
    }

    @Test
    // instrumented, the screen reads the clock the looper moves on
    @Config(instrumentedPackages = "com.zendevo.zendevo.module.add.AddHMYDeviceControlActivity")
    public void bindWaitFailsWhenNoBindArrivesInOneHundredSeconds() {
        cloud.answerData("device.check_is_bound", "\"\"");
        // Uptime is read before opening so the looper time spent waiting can be measured against
        // the timeout.
        long start = SystemClock.uptimeMillis();
        AddHMYDeviceControlActivity screen = openBindWait();
        View failed = screen.findViewById(R.id.ll_add_gateway_faild);
        // Each two-second advance also moves the instrumented screen's clock, so the failure view
        // shows only after enough passes add up to the timeout.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return failed.getVisibility() == View.VISIBLE;
        });
        // At least 100000 ms must pass before the failure view, so giving up early fails the test.
        assertTrue(SystemClock.uptimeMillis() - start >= 100 * 1000);
        // More than one check shows the screen kept polling through the wait instead of asking
        // once.
        assertTrue(cloud.requests("device.check_is_bound").size() > 1);
        assertEquals(screen.getString(R.string.add_device_fail_desc),
                ((TextView) screen.findViewById(R.id.tv_add_fail_detail)).getText().toString());
    }

    @Test
    public void leavingTheBindWaitStopsThePolling() {
        cloud.answerData("device.check_is_bound", "\"\"");
        AddHMYDeviceControlActivity screen = openBindWait();
        waitFor(() -> !cloud.requests("device.check_is_bound").isEmpty());
        // Leaving opens a confirmation dialog; confirming with delete_ok is what ends the wait.
        click(screen.findViewById(R.id.btn_navigate_left));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok));
        // The count is taken right after leaving; later looper time must add no polls.
        int polls = cloud.requests("device.check_is_bound").size();
        // Sleeping and advancing the looper five times gives any leftover delayed poll room to
        // fire.
        for (int i = 0; i < 5; i++) {
            SystemClock.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(polls, cloud.requests("device.check_is_bound").size());
    }

    @Test
    public void nameTheCloudRefusesIsReported() {
        cloud.answerData("device.check_is_bound", "\"CLOUD9\"");
        // The bind call is set to fail with an error code and message, while the bound check
        // answers a cloud id on the first poll.
        cloud.answerError("device.bind", 20216, "name refused");
        AddHMYDeviceControlActivity screen = openBindWait();
        View nameStep = screen.findViewById(R.id.ll_add_gateway_success);
        waitFor(() -> nameStep.getVisibility() == View.VISIBLE);
        click(screen.findViewById(R.id.btn_add_gateway_name_commit));
        String refused = screen.getString(R.string.camera_alexa_modification_failed);
        // The refusal shows up as the modification-failed toast.
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // No next screen starts when the name is refused.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
