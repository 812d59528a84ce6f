/*
 * Runs the whole add flow end to end, from a scanned UID to a camera bound in the stub cloud, for
 * each route the scanner can take: the way chooser, the Wi-Fi and wired ways, the doorbell guide,
 * the bulb camera QR path, a retry after a refused bind, and a duplicate camera. setUp signs in
 * with the stub cloud and answers the bind token, add and bind calls. The private helpers chain
 * the screens in order, from the power-on guide and reset through the Wi-Fi step and the QR tip to
 * the add step. A simulated camera appears on the LAN only when joinLan is called before the add
 * step looks for it. bound waits for the naming step and returns every add request sent so far.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.MainLooper.next;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static com.zendevo.zendevo.module.add.AddFlowTestSupport.startedClass;
import static com.zendevo.zendevo.module.add.AddFlowTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.SimulatedCamera;
import com.lanrotro.DeviceCaptureActivity;
import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.MainScreenCloud;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zendevo.zendevo.entity.EAddCameraType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

/** Scan to add: each camera way the scanner routes to ends in an added camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanToAddTest {

    /** Routed to the way chooser (D at index 20); its default password is generated from it (B at index 22). */
    private static final String CHOOSER_UID = "SIMCAM00000000000000D0B1";
    /**
     * Every simulated camera joins the LAN with this MAC, which the Wi-Fi way test expects back as
     * macAddr.
     */
    private static final String MAC = "C0FFEE000009";

    private Application app;
    private CloudServer cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the scanner's beep and the QR screen's spoken prompt play as 100 ms clips
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        WifiStepTest.connectTo(app, 2412);
        cloud = MainScreenCloud.start().answerData("device.get_bind_token", "\"tok1\"")
                .answerData("user_ipc.add", "\"CLOUD9\"").answerData("device.bind", "0");
        // After signing in, the home list holds the account's cameras, which are the two that
        // cameraAlreadyInTheHomeListShowsTheErrorTip waits for.
        MainScreenCloud.signIn(app);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static DeviceCaptureActivity scanned(String uid) {
        // Reuses the router test's helpers, so the scan goes through the real scanner view and the
        // screen it routes to is started.
        DeviceCaptureActivity scanner = ScanRouterTest.open(ECaptureType.CAPTURE_UID);
        ScanRouterTest.scan(scanner, uid);
        return scanner;
    }

    private static void joinLan(String uid) {
        // The simulated camera's admin password is generated from its UID, so the credentials the
        // app derives from the same UID match it.
        SimulatedCamera.add(uid, MAC, "admin", IvyCryptoJni.generatePassword(uid));
    }

    /** Power-on guide, then reset: the screen whose next opens the Wi-Fi step. */
    private static AddDeviceReset reset(AddCameraWifiWayActivity way) {
        // On this screen the button with id btn_add_wired is the one that opens the power-on guide
        // and reset.
        click(way.findViewById(R.id.btn_add_wired));
        AddDeviceReset reset = next(AddDeviceReset.class, way);
        click(reset.findViewById(R.id.btn_add_doorbell_guide_next));
        return reset;
    }

    /** The Wi-Fi step given the password; the screen it opens. */
    private static <T extends Activity> T wifiStep(Activity caller, Class<T> nextType) {
        // The caller decides what comes after the Wi-Fi step, either the scan tip or the bulb
        // camera's way choice, through nextType.
        AddCameraWifiConfig wifi = next(AddCameraWifiConfig.class, caller);
        ((CommonEditText) wifi.findViewById(R.id.et_wifi_pwd)).setText("password1");
        click(wifi.findViewById(R.id.btn_conn));
        return next(nextType, wifi);
    }

    /** Wi-Fi step, tip and QR code, which the camera scans to join the LAN; "I heard the beep" opens the add step. */
    private static AddCameraControl wifiStepToAdd(Activity caller, String uid, boolean joins) {
        IPCScanCodeTipActivity tip = wifiStep(caller, IPCScanCodeTipActivity.class);
        click(tip.findViewById(R.id.btn_scan_code_tip_next));
        ScanGenerateQRActivity qr = next(ScanGenerateQRActivity.class, tip);
        // Pass false when the camera already joined the LAN earlier in the test. The join has to
        // happen before the beep button, so the add step finds the camera.
        if (joins) {
            joinLan(uid);
        }
        click(qr.findViewById(R.id.btn_scan_code_hear_beep));
        return next(AddCameraControl.class, qr);
    }

    /** Waits for the naming step and returns the binds sent so far. */
    private List<Map<String, String>> bound(AddCameraControl control) {
        View nameStep = control.findViewById(R.id.ll_add_gateway_success);
        // The naming view becomes visible only after the bind succeeds, so the requests read next
        // include that bind.
        waitFor(() -> nameStep.getVisibility() == View.VISIBLE);
        // Returns all add requests, including any refused ones, so a retry shows up as a second
        // entry.
        return cloud.requests("user_ipc.add");
    }

    @Test
    public void wifiWayBindsTheScannedCameraUnderTheTypedName() {
        DeviceCaptureActivity scanner = scanned(CHOOSER_UID);
        AddCameraChooseWay chooser = next(AddCameraChooseWay.class, scanner);
        click(chooser.findViewById(R.id.rl_add_wifi));
        // The chosen Wi-Fi way goes through reset and the Wi-Fi step before the add step, joining
        // the LAN on the way.
        AddCameraControl control = wifiStepToAdd(reset(next(AddCameraWifiWayActivity.class, chooser)), CHOOSER_UID, true);
        List<Map<String, String>> binds = bound(control);
        assertEquals(1, binds.size());
        assertEquals(MAC, binds.get(0).get("macAddr"));
        assertEquals(CHOOSER_UID, binds.get(0).get("ipcUid"));

        ((EditText) control.findViewById(R.id.et_gateway_device_name)).setText("Porch");
        click(control.findViewById(R.id.btn_add_gateway_name_commit));
        assertEquals(HMYNetworkAnalysisActivity.class.getName(), startedClass(waitForStarted(control)));
        // A fresh home screen reloads the list. Two cameras came from sign-in, so the count of 3
        // includes the new one at index 2, whose row shows the typed name.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_mycameras)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(2, null, list);
        assertEquals("Porch", ((TextView) row.findViewById(R.id.tv_camera_name)).getText().toString());
    }

    @Test
    public void wiredWayBindsTheScannedCamera() {
        AddCameraChooseWay chooser = next(AddCameraChooseWay.class, scanned(CHOOSER_UID));
        click(chooser.findViewById(R.id.rl_add_wired));
        AddCameraWiredWayActivity wired = next(AddCameraWiredWayActivity.class, chooser);
        joinLan(CHOOSER_UID);
        click(wired.findViewById(R.id.btn_add_wired));
        // Choosing the wired way first asks for confirmation in a dialog, and its ok button leads
        // on.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok));
        assertEquals(CHOOSER_UID, bound(next(AddCameraControl.class, wired)).get(0).get("ipcUid"));
    }

    @Test
    public void doorbellGoesThroughBothGuideTipsToTheWifiStepAndIsBound() {
        String doorbell = "SIMCAM00000000000000ABB1";
        AddDeviceGuideTip1Activity tip1 = next(AddDeviceGuideTip1Activity.class, scanned(doorbell));
        click(tip1.findViewById(R.id.btn_add_camera_guide_next));
        AddDeviceGuideTip2Activity tip2 = next(AddDeviceGuideTip2Activity.class, tip1);
        // The agree box must be ticked before this guide's next button leads on to the Wi-Fi step.
        click(tip2.findViewById(R.id.chk_scannext_agree));
        click(tip2.findViewById(R.id.btn_add_camera_guide_next));
        assertEquals(doorbell, bound(wifiStepToAdd(tip2, doorbell, true)).get(0).get("ipcUid"));
    }

    @Test
    public void bulbCameraKindLeadsThroughTheQrCodeToTheBindWaitWithItsToken() {
        AddSelectDeviceTypeActivity kinds = next(AddSelectDeviceTypeActivity.class, scanned("SIMCAM0000000000BULB"));
        click(kinds.findViewById(R.id.rl_bulb_camera));
        AddCameraWifiWayActivity way = next(AddCameraWifiWayActivity.class, kinds);
        // Picking the bulb camera kind sends the HMY indoor IPC type on, as its ordinal, to the
        // Wi-Fi way.
        assertEquals(EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal(), way.getIntent().getIntExtra("add_camera_type", -1));
        ChooseAddBulbCameraWayActivity bulbWay = wifiStep(reset(way), ChooseAddBulbCameraWayActivity.class);
        click(bulbWay.findViewById(R.id.rl_scan_qr_code));
        ScanGenerateQRActivity qr = next(ScanGenerateQRActivity.class, bulbWay);
        // Decoding waits until the QR image has been drawn, which happens once the bind token has
        // arrived. Only then is the beep button pressed.
        WifiQrCodeTest.decodedQr(qr);
        click(qr.findViewById(R.id.btn_scan_code_hear_beep));
        next(AddHMYDeviceControlActivity.class, qr);
        waitFor(() -> !cloud.requests("device.check_is_bound").isEmpty());
        // The bind wait polls with the same token, tok1, that setUp made the cloud hand out.
        assertEquals("tok1", cloud.requests("device.check_is_bound").get(0).get("token"));
    }

    @Test
    public void refusedBindIsTriedAgainThroughTheWifiWayWithTheSameCamera() {
        // an IPC (C at index 21) found on the LAN goes straight to the add step
        String ipc = "SIMCAM00000000000000XCB1";
        joinLan(ipc);
        // The first add request is refused with an error, so the add step shows its failure view.
        cloud.answerError("user_ipc.add", 20001, "busy");
        AddCameraControl first = next(AddCameraControl.class, scanned(ipc));
        View failed = first.findViewById(R.id.ll_add_gateway_faild);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);

        // The retry is answered with success. The camera is already on the LAN, so the Wi-Fi step
        // below is run with joins set to false.
        cloud.answerData("user_ipc.add", "\"CLOUD9\"");
        click(first.findViewById(R.id.btn_try_again));
        List<Map<String, String>> binds = bound(wifiStepToAdd(reset(next(AddCameraWifiWayActivity.class, first)), ipc, false));
        // Both the refused request and the retried one are recorded, and the second carries the
        // same UID.
        assertEquals(2, binds.size());
        assertEquals(ipc, binds.get(1).get("ipcUid"));
    }

    @Test
    public void cameraAlreadyInTheHomeListShowsTheErrorTip() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ActivityStack.cameras.size() == 2);
        // Clearing the screens the home screen started at launch lets next() find the chooser that
        // the add button opens.
        shadowOf(home).clearNextStartedActivities();
        click(home.findViewById(R.id.im_navigate_rightadd));
        NewAddDeviceChoiceActivity chooser = next(NewAddDeviceChoiceActivity.class, home);
        click(chooser.findViewById(R.id.rl_scan_device_code));
        DeviceCaptureActivity scanner = next(DeviceCaptureActivity.class, chooser);
        // This UID is expected to match a camera already in the signed-in home list, so the
        // scanner sends it to the error screen.
        ScanRouterTest.scan(scanner, "SIMCAM0000000000000000A1");
        TextView tip = next(AddDeviceErrorTipActivity.class, scanner).findViewById(R.id.tv_add_device_error_tip);
        // The tip text is the error string, a newline, and the scanned UID.
        assertEquals(app.getString(R.string.activity_add_device_error_tip_1) + "\nSIMCAM0000000000000000A1", tip.getText().toString());
    }
}
