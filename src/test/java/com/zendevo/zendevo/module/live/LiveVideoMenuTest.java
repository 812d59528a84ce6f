/*
 * Drives the live video screen through a LiveTestSupport bench. Each test builds the bench with
 * the camera ability bits it needs and starts IVYLiveVideoActivity through it. It then taps the
 * menu controls and checks the simulated device's recorded state, its command log or the screen's
 * views. tearDown closes the bench the test created. RealSleepSystemClock is installed so the
 * video decoder threads' waits do not push the fake clock past the no-picture timeout while a test
 * polls.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.module.live.LiveTestSupport.click;
import static com.zendevo.zendevo.MainLooper.idle;
import static com.zendevo.zendevo.module.live.LiveTestSupport.touch;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ivyio.sdk.SimulatedCamera;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menus of the live screen: camera switcher, resolution, presets, night vision and white
 * light, sleep and wake, full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class LiveVideoMenuTest {

    /**
     * Assigned inside each test rather than in a setUp method because the ability mask differs per
     * test, for example 0 for plain screens and PTZ plus preset bits for the location menu.
     */
    private LiveTestSupport bench;

    @After
    public void tearDown() {
        bench.close();
    }

    /**
     * Popup menus on this screen are PopupWindows whose content view is a ListView. Robolectric's
     * application shadow only remembers the latest one shown, so call this right after the click
     * that opens the wanted popup.
     */
    private static ListView latestPopupList() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void switcherOpensTheChosenCamera() {
        bench = new LiveTestSupport(0);
        // Adds a second simulated device next to the bench's own. The Camera entity built below
        // carries the same MAC, UID and credentials, so choosing it in the switcher connects to
        // this device.
        SimulatedCamera garden = SimulatedCamera.add("SIMCAM0123456789ABCDEFGI", "C0FFEE000002", "admin", "secret");
        Camera second = new Camera();
        second.setMacAddr("C0FFEE000002");
        second.setIpcUid("SIMCAM0123456789ABCDEFGI");
        second.setDeviceName("Garden");
        second.setUsername("admin");
        second.setPassword("secret");
        // The position in ActivityStack.cameras does not set the menu order; the pick of item 1
        // relies on the popup sorting by name.
        ActivityStack.cameras.add(0, second);
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        click(activity, R.id.ll_titleanddown);
        ListView list = latestPopupList();
        // Sorted by name: Front door, Garden.
        list.performItemClick(null, 1, 1);
        // A switch must both open the chosen camera's video and close the first device's. The
        // chosen entity must also become the app-wide global_current_camera, and its name the
        // title.
        waitFor(() -> garden.isVideoOpen());
        assertFalse(bench.device.isVideoOpen());
        assertSame(second, ZendevoApplication.getInstance().getObject("global_current_camera", false));
        assertEquals("Garden", ((TextView) activity.findViewById(R.id.navigate_title)).getText().toString());
    }

    @Test
    public void resolutionSwitchesTheStreamType() {
        bench = new LiveTestSupport(0);
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        click(activity, R.id.tv_hdsd);
        // Item 1 of the resolution popup is checked as SD, by the button label and by a stream
        // type of 1 on the camera entity.
        latestPopupList().performItemClick(null, 1, 1);
        waitFor(() -> "SD".equals(((TextView) activity.findViewById(R.id.tv_hdsd)).getText().toString()));
        assertEquals(1, bench.camera.getStreamType());
        // The new resolution only takes effect through a reopened stream, so an openVideo must be
        // logged after the first closeVideo. For example, the log openVideo, closeVideo, openVideo
        // gives lastIndexOf 2 > indexOf 1, while a log with no reopen fails.
        waitFor(() -> bench.device.isVideoOpen() && bench.device.commands().lastIndexOf("openVideo") > bench.device.commands().indexOf("closeVideo"));
    }

    @Test
    public void presetSavedThenRecalledReturnsThere() {
        // The ability mask is a bitwise OR of CameraUtils flags; here PTZ and presets are both on.
        bench = new LiveTestSupport(CameraUtils.ABILITY_PTZ | CameraUtils.ABILITY_PRESET);
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        click(activity, R.id.rb_menu_location);
        waitFor(() -> activity.findViewById(R.id.ib_preset_add) != null);
        activity.findViewById(R.id.ib_preset_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_preset_name)).setText("Door");
        dialog.findViewById(R.id.tv_screenshot_save).performClick();
        // The save is checked at both ends: the device must store the name, and the preset grid
        // must list it as its single entry.
        waitFor(() -> bench.device.getPresets().contains("Door"));
        waitFor(() -> ((GridView) activity.findViewById(R.id.gv_preset_list)).getCount() == 1);

        // On the full-screen PTZ panel, one press and release of the right arrow moves pan one
        // step, from 0 to 1.
        click(activity, R.id.ib_full_screen_ptz);
        View right = activity.findViewById(R.id.live_full_screen_ptz_view).findViewById(R.id.imgbtn_ptz_right);
        touch(right, MotionEvent.ACTION_DOWN);
        touch(right, MotionEvent.ACTION_UP);
        assertEquals(1, bench.device.getPan());
        GridView grid = activity.findViewById(R.id.gv_preset_list);
        // Preset 0 was saved while pan was 0, so recalling it must bring pan back from 1 to 0.
        grid.performItemClick(null, 0, 0);
        assertEquals(0, bench.device.getPan());
    }

    @Test
    public void gunCameraPanelPansLeftAndRight() {
        bench = new LiveTestSupport(CameraUtils.ABILITY_PTZ | CameraUtils.ABILITY_BULLET);
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        // With the bullet ability the PTZ panel appears in the live layout without a menu tap, so
        // the test only waits for it to exist.
        waitFor(() -> activity.findViewById(R.id.live_video_ptz_view) != null);
        View right = activity.findViewById(R.id.live_video_ptz_view).findViewById(R.id.imgbtn_ptz_right);
        touch(right, MotionEvent.ACTION_DOWN);
        touch(right, MotionEvent.ACTION_UP);
        assertEquals(1, bench.device.getPan());
    }

    @Test
    public void nightVisionAndWhiteLightReachTheCamera() {
        bench = new LiveTestSupport(CameraUtils.ABILITY_NIGHT_VISION | CameraUtils.ABILITY_WHITE_LIGHT);
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        activity.findViewById(R.id.iv_night_vision_toggle).performClick();
        activity.findViewById(R.id.rb_nightvision_open).performClick();
        // Opening night vision must set both onoff and mode of the device's InfraLedConfig to "1".
        // The lightning toggle then sets Light.whiteLight to "1".
        waitFor(() -> "1".equals(bench.device.get("InfraLedConfig", "onoff")));
        assertEquals("1", bench.device.get("InfraLedConfig", "mode"));
        click(activity, R.id.cb_menu_lightning);
        waitFor(() -> "1".equals(bench.device.get("Light", "whiteLight")));
    }

    @Test
    public void sleepingCameraWakesOnRequest() {
        bench = new LiveTestSupport(CameraUtils.ABILITY_SLEEP);
        // AlexaState state 0 makes the simulated camera start asleep. The screen is opened with
        // open rather than play, and the wake panel must show before any stream is expected.
        bench.device.put("AlexaState", "state", 0);
        IVYLiveVideoActivity activity = bench.open(IVYLiveVideoActivity.class);
        waitFor(() -> activity.findViewById(R.id.ll_alexa_wake_up).getVisibility() == View.VISIBLE);
        click(activity, R.id.btn_alexa_wake_up);
        waitFor(() -> "1".equals(bench.device.get("AlexaState", "state")));
        // After the wake the device state is "1", the panel must be gone, and only then does the
        // video open.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_alexa_wake_up).getVisibility());
        waitFor(() -> bench.device.isVideoOpen());
    }

    @Test
    public void fullScreenTurnsAndBackLeavesIt() {
        bench = new LiveTestSupport(0);
        IVYLiveVideoActivity activity = bench.play(IVYLiveVideoActivity.class);
        click(activity, R.id.ib_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Robolectric does not rotate when an orientation is requested. The test sets the land
        // qualifiers and delivers the landscape configuration itself, otherwise the full-screen
        // menu would never be laid out.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers("+land");
        bench.controller.configurationChange(landscape);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_full_screen_func_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_live_video_menu_layout).getVisibility());
        // Back while in full screen must return to portrait and keep the activity open instead of
        // finishing it.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(!activity.isFinishing());
    }
}
