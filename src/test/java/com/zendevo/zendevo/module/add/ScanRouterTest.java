/*
 * Tests how the QR scanner screen routes each kind of scanned text, for each capture type it is
 * opened with, against a stub cloud server started fresh for every test. The helpers chain into
 * one path: open builds the scanner from an intent, frameShowing paints the code into a
 * camera-sized frame, scan pushes that frame into the scanner view, and tip reads back the hint
 * the screen shows. Each test then checks the request the cloud received, the next screen started,
 * or the hint. open and scan are package-visible because ScanToAddTest drives the same scanner
 * through them.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static com.zendevo.zendevo.module.add.AddFlowTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.huawei.hms.hmsscankit.RemoteView;
import com.lanrotro.DeviceCaptureActivity;
import com.lanrotro.QRCodeUtil;
import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.GatewaySensor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/** J19: the QR scanner and where each kind of scanned text leads. */
@RunWith(RobolectricTestRunner.class)
public class ScanRouterTest {

    private CloudServer cloud;

    @Before
    public void setUp() {
        // The scanner's beep is a raw sound; the player plays it as a 100 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A new stub server per test keeps the answers and recorded requests of one test out of
        // the next; tearDown stops it.
        cloud = CloudServer.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    static DeviceCaptureActivity open(ECaptureType type) {
        // The capture type goes in as its ordinal, and every scanner gets the gateway ivid
        // GWIVID01, which the gateway sensor test expects back as gatewayIvid in the add request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceCaptureActivity.class)
                .putExtra("capture_type", type.ordinal()).putExtra("extra_gateway_ivid", "GWIVID01");
        // setup() takes the activity through create, start and resume, so the scanner view exists
        // before any frame is fed.
        return Robolectric.buildActivity(DeviceCaptureActivity.class, intent).setup().get();
    }

    /** A camera frame with the QR code of the text inside the scan box (250 dp square, 50 dp from the top). */
    private static Bitmap frameShowing(String text) {
        // Sizes come from the test display's metrics, so the frame matches the screen and the code
        // lands where the scan box is drawn.
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // With density 1 the box is 250 px, and with density 2 it is 500 px; the QR bitmap is made
        // exactly box by box.
        int box = (int) (250 * metrics.density);
        Bitmap frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        // A white background leaves the QR code as the only dark pattern in the frame.
        frame.eraseColor(Color.WHITE);
        // The left edge is widthPixels / 2 - box / 2, which centres the code horizontally. For
        // example, a 480 px wide screen and a 250 px box give x = 115, with the top at 50 dp.
        new Canvas(frame).drawBitmap(QRCodeUtil.createQRCode(text, box, box),
                metrics.widthPixels / 2 - box / 2, (int) (50 * metrics.density), null);
        return frame;
    }

    static void scan(DeviceCaptureActivity screen, String text) {
        // The scanner view must be child 0 of the rim layout, because the cast on the next line
        // depends on it.
        FrameLayout rim = screen.findViewById(R.id.rim);
        ((RemoteView) rim.getChildAt(0)).onFrame(frameShowing(text));
    }

    private static String tip(DeviceCaptureActivity screen) {
        CharSequence tip = screen.findViewById(R.id.viewfinder_view).getContentDescription();
        // Returns null rather than throwing when the screen has set no hint.
        return tip == null ? null : tip.toString();
    }

    @Test
    public void scannedShareLinkAcceptsTheInvite() {
        // The accept call is answered with success data "0".
        cloud.answerData("share-device.acceptByQrCode", "0");
        DeviceCaptureActivity screen = open(ECaptureType.CAPTURE_SHARE_CODE);
        scan(screen, "https://www.myfoscam.com/mobile?token=INVITE42");
        waitFor(screen::isFinishing);
        // The token query parameter of the scanned link is what the screen sends as uuid.
        assertEquals("INVITE42", cloud.requests("share-device.acceptByQrCode").get(0).get("uuid"));
        assertEquals(screen.getString(R.string.share_ipc_share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareErrorsAndForeignTextShowTheirTips() {
        // The accept call fails with this cloud error code, which the screen turns into the
        // expired hint.
        cloud.answerError("share-device.acceptByQrCode", 20316, "expired");
        DeviceCaptureActivity screen = open(ECaptureType.CAPTURE_SHARE_CODE);
        scan(screen, "https://www.myfoscam.com/mobile?token=OLD");
        // The hint appears only after the cloud reply arrives, so the test waits for it.
        waitFor(() -> screen.getString(R.string.scan_share_code_error_expired).equals(tip(screen)));
        // Plain text is not a share link, and the invalid hint is checked at once, without
        // waiting.
        scan(screen, "hello");
        assertEquals(screen.getString(R.string.scan_share_code_error_invalid), tip(screen));
    }

    @Test
    public void unreadableCodeShowsTheUidTip() {
        DeviceCaptureActivity screen = open(ECaptureType.CAPTURE_UID);
        scan(screen, "not a device code");
        assertEquals(screen.getString(R.string.s_err_uid_reg_err), tip(screen));
        // A code the UID mode cannot read starts no screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void gatewaySensorCodeAddsTheSensorAndOpensItsNaming() {
        Gateway gateway = new Gateway();
        // The gateway entity is put into the application's object store before the scanner opens,
        // under the key the screen reads it from.
        ZendevoApplication.getInstance().putObject("extra_gateway_entity", gateway);
        cloud.answerData("iot_app.add_gateway_sub_device",
                "{\"deviceName\":\"Door sensor\",\"subDeviceType\":\"1A\",\"ivid\":\"SENSOR01\",\"imei\":\"12345678901234567890\"}");
        DeviceCaptureActivity screen = open(ECaptureType.CAPTURE_GATEWAY_ACCESSORIES_IMEI);
        // The 22 characters split as the first 20, the IMEI 12345678901234567890, and the last 2,
        // the sub-device type 1A. This matches the fields asserted in the request below.
        scan(screen, "123456789012345678901A");

        assertEquals(AddGwSubDeviceActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        Map<String, String> sent = cloud.requests("iot_app.add_gateway_sub_device").get(0);
        assertEquals("12345678901234567890", sent.get("imei"));
        assertEquals("1A", sent.get("subDeviceType"));
        assertEquals("GWIVID01", sent.get("gatewayIvid"));
        // The sensor built from the cloud reply is handed on through the object store, and its
        // ivid comes from that reply.
        GatewaySensor sensor = (GatewaySensor) ZendevoApplication.getInstance().getObject("extra_gateway_sensor", false);
        assertEquals("SENSOR01", sensor.getIvid());
    }

    @Test
    public void iotCodeIsLookedUpAndGoesToWifiSetUp() {
        cloud.answerData("iot_app.get_device_info",
                "{\"uid\":\"IOTCAM0000000000000A\",\"devServerInfo\":{\"ipOrHost\":\"iot.example\",\"port\":1883}}");
        DeviceCaptureActivity screen = open(ECaptureType.CAPTURE_UID);
        // The text after "ivid=" is sent as the id of the device-info lookup. The uid and port
        // from the reply become extras of the Wi-Fi set-up screen.
        scan(screen, "ivid=IVID123456");
        Intent next = waitForStarted(screen);
        assertEquals(AddIotDeviceWifiConfig.class.getName(), next.getComponent().getClassName());
        assertEquals("IOTCAM0000000000000A", next.getStringExtra("iot_device_uid"));
        assertEquals(1883, next.getIntExtra("iot_device_port", 0));
        assertEquals("IVID123456", cloud.requests("iot_app.get_device_info").get(0).get("id"));
    }

    @Test
    public void ringBellMacWithoutIvidIsRegisteredByItsRecord() {
        // The ivid lookup for the MAC is answered with no ivid, so the device record's ivid,
        // BELLIVID, is the one passed on.
        cloud.answerData("iot_app.get_device_ivid", "\"\"");
        cloud.answerData("iot_app.get_device_info",
                "{\"ivid\":\"BELLIVID\",\"devServerInfo\":{\"ipOrHost\":\"iot.example\",\"port\":1883}}");
        DeviceCaptureActivity screen = open(ECaptureType.CAPTURE_UID);
        // The m field carries the MAC, which reaches the next screen unchanged.
        scan(screen, "m=C0FFEE000099;t=abcdef");
        Intent next = waitForStarted(screen);
        assertEquals(AddRingBellTip2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("BELLIVID", next.getStringExtra("iot_device_ivid"));
        assertEquals("C0FFEE000099", next.getStringExtra("iot_device_mac"));
    }

    @Test
    public void joinedUidFormIsRoutedToTheTypeChoice() {
        DeviceCaptureActivity screen = open(ECaptureType.CAPTURE_UID);
        // The u and e parts are joined into one 20-character UID, ABCDEFGHIJ + KLMNOPQRST. The
        // start is made at once, with no cloud round trip to wait for.
        scan(screen, "u=ABCDEFGHIJ;e=KLMNOPQRST");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddSelectDeviceTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ABCDEFGHIJKLMNOPQRST", next.getStringExtra("add_device_uid"));
    }

    @Test
    public void codeHeldInViewOpensItsScreenOnce() {
        DeviceCaptureActivity screen = open(ECaptureType.CAPTURE_UID);
        scan(screen, "ABCDEFGHIJKLMNOPQRST");
        // The same code seen in a second frame must not start the type choice again.
        scan(screen, "ABCDEFGHIJKLMNOPQRST");
        assertEquals(AddSelectDeviceTypeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void albumPictureWithoutACodeShowsTheScanFailTip() throws Exception {
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // A blank white PNG is served at the content URI, so the picked picture holds no code.
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blank.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        DeviceCaptureActivity screen = open(ECaptureType.CAPTURE_UID);
        // The album button starts a chooser that wraps a GET_CONTENT request for images.
        click(screen.findViewById(R.id.btn_openalbum));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The picked URI is returned through the chooser's result. Decoding the blank picture
        // shows the scan-fail hint and starts nothing.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(screen.getString(R.string.add_camera_scan_fail), tip(screen));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
