/*
 * Tests the Wi-Fi set-up QR screen the camera scans. The screen fetches a bind token from the stub
 * cloud, draws a QR code carrying the zone, network name, password and token, and plays the same
 * payload as an audio tone through AudioTrack. start builds the screen from an intent with the
 * camera type, network name and password. decodedQr waits for the image and reads it back with the
 * scan kit, and the tests also count the bytes of each AudioTrack write. Further tests cover the
 * link service stop on the back key, expiry of the code after ten minutes in the COM zone, and
 * reloading after a token failure.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.MainScreenCloud;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.module.add.service.EZLinkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J18: the Wi-Fi QR code the camera scans, with the bind token from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class WifiQrCodeTest {

    private CloudServer cloud;

    @Before
    public void setUp() {
        // The spoken prompt before the sound wave is a raw sound; the player plays it as a 100 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        cloud = CloudServer.start();
        // Every test starts in the CN zone, and the COM test switches zones itself before opening
        // the screen.
        Account.getInstance().setZone(EFosCloudZone.CN);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private ActivityController<ScanGenerateQRActivity> start(EAddCameraType type, String password) {
        // Every screen is opened for the network Home. The password varies, because its length
        // sets how many sound packets are sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanGenerateQRActivity.class)
                .putExtra("add_camera_type", type.ordinal())
                .putExtra("add_wifi_ssid", "Home")
                .putExtra("add_wifi_pwd", password);
        return Robolectric.buildActivity(ScanGenerateQRActivity.class, intent).setup();
    }

    private ScanGenerateQRActivity open(EAddCameraType type) {
        return start(type, "password1").get();
    }

    static String decodedQr(ScanGenerateQRActivity screen) {
        ImageView qr = screen.findViewById(R.id.iv_scan_generate_qr);
        // The image holds a bitmap only once the token reply has arrived and the code has been
        // drawn. Photo mode decodes the still bitmap, and the first result's raw text is returned.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        return ScanUtil.decodeWithBitmap(screen, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create())[0]
                .getOriginalValue();
    }

    @Test
    public void qrCodeCarriesZoneNetworkPasswordAndBindToken() {
        cloud.answerData("device.get_bind_token", "\"tok123\"");
        ScanGenerateQRActivity screen = open(EAddCameraType.TYPE_DOORBELL);
        // The payload joins the zone, network, password and token fields. It differs from the COM
        // test's payload only in the zone field.
        assertEquals("C:CNS:HomeP:password1K:tok123", decodedQr(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_sound_wave_anim).getVisibility());

        // The token and network name travel on to the add step as extras.
        click(screen.findViewById(R.id.btn_scan_code_hear_beep));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddCameraControl.class.getName(), next.getComponent().getClassName());
        assertEquals("tok123", next.getStringExtra("add_iot_token"));
        assertEquals("Home", next.getStringExtra("add_wifi_ssid"));
    }

    @Test
    public void soundWavePlaysEachPacketThenRepeatsUntilTheScreenPauses() throws Exception {
        // bytes of tone per sent byte: two hex symbols of 50 ms at 44.1 kHz, 16-bit
        int toneBytesPerByte = 2 * 2205 * 2;
        List<Integer> played = new CopyOnWriteArrayList<>();
        // Each AudioTrack write is recorded by its length in bytes.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data.length));
        cloud.answerData("device.get_bind_token", "\"tok123\"");
        // "C:CNS:HomeP:" + 13 + "K:tok123" is 33 bytes: a full 32-byte packet and a 1-byte one
        ActivityController<ScanGenerateQRActivity> controller = start(EAddCameraType.TYPE_DOORBELL, "password12345");
        decodedQr(controller.get());
        // the spoken prompt ends, then the packets play in turn, each with its "count index (type)" head
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> played.size() == 2);
        // toneBytesPerByte is 2 * 2205 * 2 = 8820. The first write is (3 + 32) * 8820 = 308700
        // bytes and the second is (2 + 1) * 8820 = 26460, so the first packet's head is one byte
        // longer here.
        assertEquals(Arrays.asList((3 + 32) * toneBytesPerByte, (2 + 1) * toneBytesPerByte), played);

        // two seconds after the last packet the first plays again
        assertTrue(MainScreenCloud.waitFor(() -> played.size() == 3));
        // Pausing must stop the repeats. The test waits 4 s of real time and 3 s of looper time so
        // that a pending replay on either clock would have fired, and the count must still be 3.
        controller.pause();
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, played.size());
    }

    @Test
    public void soundWaveCarriesAChineseNetworkNameWhole() {
        int toneBytesPerByte = 2 * 2205 * 2;
        List<Integer> played = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data.length));
        // an IoT camera whose UID asks for the AES sound wave (21st character S)
        Robolectric.buildActivity(ScanGenerateQRActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScanGenerateQRActivity.class).putExtra("add_device_uid", "ABCDEFGHIJKLMNOPQRSTSC01")
                .putExtra("add_wifi_ssid", "我家客厅的无线网络").putExtra("add_wifi_pwd", "password12345")).setup();
        // "[S:我家客厅的无线网络][P:password12345]" is 30 characters but 48 UTF-8 bytes, 64 encrypted: four packets
        assertTrue(MainScreenCloud.waitFor(() -> played.size() >= 4));
        // Each of the four packets is 32 encrypted bytes behind a 2-byte head, so every write is
        // (2 + 32) * 8820 = 299880 bytes. This shows that the multi-byte name is split by bytes,
        // not by characters.
        assertEquals(Collections.nCopies(4, (2 + 32) * toneBytesPerByte), played.subList(0, 4));
    }

    @Test
    public void onlyTheBackKeyStopsTheLinkService() {
        cloud.answerData("device.get_bind_token", "\"tok123\"");
        ScanGenerateQRActivity screen = open(EAddCameraType.TYPE_DOORBELL);
        // The volume key comes first and must send no stop broadcast, so exactly one stop comes
        // from the back key.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> EZLinkService.ACTION_STOP.equals(i.getAction())).count());
    }

    @Test
    public void comZoneCodeExpiresAfterTenMinutes() {
        Account.getInstance().setZone(EFosCloudZone.COM);
        cloud.answerData("device.get_bind_token", "\"tok123\"");
        ScanGenerateQRActivity screen = open(EAddCameraType.TYPE_HMY_INDOOR_IPC);
        assertEquals("C:ENS:HomeP:password1K:tok123", decodedQr(screen));

        // The code is checked as expired after ten minutes of looper time. The overlay then shows
        // the expired text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_reload_qr_code_bg).getVisibility());
        assertEquals(screen.getString(R.string.add_iot_qr_code_expired),
                ((TextView) screen.findViewById(R.id.tv_reloading_qr_code)).getText().toString());
        // The beep button still works after expiry and leads the HMY indoor type to its own
        // control screen.
        click(screen.findViewById(R.id.btn_scan_code_hear_beep));
        assertEquals(AddHMYDeviceControlActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tokenFailureOffersAReload() {
        cloud.answerError("device.get_bind_token", 20001, "busy");
        // On a token failure, the reload overlay shows the failure text and the beep button is
        // hidden, so the flow cannot go on without a token.
        ScanGenerateQRActivity screen = open(EAddCameraType.TYPE_IPC);
        View reload = screen.findViewById(R.id.rl_reload_qr_code_bg);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.add_iot_qr_code_fail),
                ((TextView) screen.findViewById(R.id.tv_reloading_qr_code)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_scan_code_hear_beep).getVisibility());

        cloud.answerData("device.get_bind_token", "\"tok456\"");
        // Tapping the overlay fetches a new token, and the redrawn code carries tok456.
        click(reload);
        assertEquals("C:CNS:HomeP:password1K:tok456", decodedQr(screen));
    }
}
