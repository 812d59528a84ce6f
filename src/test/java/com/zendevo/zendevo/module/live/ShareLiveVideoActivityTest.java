/*
 * Checks IVYShareLiveVideoActivity against a PTZ-capable bench made fresh in setUp and closed in
 * tearDown. The cloud's share-device.get_control answer decides whether the control menu and
 * fragment show. The simulated device's command log shows when the stream opens and stops. One
 * test steps the fake main-looper clock to prove that a stream the screen has left cannot time out
 * the stream that follows.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.module.live.LiveTestSupport.click;
import static com.zendevo.zendevo.MainLooper.idle;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The live screen of a camera shared with the user: its controls follow the owner's grant.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class ShareLiveVideoActivityTest {

    private LiveTestSupport bench;

    @Before
    public void setUp() {
        bench = new LiveTestSupport(CameraUtils.ABILITY_PTZ);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void grantedControlShowsTheMenuAndCaptures() {
        // controlDev true is the grant. Without this answer the controls stay hidden, as the next
        // test checks.
        bench.cloud.answerData("share-device.get_control", "{\"controlDev\":true}");
        IVYShareLiveVideoActivity activity = bench.play(IVYShareLiveVideoActivity.class);
        waitFor(() -> activity.findViewById(R.id.ll_live_video_menu_layout).getVisibility() == View.VISIBLE);
        // The grant query must send the camera's MAC as its id.
        assertEquals(LiveTestSupport.MAC, bench.cloud.requests("share-device.get_control").get(0).get("id"));
        click(activity, R.id.ib_menu_capture);
        // A capture counts as written once the snapshot directory holds any file.
        File dir = new File(CameraUtils.getSnapshotPath(bench.camera)).getParentFile();
        waitFor(() -> dir.list().length > 0);
    }

    @Test
    public void withoutTheGrantTheControlsStayHidden() {
        IVYShareLiveVideoActivity activity = bench.play(IVYShareLiveVideoActivity.class);
        // Waits only until the grant query has gone out, then idles so its reply is handled before
        // the hidden state is checked. The video still plays, and no setEptMode command may be
        // sent.
        waitFor(() -> !bench.cloud.requests("share-device.get_control").isEmpty());
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_live_video_menu_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.live_video_fragment).getVisibility());
        assertTrue(bench.device.isVideoOpen());
        assertFalse(bench.device.commands().contains("setEptMode"));
    }

    @Test
    public void theNoPictureTimeoutOfALeftStreamDoesNotStopTheNextOne() {
        // Held frames keep the first stream without a picture, so its no-picture timeout stays
        // pending.
        bench.device.holdFrames(true);
        IVYShareLiveVideoActivity activity = bench.open(IVYShareLiveVideoActivity.class);
        waitFor(() -> bench.camera.getIsConnected());
        // 20 s into the first stream, pause and resume close it and open a second, which shows as
        // two openVideo commands.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        bench.controller.pause().resume();
        waitFor(() -> Collections.frequency(bench.device.commands(), "openVideo") == 2 && bench.camera.getIsConnected());
        // 35 s after the first stream opened, 15 s after the second.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // The first stream's 30 s timeout has passed (35 s) but the second's has not (15 s), so no
        // error text may be showing.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_connect_error_describe).getVisibility());
        bench.device.holdFrames(false);
        // Releasing frames must still give a picture, which proves the second stream was not
        // stopped by the old timeout.
        waitFor(() -> ((VideoSurfaceView) activity.findViewById(R.id.live_surface_view)).getSnapshotBitmap(false) != null);
    }

    @Test
    public void leavingTheScreenStopsTheStream() {
        bench.play(IVYShareLiveVideoActivity.class);
        // Pausing the activity must close the device's video once the looper has run.
        bench.controller.pause();
        idle();
        assertFalse(bench.device.isVideoOpen());
    }
}
