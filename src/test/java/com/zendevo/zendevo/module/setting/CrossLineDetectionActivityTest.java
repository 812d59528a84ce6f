/*
 * Checks that the cross-line screen converts the line and its crossing direction between the
 * device's 1/10000 units and the view's pixels, both when loading and when saving. Each test
 * writes CrossLineDetectConfig fields into the simulated camera, opens the screen through
 * openLoaded, then reads the view or the device fields back. The simulated camera is created once
 * per test in setUp, so fields put earlier in a test still hold for later opens in that test.
 */
package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.currentCamera;
import static com.zendevo.zendevo.MainLooper.idle;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.latestDialog;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.open;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.simulatedCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.ivyio.sdk.SimulatedCamera;
import com.xvimtech.XvimSmart.R;
import com.zendevo.zendevo.common.userwidget.CrossLineDetectionView;
import com.zendevo.zendevo.entity.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The line view is 320 x 200 px here, so 1/10000 units are px * 31.25 across and px * 50 down.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossLineDetectionActivityTest {

    private SimulatedCamera sim;
    private Camera camera;

    @Before
    public void setUp() {
        sim = simulatedCamera();
        camera = currentCamera();
    }

    /**
     * Writes only the line ends and the arrow end; the arrow start stays whatever the simulated
     * camera already holds, so tests that need it put it separately.
     */
    private void deviceLine(int startX, int startY, int endX, int endY, int arrowEndX, int arrowEndY) {
        sim.put("CrossLineDetectConfig", "startX", startX).put("CrossLineDetectConfig", "startY", startY)
                .put("CrossLineDetectConfig", "endX", endX).put("CrossLineDetectConfig", "endY", endY)
                .put("CrossLineDetectConfig", "arrowEndX", arrowEndX).put("CrossLineDetectConfig", "arrowEndY", arrowEndY);
    }

    /** Opens the screen and loads again once the view has its size (the first load comes before layout). */
    private CrossLineDetectionActivity openLoaded() {
        CrossLineDetectionActivity activity = open(CrossLineDetectionActivity.class);
        activity.loadConfig(camera);
        // Runs the work the second load posted, so the view holds the converted points before the
        // caller reads them.
        idle();
        return activity;
    }

    private int deviceValue(String key) {
        // The simulated camera hands stored values back as strings, hence the parse.
        return Integer.parseInt(sim.get("CrossLineDetectConfig", key));
    }

    @Test
    public void loadDrawsTheDeviceLineAndDirection() {
        deviceLine(2500, 7500, 7500, 2500, 2500, 2500);
        CrossLineDetectionActivity activity = openLoaded();
        CrossLineDetectionView view = activity.findViewById(R.id.crossLine_view);
        // 2500 across is 2500 / 31.25 = 80 px and 7500 down is 7500 / 50 = 150 px, giving (80,
        // 150); the end (7500, 2500) gives (240, 50) the same way.
        assertEquals(new Point(80, 150), view.getPoint1());
        assertEquals(new Point(240, 50), view.getPoint2());
        // The arrow end (2500, 2500) is read as A to B, which the view reports as 1 and the screen
        // shows as the checked A-to-B button.
        assertEquals(1, view.getDrawAL());
        assertTrue(activity.crossingFromAToB.isChecked());
    }

    @Test
    public void savedLineIsWhatTheDeviceHoldsAndWhatReopeningShows() {
        CrossLineDetectionActivity activity = openLoaded();
        CrossLineDetectionView view = activity.findViewById(R.id.crossLine_view);
        // 32 px * 31.25 = 1000 and 20 px * 50 = 1000; the second point gives 288 * 31.25 = 9000
        // and 180 * 50 = 9000, the values asserted below.
        view.setPoint1(new Point(32, 20));
        view.setPoint2(new Point(288, 180));
        click(activity.crossingFromBToA);
        click(activity.findViewById(R.id.save_area));

        assertTrue(activity.isFinishing());
        assertEquals(1000, deviceValue("startX"));
        assertEquals(1000, deviceValue("startY"));
        assertEquals(9000, deviceValue("endX"));
        assertEquals(9000, deviceValue("endY"));
        // The arrow start is the middle of the line: (1000 + 9000) / 2 = 5000.
        assertEquals(5000, deviceValue("arrowStartX"));
        // Direction B to A of a line falling to the right: the arrow ends at (startX, endY).
        assertEquals(1000, deviceValue("arrowEndX"));
        assertEquals(9000, deviceValue("arrowEndY"));
        // The other fields go back as loaded.
        assertEquals(5, deviceValue("triggerInterval"));

        // A fresh screen reads the saved fields back, so point 1 returns to (32, 20) and the
        // B-to-A choice shows as 2.
        CrossLineDetectionActivity reopened = openLoaded();
        CrossLineDetectionView reopenedView = reopened.findViewById(R.id.crossLine_view);
        assertEquals(new Point(32, 20), reopenedView.getPoint1());
        assertEquals(2, reopenedView.getDrawAL());
        assertTrue(reopened.crossingFromBToA.isChecked());
    }

    @Test
    public void directionIsReadFromTheArrowEnd() {
        // Vertical line downwards: A to B puts the arrow end one unit right of the arrow start.
        deviceLine(5000, 1000, 5000, 9000, 5001, 5000);
        // This arrow start carries into the next two cases, which change only the line and the
        // arrow end.
        sim.put("CrossLineDetectConfig", "arrowStartY", 5000);
        assertEquals(1, ((CrossLineDetectionView) openLoaded().findViewById(R.id.crossLine_view)).getDrawAL());
        // Horizontal line to the right: B to A puts it one unit below.
        deviceLine(1000, 5000, 9000, 5000, 5000, 5001);
        // arrowStartY 5000 from the first case still holds, so the arrow start is (5000, 5000)
        // here and in the last case.
        sim.put("CrossLineDetectConfig", "arrowStartX", 5000);
        assertEquals(2, ((CrossLineDetectionView) openLoaded().findViewById(R.id.crossLine_view)).getDrawAL());
        // An arrow end that fits neither direction gives none.
        deviceLine(1000, 5000, 9000, 5000, 5000, 7000);
        assertEquals(0, ((CrossLineDetectionView) openLoaded().findViewById(R.id.crossLine_view)).getDrawAL());
    }

    @Test
    public void savingWithoutADirectionIsRefused() {
        // The arrow end (5000, 7000) fits neither direction, so the screen loads with no direction
        // chosen.
        deviceLine(1000, 5000, 9000, 5000, 5000, 7000);
        CrossLineDetectionActivity activity = openLoaded();
        click(activity.findViewById(R.id.save_area));
        // The save is refused with the failure toast, the screen stays open and nothing is
        // written: startX keeps its loaded 1000.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.failed_get_device_info), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, deviceValue("startX"));
    }

    @Test
    public void backAfterAnEditAsksAndExitKeepsTheDeviceLine() {
        deviceLine(2500, 7500, 7500, 2500, 2500, 2500);
        CrossLineDetectionActivity activity = openLoaded();
        click(activity.crossingFromBToA);
        // After a change, back opens a confirm dialog instead of closing the screen.
        click(activity.findViewById(R.id.btn_navigate_left));
        assertFalse(activity.isFinishing());
        // tv_cancel leaves without saving, so the device keeps the A-to-B arrow end (2500, 2500).
        click(latestDialog().findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
        assertEquals(2500, deviceValue("arrowEndX"));
        assertEquals(2500, deviceValue("arrowEndY"));
    }
}
