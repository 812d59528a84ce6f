/*
 * Tests the rules behind the live screen's jobs by calling its entry points directly
 * (onRequestPermissionsResult, showIotFirmwareUpgrade, showCloudExpired) or by clicking its
 * controls. AppPreferences or the simulated device is prepared first when a rule depends on stored
 * state. bench.open is used where no picture is needed, and bench.play where the stream has to be
 * running.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.module.live.LiveTestSupport.click;
import static com.zendevo.zendevo.module.live.LiveTestSupport.touch;
import static com.zendevo.zendevo.MainLooper.idle;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.EExpiredRule;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeLink;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The rules the live screen's jobs rest on: permission request codes, the firmware reminder's
 * back-off, the cloud expiry reminder rules, a snapshot asked of a camera that is offline or
 * that fails, and talk let go before the camera has opened it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class LiveRulesTest {

    /**
     * One day in milliseconds, 86,400,000, used to date a saved reminder one day back.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private LiveTestSupport bench;

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void grantedPermissionRunsTheActionOfItsCode() {
        // Audio is the only ability, which is enough for both permission codes tested here.
        bench = new LiveTestSupport(CameraUtils.ABILITY_AUDIO);
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Request code 3 opens the camera's audio and does not start recording; code 4 with a
        // storage grant then starts recording.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, granted);
        waitFor(() -> bench.device.isAudioOpen());
        assertFalse(bench.device.isRecording());
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        waitFor(() -> bench.device.isRecording());
    }

    @Test
    public void firmwareReminderWaitsLongerAfterEachCancel() {
        bench = new LiveTestSupport(0);
        // open, not play: the reminder methods are called directly and need no picture.
        IVYLiveVideoActivity activity = bench.open(IVYLiveVideoActivity.class);
        AppPreferences preferences = new AppPreferences(activity);
        IOTFirmwareUpgradeLink link = new IOTFirmwareUpgradeLink();
        link.upgradeModel = 1;
        link.firmwareVersion = "2.2.0";
        // Cancelled twice, a day ago: the reminder waits two days.
        preferences.saveUpgradeRemind("{\"cancelCount\":2,\"lastTime\":" + (System.currentTimeMillis() - DAY)
                + ",\"version\":\"2.2.0\"}", LiveTestSupport.MAC);
        // With two cancels, the last one a day back and the same version saved, no dialog appears.
        activity.showIotFirmwareUpgrade(link, bench.camera);
        assertNull(ShadowDialog.getLatestDialog());
        // A newer version starts over.
        link.firmwareVersion = "2.3.0";
        // A version other than the saved one shows the normal reminder despite the saved cancels.
        activity.showIotFirmwareUpgrade(link, bench.camera);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_normal_upgrade_dia_desc) != null);
        // A forced upgrade always asks.
        link.upgradeModel = 3;
        // upgradeModel 3 shows the forced-upgrade dialog even with the stored back-off.
        activity.showIotFirmwareUpgrade(link, bench.camera);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_force_upgrade_confirm) != null);
    }

    @Test
    public void expiryReminderFollowsTheDaysLeft() {
        bench = new LiveTestSupport(0);
        IVYLiveVideoActivity activity = bench.open(IVYLiveVideoActivity.class);
        AppPreferences preferences = new AppPreferences(activity);
        String key = "service_expired_" + LiveTestSupport.MAC;
        CloudServiceExpiredInfo info = new CloudServiceExpiredInfo();
        info.setIpcMac(LiveTestSupport.MAC);
        info.setExpireTime(1700000000000L);
        info.setLeftDays(3);
        // Three days left with no stored rule shows no dialog.
        activity.showCloudExpired(info);
        assertNull(ShadowDialog.getLatestDialog());
        // With SIX stored, nine days left resets the stored rule to DEFAULT.
        preferences.setIntPref(key, EExpiredRule.SIX.value());
        info.setLeftDays(9);
        activity.showCloudExpired(info);
        assertEquals(EExpiredRule.DEFAULT.value(), preferences.getIntPref(key));
        // A negative number of days left shows the "ended" text and stores EXPIRE.
        info.setLeftDays(-5);
        activity.showCloudExpired(info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_expired_desc)).getText().toString().contains("ended"));
        assertEquals(EExpiredRule.EXPIRE.value(), preferences.getIntPref(key));
    }

    @Test
    public void snapshotOfAnOfflineCameraOnlyTellsTheUser() {
        bench = new LiveTestSupport(0);
        // The device is set offline before the screen opens, so the screen never connects.
        bench.device.setOnline(false);
        IVYLiveVideoActivity activity = bench.open(IVYLiveVideoActivity.class);
        TextView error = activity.findViewById(R.id.tv_connect_error_describe);
        // Waiting for the offline message makes sure the screen has given up connecting before the
        // capture click.
        waitFor(() -> error.getText().toString().startsWith(activity.getString(R.string.s_camera_outline)));
        click(activity, R.id.ib_menu_capture);
        assertEquals(activity.getString(R.string.live_video_conn_device), ShadowToast.getTextOfLatestToast());
        // The snapshot directory holds no file: an offline camera only gets the toast.
        File[] snapshots = new File(CameraUtils.getSnapshotPath(bench.camera)).getParentFile().listFiles();
        assertEquals(0, snapshots.length);
    }

    @Test
    public void failedCameraSnapshotDoesNotBlockTheNext() {
        bench = new LiveTestSupport(0);
        // The simulated device is scripted to fail snapPicture.
        bench.device.fail("snapPicture", 1);
        // No surface for the video view: no picture is drawn, so the snapshot is asked of the camera.
        bench.controller = Robolectric.buildActivity(IVYLiveVideoActivity.class).setup();
        // The cast is needed because the bench's controller field has a wildcard type.
        IVYLiveVideoActivity activity = (IVYLiveVideoActivity) bench.controller.get();
        // Only the connection is awaited; this screen has no surface and so draws no frame to wait
        // for.
        waitFor(() -> bench.camera.getIsConnected());
        click(activity, R.id.ib_menu_capture);
        click(activity, R.id.ib_menu_capture);
        // Both clicks reach the camera, so the failed first snapshot leaves nothing stuck that
        // would block the second.
        assertEquals(2, Collections.frequency(bench.device.commands(), "snapPicture"));
    }

    @Test
    public void talkLetGoBeforeTheCameraOpenedItIsClosed() {
        // Talk and AEC abilities are both set for the hold-to-talk path.
        bench = new LiveTestSupport(CameraUtils.ABILITY_TALK | CameraUtils.ABILITY_AEC);
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        View talk = activity.findViewById(R.id.ib_menu_talk);
        touch(talk, MotionEvent.ACTION_DOWN);
        // Let go just as the hold starts talk, before the camera's answer is handled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> touch(talk, MotionEvent.ACTION_UP), 500);
        // Advancing the main looper 500 ms runs the hold's start and the posted release at the
        // same point; idle() then handles the camera's answer after the release.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        idle();
        assertTrue(bench.device.commands().contains("openTalk"));
        // openTalk was sent, yet talk ends closed because the release came before the answer was
        // handled.
        assertFalse(bench.device.isTalkOpen());
    }
}
