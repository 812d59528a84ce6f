/*
 * Exercises the signal-check screen and the mounting screen that follows it, against a simulated
 * camera and a stub cloud server. Each test resets the simulated camera registry and starts a
 * fresh cloud stub; tearDown stops the stub. The stub's canned camera list ties the cloud id
 * CLOUD9 to the simulated camera's UID, MAC and credentials. The signal screen, opened with that
 * cloud id, reads the camera's link quality, writes a region and stores the camera under
 * global_current_camera. The mounting screen reads that stored camera to decide what to send.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.ivyio.sdk.SimulatedCamera;
import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAddCameraType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15, J16: the new camera's Wi-Fi signal check and the choice of how it is mounted. */
@RunWith(RobolectricTestRunner.class)
public class CameraSetupTest {

    /**
     * Used both for the simulated device and for the canned cloud list, so the screen can match
     * the cloud entry to a live device.
     */
    private static final String UID = "SIMCAM0123456789ABCD";

    private CloudServer cloud;
    private SimulatedCamera device;

    @Before
    public void setUp() {
        // Clears devices left by earlier tests so only this camera answers.
        SimulatedCamera.reset();
        device = SimulatedCamera.add(UID, "C0FFEE000001", "admin", "secret");
        cloud = CloudServer.start();
        // The ivid CLOUD9 here is the same cloud id the signal screen is opened with, which is how
        // the screen reaches this entry's UID and credentials.
        cloud.answerData("user_ipc.get_list", "{\"cameras\":[{\"macAddr\":\"C0FFEE000001\",\"ipcUid\":\"" + UID
                + "\",\"deviceName\":\"Garden\",\"ivid\":\"CLOUD9\",\"username\":\"admin\",\"password\":\"secret\"}]}");
        // The first test expects region "1" to be written to the camera for this country code.
        Account.getInstance().setCountryCode("JP");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Opens the signal check for CLOUD9 as an indoor camera; the type travels as the enum ordinal,
     * so it is read back by the same enum order.
     */
    private static HMYNetworkAnalysisActivity openSignalCheck() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HMYNetworkAnalysisActivity.class)
                .putExtra("add_device_cloud_id", "CLOUD9")
                .putExtra("add_camera_type", EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal());
        return Robolectric.buildActivity(HMYNetworkAnalysisActivity.class, intent).setup().get();
    }

    private static String text(HMYNetworkAnalysisActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signalOfTheBoundCameraIsShownItsRegionSetAndMountingChosenNext() {
        // The test expects a link quality of 72 to show the strong-signal text.
        device.put("CurrentwifiLinkQuality", "SignalLevel", 72);
        HMYNetworkAnalysisActivity screen = openSignalCheck();
        String strong = screen.getString(R.string.add_device_wifi_signal_strong_tip);
        // The signal text and the region write arrive after setup returns, so both are polled for
        // rather than asserted at once.
        waitFor(() -> strong.equals(text(screen, R.id.tv_wifi_signal_strength_des)));
        waitFor(() -> "1".equals(device.get("WifiRegion", "region")));

        click(screen.findViewById(R.id.btn_network_analysis_ok));
        assertEquals(InstallationGuidelineActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Camera camera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        assertEquals(UID, camera.getIpcUid());

        // Built without extras: the mounting screen gets its camera from the global object the
        // signal screen stored just before.
        InstallationGuidelineActivity mounting = Robolectric.buildActivity(InstallationGuidelineActivity.class).setup().get();
        // Choosing inverted mounting selects that tile; on confirm the screen sends mode "1" to
        // the camera before it finishes.
        click(mounting.findViewById(R.id.fl_inverted_installation));
        assertTrue(mounting.findViewById(R.id.fl_inverted_installation).isSelected());
        click(mounting.findViewById(R.id.btn_installation_guideline));
        waitFor(mounting::isFinishing);
        assertEquals("1", device.get("InstallationMode", "mode"));
    }

    @Test
    public void offlineCameraOffersARetry() {
        // An offline camera makes the signal query fail, which turns the OK button into a retry
        // button.
        device.setOnline(false);
        HMYNetworkAnalysisActivity screen = openSignalCheck();
        String failed = screen.getString(R.string.add_device_wifi_signal_get_fail);
        waitFor(() -> failed.equals(text(screen, R.id.tv_wifi_signal_strength_des)));
        assertEquals(screen.getString(R.string.firmwareupgrade_retry), ((Button) screen.findViewById(R.id.btn_network_analysis_ok)).getText().toString());

        // The camera is back online before the retry click, so the second attempt must end on a
        // text that is neither the failure text nor the in-progress text.
        device.setOnline(true);
        click(screen.findViewById(R.id.btn_network_analysis_ok));
        waitFor(() -> !failed.equals(text(screen, R.id.tv_wifi_signal_strength_des))
                && !screen.getString(R.string.add_device_wifi_signal_getting).equals(text(screen, R.id.tv_wifi_signal_strength_des)));
        // Two list requests show the retry fetched the camera list again, once per attempt.
        assertEquals(2, cloud.requests("user_ipc.get_list").size());
    }

    @Test
    public void forwardMountingSendsNothing() {
        // Stores a camera directly, skipping the signal screen, and leaves the mounting choice at
        // its default.
        Camera camera = new Camera();
        camera.setIpcUid(UID);
        ZendevoApplication.getInstance().putObject("global_current_camera", camera);
        InstallationGuidelineActivity mounting = Robolectric.buildActivity(InstallationGuidelineActivity.class).setup().get();
        click(mounting.findViewById(R.id.btn_installation_guideline));
        assertTrue(mounting.isFinishing());
        // Checks the simulated camera's command log: confirming the default choice finishes the
        // screen without sending an installation-mode command.
        assertFalse(device.commands().contains("setInstallationMode"));
    }
}
