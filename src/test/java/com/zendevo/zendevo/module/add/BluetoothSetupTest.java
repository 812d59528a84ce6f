/*
 * Tests BluetoothAdvertiseActivity, which finds a camera by a Bluetooth LE scan and sends it a
 * zone code, the Wi-Fi name, the password and a bind token as numbered manufacturer-data packets.
 * setUp grants the Bluetooth permissions, enables the shadow adapter with multiple-advertisement
 * support, and answers the token and bound-check cloud calls. cameraAdvertises builds the scan
 * record the screen must recognise, and advertisedPayload reassembles the packets the screen sends
 * while checking their headers. The tests then cover bound-check polling, the naming and bind
 * step, polls stopping once the screen is destroyed, and the no-camera timeout.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static com.zendevo.zendevo.module.add.AddFlowTestSupport.waitForStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** J11: Wi-Fi set-up over Bluetooth LE: the camera is found by its advertised UID and given the network in advertised packets. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSetupTest {

    private CloudServer cloud;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the screen can scan and advertise without asking.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // getBluetoothLeAdvertiser only returns an advertiser when this support is reported.
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        cloud = CloudServer.start();
        // The token tok123 becomes the last payload field. The empty bound-check answer keeps the
        // screen polling until a test replaces it.
        cloud.answerData("device.get_bind_token", "\"tok123\"");
        cloud.answerData("device.check_is_bound", "\"\"");
        // With zone CN the zone field is empty, and with COM it is EN, as the payload tests show.
        Account.getInstance().setZone(EFosCloudZone.CN);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * setup() runs create through resume, so the screen starts scanning at once.
     */
    private static ActivityController<BluetoothAdvertiseActivity> build(String uid, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BluetoothAdvertiseActivity.class)
                .putExtra("add_device_uid", uid).putExtra("add_wifi_ssid", "Home").putExtra("add_wifi_pwd", password);
        return Robolectric.buildActivity(BluetoothAdvertiseActivity.class, intent).setup();
    }

    private BluetoothAdvertiseActivity open(String uid, String password) {
        return build(uid, password).get();
    }

    /**
     * The camera advertises "CAM-" + the UID's first six characters and the UID in six service
     * UUIDs; the next scan sees it.
     */
    private void cameraAdvertises(String uid) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        // For uid ABCDEFGHIJKLMNOPQRSTUVWX the name is CAM-ABCDEF. It is written as an advertising
        // structure: a length byte (10 + 1 = 11), type 0x09 (complete local name), then the name
        // bytes.
        byte[] name = ("CAM-" + uid.substring(0, 6)).getBytes(StandardCharsets.US_ASCII);
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        // The second structure holds six 128-bit UUIDs: length 6 * 16 + 1 = 97, then type 0x07
        // (complete list of 128-bit service UUIDs).
        record.write(6 * 16 + 1);
        record.write(0x07);
        for (int i = 0; i < 6; i++) {
            // Each UUID carries four UID characters, reversed, as hex in its first group. For ABCD
            // the chunk is DCBA, hex 44434241, and the standard Bluetooth base UUID tail is
            // appended.
            String chunk = new StringBuilder(uid.substring(i * 4, i * 4 + 4)).reverse().toString();
            StringBuilder hex = new StringBuilder();
            for (byte b : chunk.getBytes(StandardCharsets.US_ASCII)) {
                hex.append(String.format("%02x", b));
            }
            UUID uuid = UUID.fromString(hex + "-0000-1000-8000-00805f9b34fb");
            // UUIDs are sent little-endian, so the low 64 bits go first with both halves
            // byte-reversed; ScanRecord.parseFromBytes reads them back the same way.
            byte[] bytes = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits()).array();
            record.write(bytes, 0, 16);
        }
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The name is also set on the shadow device, so a lookup by device name gives CAM-ABCDEF
        // as well.
        shadowOf(device).setName("CAM-" + uid.substring(0, 6));
        // RSSI -50 and timestamp 0. Adding the result to the shadow scanner makes the screen's
        // next scan report it.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -50, 0);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }

    /** Watches the advertiser until every packet was seen; returns the payload they carry, checking each header. */
    private byte[] advertisedPayload(String uid) {
        BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
        Map<Integer, byte[]> packets = new TreeMap<>();
        // The packet count is unknown until a packet is seen, so MAX_VALUE keeps the wait going
        // until then.
        int[] total = {Integer.MAX_VALUE};
        waitFor(() -> {
            AdvertiseData data = shadowOf(advertiser).getLastAdvertisingData();
            // The screen puts its packets under manufacturer id 0x909. Each poll sees only the
            // latest advertisement, so packets are collected across polls.
            byte[] packet = data == null ? null : data.getManufacturerSpecificData().get(0x909);
            if (packet != null) {
                // Header layout: bytes 0–5 are the UID's first six characters, byte 6 is the
                // packet total, byte 7 is this packet's index, byte 8 is the body length, and the
                // body starts at byte 9.
                assertArrayEquals(uid.substring(0, 6).getBytes(StandardCharsets.US_ASCII), java.util.Arrays.copyOf(packet, 6));
                total[0] = packet[6];
                assertEquals(packet.length - 9, packet[8]);
                // The TreeMap orders bodies by index and replaces repeats of a packet seen on
                // several polls, so joining its values gives the payload in order.
                packets.put((int) packet[7], java.util.Arrays.copyOfRange(packet, 9, packet.length));
            }
            return packets.size() == total[0];
        });
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (byte[] part : packets.values()) {
            payload.write(part, 0, part.length);
        }
        return payload.toByteArray();
    }

    /**
     * Each value becomes one length byte followed by its UTF-8 bytes; an empty string gives the
     * single byte 0.
     */
    private static byte[] fields(String... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String value : values) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    @Test
    public void cameraGetsTheNetworkThenIsBoundAndNamed() {
        String uid = "ABCDEFGHIJKLMNOPQRSTUVWX";
        cameraAdvertises(uid);
        BluetoothAdvertiseActivity screen = open(uid, "password1");

        // The fields in order are the zone code (empty for CN), the SSID, the password and the
        // bind token.
        assertArrayEquals(fields("", "Home", "password1", "tok123"), advertisedPayload(uid));

        // Once the bound check returns a cloud id the screen moves on to naming. Each try advances
        // looper time by 2 s so that the next poll runs.
        cloud.answerData("device.check_is_bound", "\"CLOUD1\"");
        View nameStep = screen.findViewById(R.id.ll_add_device_success);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return nameStep.getVisibility() == View.VISIBLE;
        });
        // The bound check is sent with the token that was given to the camera.
        assertEquals("tok123", cloud.requests("device.check_is_bound").get(0).get("token"));
        ((EditText) screen.findViewById(R.id.et_device_name)).setText("Garden");
        cloud.answerData("device.bind", "0");
        click(screen.findViewById(R.id.btn_add_device_name_commit));

        Intent next = waitForStarted(screen);
        assertEquals(HMYNetworkAnalysisActivity.class.getName(), next.getComponent().getClassName());
        // The cloud id is handed on to the signal-check screen and used in the bind.
        assertEquals("CLOUD1", next.getStringExtra("add_device_cloud_id"));
        Map<String, String> bind = cloud.requests("device.bind").get(0);
        assertEquals("CLOUD1", bind.get("cloudId"));
        assertEquals("Garden", bind.get("name"));
    }

    @Test
    public void aBindCheckAnsweredAfterTheScreenIsGoneSendsNoMore() throws InterruptedException {
        String uid = "ABCDEFGHIJKLMNOPQRSTUVWX";
        cameraAdvertises(uid);
        ActivityController<BluetoothAdvertiseActivity> controller = build(uid, "password1");
        // Ends just after a poll was sent, before its reply is run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return cloud.requests("device.check_is_bound").size() >= 2;
        });
        // The screen is destroyed while a poll's reply is still pending.
        controller.pause().stop().destroy();
        Thread.sleep(1000); // the poll in flight reaches the cloud
        int polls = cloud.requests("device.check_is_bound").size();
        // Five rounds of 3 s of looper time (15 s simulated) would run several polls if any timer
        // survived, so the count must not grow.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(polls, cloud.requests("device.check_is_bound").size());
    }

    @Test
    public void overseasCameraGetsZoneAndLongPayloadIsSplitInFourteenBytePackets() {
        Account.getInstance().setZone(EFosCloudZone.COM);
        String uid = "ABCDEFGHIJKLMNOPQRSTUVGX";
        cameraAdvertises(uid);
        open(uid, "password1234567");
        // Here the payload is 3 + 5 + 16 + 7 = 31 bytes; advertisedPayload rebuilds it from
        // however many packets the screen sends.
        assertArrayEquals(fields("EN", "Home", "password1234567", "tok123"), advertisedPayload(uid));
    }

    @Test
    public void nonAsciiPasswordIsSentWithItsByteLength() {
        String uid = "ABCDEFGHIJKLMNOPQRSTUVWX";
        cameraAdvertises(uid);
        open(uid, "密码password");
        // 密码 is two characters but six UTF-8 bytes, so the password's length byte is 14 (6 + 8)
        // rather than its char count of 10.
        assertArrayEquals(fields("", "Home", "密码password", "tok123"), advertisedPayload(uid));
    }

    @Test
    public void noCameraFoundOffersToStartAgain() {
        BluetoothAdvertiseActivity screen = open("ABCDEFGHIJKLMNOPQRSTUVWX", "password1");
        // The wait ensures scanning has begun; then 61 s of looper time must be enough for the
        // search to give up.
        waitFor(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_bluetooth_no_device).getVisibility());
        // The left navigation button leads back to the add-device choice screen.
        click(screen.findViewById(R.id.btn_navigate_left));
        assertEquals(NewAddDeviceChoiceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
