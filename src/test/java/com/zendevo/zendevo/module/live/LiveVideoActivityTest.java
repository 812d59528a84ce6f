/*
 * Tests the jobs of IVYLiveVideoActivity on a bench whose camera has PTZ, optical zoom, audio,
 * talk, flip and mirror abilities. Each test opens or plays the screen, works a control with click
 * or touch, and waits until the SimulatedCamera and the view state agree. tearDown closes the
 * bench. Tests that destroy the screen themselves set the controller to null so close skips it.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.module.live.LiveTestSupport.click;
import static com.zendevo.zendevo.module.live.LiveTestSupport.touch;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static com.zendevo.zendevo.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.ivyio.crypto.IvyCryptoJni;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The jobs of the live screen, run from IVYLiveVideoActivity opened on a simulated camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class LiveVideoActivityTest {

    private LiveTestSupport bench;

    @Before
    public void setUp() {
        // The abilities are OR'd into one bitmask, giving every control these tests touch.
        bench = new LiveTestSupport(CameraUtils.ABILITY_PTZ | CameraUtils.ABILITY_OPTICAL_ZOOM | CameraUtils.ABILITY_AUDIO
                | CameraUtils.ABILITY_TALK | CameraUtils.ABILITY_FLIP | CameraUtils.ABILITY_MIRROR);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void firstFrameArrivesAndIsDrawn() {
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        // The network speed view turns visible once frames flow, and by then the loading spinner
        // is gone.
        waitFor(() -> activity.findViewById(R.id.iv_net_flow_speed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.imgv_loading).getVisibility());
        // The generated picture: colour bars, white at the left edge.
        Bitmap picture = ((VideoSurfaceView) activity.findViewById(R.id.live_surface_view)).getSnapshotBitmap(false);
        // OR-ing in 0xff000000 sets the alpha to opaque, so only the colour channels are compared
        // with white.
        assertEquals(Color.WHITE, picture.getPixel(0, 0) | 0xff000000);
        assertTrue(bench.device.isVideoOpen());
    }

    @Test
    public void listenTurnsTheCameraAudioOnAndOff() {
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        click(activity, R.id.ib_audio);
        // The wait needs both the device's audio and the button's selected state, because the
        // click returns before the camera has answered.
        waitFor(() -> bench.device.isAudioOpen() && activity.findViewById(R.id.ib_audio).isSelected());
        click(activity, R.id.ib_audio);
        waitFor(() -> !bench.device.isAudioOpen() && !activity.findViewById(R.id.ib_audio).isSelected());
    }

    @Test
    public void talkRunsWhileTheButtonIsHeld() {
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        View talk = activity.findViewById(R.id.ib_menu_talk);
        touch(talk, MotionEvent.ACTION_DOWN);
        // Advancing the looper 500 ms while the button is held lets the screen treat the touch as
        // a hold and open talk.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The test waits until talk is open and the device has received some audio bytes.
        waitFor(() -> bench.device.isTalkOpen() && bench.device.getTalkBytes() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_talk_indicator).getVisibility());
        touch(talk, MotionEvent.ACTION_UP);
        waitFor(() -> !bench.device.isTalkOpen());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_talk_indicator).getVisibility());
    }

    @Test
    public void snapshotIsWrittenAndShown() {
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        click(activity, R.id.ib_menu_capture);
        File dir = new File(CameraUtils.getSnapshotPath(bench.camera)).getParentFile();
        // The file is written after the click returns, so the test waits for the directory to list
        // it before checking its length.
        waitFor(() -> dir.list().length > 0);
        assertTrue(dir.listFiles()[0].length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_video_snap_view).getVisibility());
    }

    @Test
    public void refusedLoginOfAFloodlightConfirmsTheAccountAsAFloodlight() {
        // The bench camera's UID is a floodlight's; a refused generated password asks for the account.
        bench.camera.setPassword(IvyCryptoJni.generatePassword(LiveTestSupport.UID));
        // open, not play: the login is refused, so no frame ever arrives to wait for.
        IVYLiveVideoActivity activity = bench.open(IVYLiveVideoActivity.class);
        // peek leaves the intent in place so the next line can take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveAccountConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EAddCameraType.TYPE_FLOODLIGHT.ordinal(), next.getIntExtra("add_camera_type", -1));
    }

    @Test
    public void closingTheScreenUnregistersItsNetworkCallback() {
        IVYLiveVideoActivity activity = bench.open(IVYLiveVideoActivity.class);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Exactly one network callback is registered while the screen is open.
        assertEquals(1, network.getNetworkCallbacks().size());
        bench.controller.pause().stop().destroy();
        // The controller is cleared so close does not destroy the screen a second time.
        bench.controller = null;
        assertTrue(network.getNetworkCallbacks().isEmpty());
    }

    @Test
    public void leavingTheScreenStopsTheStream() {
        bench.play(IVYLiveVideoActivity.class);
        // Pausing alone, without stop or destroy, is enough to close the device's video.
        bench.controller.pause();
        idle();
        assertFalse(bench.device.isVideoOpen());
    }

    @Test
    public void leavingTheScreenReleasesTheVideoSurface() {
        VideoSurfaceView video = bench.play(IVYLiveVideoActivity.class).findViewById(R.id.live_surface_view);
        // The view's private surface field is read by reflection, since the view does not expose
        // it.
        Surface surface = ReflectionHelpers.getField(video, "surface");
        bench.controller.pause().stop().destroy();
        bench.controller = null;
        assertFalse(surface.isValid());
    }

    @Test
    public void longerRecordingHoldsMoreFrames() {
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        // A recording stopped at once still leaves a file, and its length is the baseline for the
        // one-second recording.
        long shorter = record(activity, 0);
        assertTrue(record(activity, 1000) > shorter);
    }

    /** Records through the record button for about millis of real time; gives the file's length. */
    private long record(IVYLiveVideoActivity activity, long millis) {
        click(activity, R.id.cb_menu_record);
        waitFor(() -> bench.device.isRecording());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_recording_detail).getVisibility());
        // The wait is measured in real wall-clock time, not looper time.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
        click(activity, R.id.cb_menu_record);
        waitFor(() -> !bench.device.isRecording());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_recording_detail).getVisibility());
        // The test takes the first listed file and then deletes it, so the next recording is the
        // only file in the directory.
        File file = new File(CameraUtils.getRecordPath(bench.camera)).getParentFile().listFiles()[0];
        long length = file.length();
        file.delete();
        return length;
    }

    @Test
    public void flipAndMirrorReachTheCamera() {
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        click(activity, R.id.ib_flip);
        waitFor(() -> "1".equals(bench.device.get("ExtraConfig", "flip")) && activity.findViewById(R.id.ib_flip).isSelected());
        click(activity, R.id.ib_mirror);
        waitFor(() -> "1".equals(bench.device.get("ExtraConfig", "mirror")) && activity.findViewById(R.id.ib_mirror).isSelected());
        // The first screen is destroyed; the next play replaces the controller, so close handles
        // the reopened one.
        bench.controller.pause().stop().destroy();
        // on opening, the screen reads mirror from the camera's ExtraConfig
        bench.camera.getProductAllInfo().abilities |= CameraUtils.ABILITY_EXTRA_CONFIG;
        IVYLiveVideoActivity reopened = bench.play(IVYLiveVideoActivity.class);
        waitFor(() -> reopened.findViewById(R.id.ib_mirror).isSelected());
    }

    @Test
    public void ptzPressMovesTheCameraAndZoomPressZooms() {
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        // The PTZ view is looked up only after it exists, since it may be added after the first
        // frame.
        waitFor(() -> activity.findViewById(R.id.live_video_ptz_view) != null);
        View left = activity.findViewById(R.id.live_video_ptz_view).findViewById(R.id.imgbtn_ptz_left);
        touch(left, MotionEvent.ACTION_DOWN);
        touch(left, MotionEvent.ACTION_UP);
        // A press and release on the left button leaves the device's pan at -1.
        assertEquals(-1, bench.device.getPan());
        touch(activity.findViewById(R.id.imgbtn_ptz_zoomadd), MotionEvent.ACTION_DOWN);
        // For zoom, a press on its own already moves the device's zoom to 1.
        assertEquals(1, bench.device.getZoom());
    }
}
