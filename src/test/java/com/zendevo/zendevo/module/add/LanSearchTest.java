/*
 * Runs the LAN search screens against the simulated camera registry, which each test fills with
 * devices before the screen searches. setUp clears the registry and reports an active Wi-Fi
 * network. The radar search screen lists what it finds, and it moves straight on when exactly one
 * camera turns up. When a device is picked from the list, the screen hands it to an add screen
 * chosen by the device's kind. The last test covers a second search screen, which lists only
 * cameras and searches again on refresh.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static com.zendevo.zendevo.module.add.AddFlowTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.ivyio.sdk.SimulatedCamera;
import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.iot.add.AddRingBellEndActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** J4, J12: finding devices on the LAN and adding the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class LanSearchTest {

    /**
     * The same UID is reused by most tests so the extras can be checked against it.
     */
    private static final String CAMERA_UID = "SIMCAM0123456789ABCD";

    @Before
    public void setUp() {
        SimulatedCamera.reset();
        setWifi(true);
    }

    /**
     * Replaces the active network that ConnectivityManager reports: either connected Wi-Fi, or a
     * disconnected mobile network, which sends the screen to its no-WLAN view.
     */
    private static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                connected ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static FindWlanDeviceActivity openRadarSearch(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindWlanDeviceActivity.class).putExtras(extras);
        FindWlanDeviceActivity screen = Robolectric.buildActivity(FindWlanDeviceActivity.class, intent).setup().get();
        // Two seconds of looper time let the search run its first round before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    /**
     * Builds a row view straight from the adapter, so an item click can be performed without
     * relying on the list's laid-out children.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theOnlyCameraFoundIsAddedAtOnce() {
        // With a single camera on the LAN, the screen skips the list and starts the add screen
        // itself; the IP port set here comes back in its extras.
        SimulatedCamera.add(CAMERA_UID, "C0FFEE000001", "admin", "secret").setIp("192.0.2.10", 88);
        FindWlanDeviceActivity screen = openRadarSearch(new Intent());
        Intent next = waitForStarted(screen);
        assertEquals(AddCameraControl.class.getName(), next.getComponent().getClassName());
        assertEquals(CAMERA_UID, next.getStringExtra("add_device_uid"));
        assertEquals("C0FFEE000001", next.getStringExtra("add_device_mac"));
        assertEquals(88, next.getIntExtra("add_device_ipport", 0));
        assertEquals(8, next.getIntExtra("add_device_type", 0));
    }

    @Test
    public void severalDevicesAreListedAndEachKindOpensItsAddScreen() {
        SimulatedCamera.add(CAMERA_UID, "C0FFEE000001", "admin", "secret");
        // The node type set here makes the device list as an NVR, whose add screen takes it from
        // the application object store rather than from extras.
        SimulatedCamera.add("SIMNVR012345678901234200", "C0FFEE000002", "admin", "secret").setNodeType(2);
        FindWlanDeviceActivity screen = openRadarSearch(new Intent());
        View list = screen.findViewById(R.id.ly_search);
        // Two devices mean the list appears instead of an automatic add.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        ListView devices = screen.findViewById(R.id.lv_camerasearch);
        assertEquals(2, devices.getAdapter().getCount());

        devices.performItemClick(row(devices, 1), 1, 1);
        assertEquals(AddNVRControl.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        NVR nvr = (NVR) ZendevoApplication.getInstance().getObject("add_nvr_type_method_info", false);
        assertEquals("SIMNVR012345678901234200", nvr.getUid());

        devices.performItemClick(row(devices, 0), 0, 0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddCameraControl.class.getName(), camera.getComponent().getClassName());
        assertEquals(CAMERA_UID, camera.getStringExtra("add_device_uid"));
    }

    @Test
    public void iotDeviceGoesOnWithTheIvidTheCloudGives() {
        CloudServer cloud = CloudServer.start();
        try {
            // The IoT path asks the cloud for an ivid by the device MAC, as the id check below
            // shows, and passes the answer on to the next screen.
            cloud.answerData("iot_app.get_device_ivid", "\"IVID01\"");
            SimulatedCamera.add(CAMERA_UID, "C0FFEE000001", "admin", "secret");
            // A second device keeps the screen on its list instead of adding at once; the node
            // type set here routes this one down the IoT path.
            SimulatedCamera.add("SIMIOT0123456789ABCD", "C0FFEE000005", "admin", "secret").setNodeType(1005);
            FindWlanDeviceActivity screen = openRadarSearch(new Intent());
            ListView devices = screen.findViewById(R.id.lv_camerasearch);
            waitFor(() -> devices.getAdapter() != null);
            devices.performItemClick(row(devices, 1), 1, 1);
            Intent next = waitForStarted(screen);
            assertEquals(AddRingBellEndActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("IVID01", next.getStringExtra("iot_device_ivid"));
            assertEquals("C0FFEE000005", cloud.requests("iot_app.get_device_ivid").get(0).get("id"));
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void withoutWifiTheScreenSendsTheUserToWifiSettings() {
        setWifi(false);
        FindWlanDeviceActivity screen = openRadarSearch(new Intent());
        // Without Wi-Fi the radar is hidden and the no-WLAN view offers a way to the Wi-Fi
        // settings.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_no_wlan).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_radarView).getVisibility());
        click(screen.findViewById(R.id.go_to_set));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void otherWayListsOnlyDevicesTheFlowCanAdd() {
        SimulatedCamera.add(CAMERA_UID, "C0FFEE000001", "admin", "secret");
        SimulatedCamera.add("SIMNVR012345678901234200", "C0FFEE000002", "admin", "secret");
        // The from extra set to AddCameraOtherWay narrows the list: with two devices present only
        // one row shows, and the QR-code entry is hidden.
        FindWlanDeviceActivity screen = openRadarSearch(new Intent().putExtra("from", "AddCameraOtherWay"));
        ListView devices = screen.findViewById(R.id.lv_camerasearch);
        waitFor(() -> devices.getAdapter() != null);
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.new_scan_the_qr_code).getVisibility());
    }

    @Test
    public void camerasListedByTheCommandLayerAreAddedWithTheirAddress() {
        SimulatedCamera.add(CAMERA_UID, "C0FFEE000001", "admin", "secret").setIp("192.0.2.10", 88);
        SimulatedCamera.add("SIMNVR012345678901234200", "C0FFEE000002", "admin", "secret").setNodeType(2);
        // This screen is built without extras and searches on its own; the NVR is left out of its
        // list.
        AddCameraWlanSearch screen = Robolectric.buildActivity(AddCameraWlanSearch.class).setup().get();
        ListView cameras = screen.findViewById(R.id.lv_camerasearch);
        waitFor(() -> cameras.getAdapter() != null);
        assertEquals(1, cameras.getAdapter().getCount());

        // A camera added after the first search must appear once refresh runs, growing the list to
        // two.
        SimulatedCamera.add("SIMCAM0123456789ABCE", "C0FFEE000003", "admin", "secret");
        click(screen.findViewById(R.id.btn_navigate_refresh));
        waitFor(() -> cameras.getAdapter().getCount() == 2);

        cameras.performItemClick(row(cameras, 0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddCameraControl.class.getName(), next.getComponent().getClassName());
        // The IP set on the simulated camera is handed on as add_device_ip.
        assertEquals("192.0.2.10", next.getStringExtra("add_device_ip"));
        assertEquals(CAMERA_UID, next.getStringExtra("add_device_uid"));
    }
}
