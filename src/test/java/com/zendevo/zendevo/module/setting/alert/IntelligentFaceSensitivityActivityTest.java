/*
 * Drives the face sensitivity screen under Robolectric against a local CloudServer. The tests
 * check that choosing a level sends one face.set_sensitivity request carrying the camera's MAC
 * address, and that a failed save leaves the screen open with the device's level still checked.
 * setUp prepares the simulated current camera, starts the server and gives the sensitivity call a
 * null success answer. A test that needs a failure overrides that answer before opening the
 * screen. tearDown stops the server so each test starts a fresh one.
 */
package com.zendevo.zendevo.module.setting.alert;

import static com.zendevo.zendevo.module.setting.SettingTestSupport.MAC;
import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.currentCamera;
import static com.zendevo.zendevo.MainLooper.idle;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.latestDialog;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.simulatedCamera;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.entity.DeviceFaceSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntelligentFaceSensitivityActivityTest {

    private CloudServer cloud;

    @Before
    public void setUp() {
        simulatedCamera();
        currentCamera();
        cloud = CloudServer.start();
        // This is the default success answer; the failure test replaces it with an error before
        // the screen sends anything.
        cloud.answerData("face.set_sensitivity", "null");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** Opens the screen as the detection screen does, on a camera whose face level is medium. */
    private static IntelligentFaceSensitivityActivity openAtMedium() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentFaceSensitivityActivity.class);
        // The screen reads its starting level from the "deviceFaceSetting" extra; 2 is the level
        // the helper's comment calls medium.
        intent.putExtra("deviceFaceSetting", new DeviceFaceSetting(2));
        // setup() takes the activity through create, start and resume; idle() then drains the main
        // looper so posted work is done before views are asserted.
        IntelligentFaceSensitivityActivity activity = Robolectric.buildActivity(IntelligentFaceSensitivityActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void pickedLevelReachesTheCloud() {
        IntelligentFaceSensitivityActivity activity = openAtMedium();
        // Only the middle check is visible, which confirms the extra's level was applied before
        // anything is clicked.
        assertEquals(View.VISIBLE, activity.iv_sensitivity_middle_check.getVisibility());
        assertEquals(View.INVISIBLE, activity.iv_sensitivity_low_check.getVisibility());

        click(activity.rl_sensitivity_low);
        // The screen finishing marks a completed save, so the request is already recorded when
        // requests() is read next.
        waitFor(activity::isFinishing);
        Map<String, String> sent = cloud.requests("face.set_sensitivity").get(0);
        assertEquals(MAC, sent.get("macAddr"));
        assertEquals("1", sent.get("type"));
        // These are the wire values expected for the low row: type 1 and level 3, while the screen
        // was opened with level 2.
        assertEquals("3", sent.get("level"));
    }

    @Test
    public void failedSaveSaysSoAndKeepsTheDevicesLevelChecked() {
        cloud.answerError("face.set_sensitivity", 500, "down");
        IntelligentFaceSensitivityActivity activity = openAtMedium();
        click(activity.rl_sensitivity_low);
        // This waits for both the recorded request and the dismissal of the latest dialog, so the
        // toast and the checks are read after the failure has been handled.
        waitFor(() -> cloud.requests("face.set_sensitivity").size() == 1 && !latestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // The mark stays on medium after the failure, so a choice only moves the check once the
        // cloud accepts it.
        assertEquals(View.VISIBLE, activity.iv_sensitivity_middle_check.getVisibility());
        assertEquals(View.INVISIBLE, activity.iv_sensitivity_low_check.getVisibility());
    }
}
