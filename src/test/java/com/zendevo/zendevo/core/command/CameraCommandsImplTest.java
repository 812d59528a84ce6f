/*
 * Exercises CameraCommandsImpl against SimulatedCamera, a fake device registered under a fixed UID
 * and MAC and reached through the SDK's static JNI entry points. Each command takes a Camera
 * entity, or its raw handle number, and a CommandCallback. Results are posted to the main looper,
 * so an Outcome records the one callback it gets and success() idles the looper before checking
 * it. Most tests first log in through connected(), which fills in the handle that later commands
 * use. Some tests also call the JNI class directly to read what the device holds after a command.
 */
package com.zendevo.zendevo.core.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.ResetPointList;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.SimulatedCamera;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.exception.NotInUiException;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import lib.json.JsonObject;

/**
 * The camera command layer as the screens call it, with the simulated camera behind the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCommandsImplTest {

    /**
     * A 24-character UID; the MAC is what discovery and discoverNode match on.
     */
    private static final String UID = "SIMCAM0123456789ABCDEFGH";
    private static final String MAC = "C0FFEE000001";

    /**
     * Handle to the simulated device, used to check the state that commands changed.
     */
    private SimulatedCamera device;
    private CameraCommands commands;

    /** Records the one callback a command gave. */
    static class Outcome implements CommandCallback {
        /**
         * Overwritten by each callback, so a reused Outcome shows only the latest answer; null
         * means no callback has run yet.
         */
        String event;
        Object result;
        /**
         * Set only by onError; onSuccess and onTimeout leave it at whatever an earlier error
         * wrote.
         */
        int code;

        @Override
        public void onSuccess(Object result) {
            event = "success";
            this.result = result;
        }

        @Override
        public void onError(Object result, int errorCode) {
            event = "error";
            this.result = result;
            code = errorCode;
        }

        @Override
        public void onTimeout() {
            event = "timeout";
        }

        /** Runs the posted callback and checks it was a success. */
        Object success() {
            // Callbacks are posted rather than run inline, so the looper must idle before the
            // event is read.
            ShadowLooper.idleMainLooper();
            assertEquals("success", event);
            return result;
        }
    }

    @Before
    public void setUp() {
        // The device registry is static and shared by every test; clearing it before and after
        // each one keeps devices from leaking between tests.
        SimulatedCamera.reset();
        device = SimulatedCamera.add(UID, MAC, "admin", "secret");
        commands = new CameraCommandsImpl();
    }

    @After
    public void tearDown() {
        SimulatedCamera.reset();
    }

    /**
     * Builds an entity that matches the simulated device except for the password under test; it
     * has no handle until login.
     */
    private Camera camera(String password) {
        Camera camera = new Camera();
        camera.setIpcUid(UID);
        camera.setMacAddr(MAC);
        camera.setUsername("admin");
        camera.setPassword(password);
        return camera;
    }

    /**
     * Logs in with the device's real password and waits for success, so the returned Camera
     * carries a live handle.
     */
    private Camera connected() {
        Camera camera = camera("secret");
        Outcome outcome = new Outcome();
        commands.login(camera, outcome);
        outcome.success();
        return camera;
    }

    @Test
    public void connectLogsInAndCallsBackLaterOnTheMainThread() {
        Camera camera = camera("secret");
        Outcome outcome = new Outcome();
        commands.login(camera, outcome);
        // Screens flip their state after sending (e.g. the record toggle), so the answer waits for the looper.
        assertNull(outcome.event);
        // For login, success() returns the same Camera instance that was passed in.
        assertSame(camera, outcome.success());
        assertTrue(camera.getHandlerNO() > 0);
        // Login leaves the check handle at 2; the logout below resets it to 0.
        assertEquals(2, camera.getCheckHandle());

        Outcome changed = new Outcome();
        // The new password reaches both the entity and the device, so any later login must use it.
        commands.modifyPassword(camera, "admin", "n3wPass", changed);
        assertSame(camera, changed.success());
        assertEquals("n3wPass", camera.getPassword());
        assertEquals("n3wPass", device.getPassword());

        // Logout accepts a null callback and takes effect without idling the looper.
        commands.logout(camera, null);
        assertEquals(0, camera.getCheckHandle());
        assertFalse(camera.getIsConnected());
    }

    @Test
    public void wrongPasswordOrOfflineCameraGivesTheDeviceCodeWithTheCamera() {
        Camera camera = camera("wrong");
        Outcome outcome = new Outcome();
        commands.login(camera, outcome);
        ShadowLooper.idleMainLooper();
        assertEquals("error", outcome.event);
        // A wrong password gives device code 3, returns the Camera as the result, and leaves no
        // valid handle.
        assertEquals(3, outcome.code);
        assertSame(camera, outcome.result);
        assertFalse(camera.checkHandle());

        device.setOnline(false);
        camera.setPassword("secret");
        // The same Outcome is reused. With the right password but the device offline, the code
        // becomes 14.
        commands.login(camera, outcome);
        ShadowLooper.idleMainLooper();
        assertEquals(14, outcome.code);
    }

    @Test
    public void videoAudioAndTalkOpenAndCloseOnTheDevice() throws Exception {
        Camera camera = connected();
        Outcome video = new Outcome();
        commands.openVideo(camera, video);
        // openVideo reports 0 as its result on success.
        assertEquals(0, video.success());
        assertTrue(device.isVideoOpen());

        FrameData pixels = new FrameData();
        assertEquals(0, EllaRaJNI.GetVideoData2(camera.getHandlerNO(), pixels, 2, new IvyIoInteger(0)));
        assertEquals(640, pixels.video_w);
        assertEquals(360, pixels.video_h);
        // Decoded frames are 640x360 at 4 bytes per pixel, so dataLen is 640 * 360 * 4 = 921600.
        assertEquals(640 * 360 * 4, pixels.dataLen);
        // Gives the simulated stream 70 ms before the encoded read.
        Thread.sleep(70);
        FrameData encoded = new FrameData();
        assertEquals(0, EllaRaJNI.GetRawData3Ex(camera.getHandlerNO(), encoded, new IvyIoInteger(0)));
        assertEquals(1, encoded.key);
        // The first encoded frame read is a key frame; only its first five bytes are compared.
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67}, java.util.Arrays.copyOf(encoded.data, 5));

        // Audio and talk are opened with null callbacks and are checked on the device at once.
        commands.openAudio(camera, 0, null);
        commands.openTalk(camera, null);
        assertTrue(device.isAudioOpen() && device.isTalkOpen());
        commands.closeTalk(camera, null);
        // No closeAudio call is made, so closing video must also close audio on the device.
        commands.closeVideo(camera, null);
        assertFalse(device.isTalkOpen() || device.isVideoOpen() || device.isAudioOpen());

        final Camera background = camera;
        final Exception[] thrown = new Exception[1];
        // openVideo called off the main thread must throw NotInUiException and leave the device
        // untouched. The one-element array carries the exception out of the lambda.
        Thread thread = new Thread(() -> {
            try {
                commands.openVideo(background, null);
            } catch (NotInUiException e) {
                thrown[0] = e;
            }
        });
        thread.start();
        thread.join();
        assertTrue(thrown[0] instanceof NotInUiException);
        assertFalse(device.isVideoOpen());
    }

    @Test
    public void settingsAreReadAndWrittenOnTheDevice() {
        Camera camera = connected();
        Outcome read = new Outcome();
        commands.getAlarmRecordConfig(camera, read);
        // The device's default alarm record length is 30; the result arrives as JSON text.
        assertEquals(30, new JsonObject(read.success().toString()).getInt("recordSecs"));

        commands.setAlarmRecordConfig(camera, "{\"recordSecs\":60,\"isEnablePreRecord\":1,\"preRecordSecs\":5}", new Outcome());
        // The same Outcome is reused; success() reads whatever the latest callback left in it.
        commands.getAlarmRecordConfig(camera, read);
        assertEquals(60, new JsonObject(read.success().toString()).getInt("recordSecs"));

        Outcome cgi = new Outcome();
        // CGI commands are query strings. The reply to a get comes back as XML text holding the
        // fields set earlier.
        commands.sendCgiCommand(camera, "cmd=setCrossLineDetectConfig&isEnable=1&startX=10", cgi);
        cgi.success();
        commands.sendCgiCommand(camera, "cmd=getCrossLineDetectConfig", cgi);
        String xml = (String) cgi.success();
        assertTrue(xml, xml.contains("<isEnable>1</isEnable>") && xml.contains("<startX>10</startX>"));

        MotionDetectConfig motion = new MotionDetectConfig();
        motion.enable = 1;
        motion.sensitivity = 3;
        // setMotionDetectConfig sends what the Camera's detect config holds, so the config must be
        // stored on the entity before the call.
        camera.getDetectConfig().setMotionDetectConfig(motion);
        commands.setMotionDetectConfig(camera, null);
        MotionDetectConfig onDevice = new MotionDetectConfig();
        // The value is read straight through JNI, to confirm it reached the device and not just
        // the entity.
        assertEquals(0, EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), onDevice));
        assertEquals(3, onDevice.sensitivity);

        // These two take the raw handle number instead of the Camera. The getter's result is a
        // JsonObject rather than a string.
        commands.setAlarmPushInterval(camera.getHandlerNO(), 5, null);
        commands.getAlarmPushInterval(camera.getHandlerNO(), read);
        assertEquals(5, ((JsonObject) read.success()).getInt("interval"));
    }

    @Test
    public void daylightSavingPartsAreReadWhereTheCameraSendsThem() {
        DevSystemTime time = new DevSystemTime();
        // The input keys carry a dst_ prefix and week has no end value. The parsed object drops
        // the prefix and fills the missing e with 0.
        time.setDSTTime(new JsonObject("{\"dst_month\":{\"s\":3,\"e\":10},\"dst_week\":{\"s\":2},\"dst_hour\":{\"s\":2,\"e\":3}}"));
        assertEquals("{\"month\":{\"s\":3,\"e\":10},\"week\":{\"s\":2,\"e\":0},\"hour\":{\"s\":2,\"e\":3}}", new Gson().toJson(time.dstTime));
    }

    @Test
    public void ptzMovesAndPresetsRecallDeleteAndReportErrors() {
        Camera camera = connected();
        int handle = camera.getHandlerNO();
        // ptzControl takes a raw handle and a code. After codes 5 and 2, pan and tilt are both 1,
        // and code 1 then brings pan back to 0.
        commands.ptzControl(handle, 5);
        commands.ptzControl(handle, 2);
        assertEquals(1, device.getPan());
        assertEquals(1, device.getTilt());
        // The preset is saved while pan is 1, so recalling it after pan moved to 0 returns pan to
        // 1.
        device.addPreset("Door");
        commands.ptzControl(handle, 1);
        assertEquals(0, device.getPan());

        commands.gotoPresetPoint(handle, "Door", null);
        assertEquals(1, device.getPan());
        Outcome points = new Outcome();
        commands.getPresetPoints(handle, points);
        assertArrayEquals(new String[]{"Door"}, ((ResetPointList) points.success()).pointName);

        // The first delete leaves zero points. Deleting the same name again is an error whose
        // ResetPointList carries result 1.
        commands.deletePresetPoint(handle, "Door", points);
        assertEquals(0, ((ResetPointList) points.success()).pointCnt);
        commands.deletePresetPoint(handle, "Door", points);
        ShadowLooper.idleMainLooper();
        assertEquals("error", points.event);
        assertEquals(1, ((ResetPointList) points.result).result);
    }

    @Test
    public void snapshotAndRecordingWriteFiles() throws Exception {
        Camera camera = connected();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File snap = new File(dir, "snap.jpg");
        // The snapshot is written to the given path; a length above zero shows the file was
        // written.
        commands.snapPicture(camera.getHandlerNO(), snap.getPath(), new Outcome());
        assertTrue(snap.length() > 0);

        File video = new File(dir, "record.h264");
        Outcome record = new Outcome();
        // Recording is started and stopped by handle, and each step waits for its own success
        // before the device state is checked.
        commands.startRecord(camera.getHandlerNO(), video.getPath(), record);
        record.success();
        assertTrue(device.isRecording());
        commands.stopRecord(camera.getHandlerNO(), record);
        record.success();
        assertFalse(device.isRecording());
        assertTrue(video.exists());

        // A 1 MiB buffer for the raw snapshot. The length starts at -1, so a positive value proves
        // the call set it.
        byte[] jpeg = new byte[1024 * 1024];
        IvyIoInteger length = new IvyIoInteger(-1);
        assertEquals(0, EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), null, jpeg, length, 0));
        assertTrue(length.intValue() > 0);
    }

    @Test
    public void discoveryFindsTheCamerasOnTheLan() {
        // A second device that is not on the LAN must be left out of both the scan and the lookup.
        SimulatedCamera.add("OTHERUID0000000000000000", "C0FFEE000002", "admin", "x").setOnLan(false);
        Outcome outcome = new Outcome();
        commands.discoverDevices(outcome);
        DiscoveryNodeList list = (DiscoveryNodeList) outcome.success();
        assertEquals(1, list.nodeCount);
        assertEquals(UID, list.nodeList[0].uid);
        assertEquals(1, list.nodeList[0].state);

        // discoverNode looks a device up by MAC; the other device's UID, passed in that place,
        // finds nothing.
        DiscoveryNode node = commands.discoverNode(MAC);
        assertEquals(UID, node.uid);
        assertNull(commands.discoverNode("OTHERUID0000000000000000"));
    }

    @Test
    public void resetRestoresTheFactorySettingsAndLogin() {
        Camera camera = connected();
        // A setting and the password are changed before the reset, so both can be seen to return
        // to factory values.
        commands.setAlarmLinkageConfig(camera, 1, null);
        commands.modifyPassword(camera, "admin", "changed", null);
        Outcome outcome = new Outcome();
        commands.resetDevice(camera, outcome);
        outcome.success();
        assertEquals(1, device.getResetCount());
        // After the reset the linkage flag is back to 0 and the password is back to the one the
        // device was added with.
        assertEquals("0", device.get("AlarmLinkageConfig", "isEnable"));
        assertEquals("secret", device.getPassword());
    }

    @Test
    public void aCommandTheDeviceDoesNotAnswerTimesOut() {
        Camera camera = connected();
        // timeOut returns the device, so several commands can be set not to answer in one chain.
        device.timeOut("getDevInfo").timeOut("getBellKeyBellType");
        Outcome outcome = new Outcome();
        commands.getDevInfo(camera, outcome);
        ShadowLooper.idleMainLooper();
        assertEquals("timeout", outcome.event);
        // A timeout leaves the Camera's device info unset.
        assertNull(camera.getDeviceInfo());

        Outcome cgi = new Outcome();
        commands.sendCgiCommand(camera, "cmd=getBellKeyBellType", cgi);
        ShadowLooper.idleMainLooper();
        assertEquals("timeout", cgi.event);

        // The device is set to answer setFlip with code 5, which must reach onError unchanged.
        device.fail("setFlip", 5);
        commands.setFlip(camera.getHandlerNO(), 1, outcome);
        ShadowLooper.idleMainLooper();
        if (!"error".equals(outcome.event) || outcome.code != 5) {
            fail("device code not passed on: " + outcome.event + " " + outcome.code);
        }
    }
}
