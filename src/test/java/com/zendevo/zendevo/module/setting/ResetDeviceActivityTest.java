/*
 * Checks the reset screen's confirm flow against the simulated camera's reset counter: a confirmed
 * reset sends exactly one reset and closes the screen, a cancelled one sends none, and a failed
 * one leaves the screen open. confirmReset drives the row tap and the dialog's reset button and
 * asserts the dialog closed, leaving the outcome to each test.
 */
package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.currentCamera;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.latestDialog;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.open;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.simulatedCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ivyio.sdk.SimulatedCamera;
import com.xvimtech.XvimSmart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetDeviceActivityTest {

    private SimulatedCamera sim;

    @Before
    public void setUp() {
        sim = simulatedCamera();
        // The camera only has to be logged in and stored for the screen to find, so its return
        // value is dropped.
        currentCamera();
    }

    private ResetDeviceActivity confirmReset() {
        ResetDeviceActivity activity = open(ResetDeviceActivity.class);
        click(activity.findViewById(R.id.ly_reset_now));
        Dialog dialog = latestDialog();
        // The left button of the confirm dialog is the reset button.
        click(dialog.findViewById(R.id.delete_cancel));
        assertFalse(dialog.isShowing());
        return activity;
    }

    @Test
    public void confirmedResetResetsTheCameraAndCloses() {
        ResetDeviceActivity activity = confirmReset();
        assertEquals(1, sim.getResetCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelSendsNothingAndAFailedResetKeepsTheScreen() {
        ResetDeviceActivity activity = open(ResetDeviceActivity.class);
        click(activity.findViewById(R.id.ly_reset_now));
        // delete_ok is the dialog's cancel here, the opposite of the button confirmReset presses.
        click(latestDialog().findViewById(R.id.delete_ok));
        assertEquals(0, sim.getResetCount());

        // Makes resetDevice fail on the simulated camera before the confirm that follows, which
        // runs on a freshly opened screen.
        sim.fail("resetDevice", 1);
        activity = confirmReset();
        assertFalse(activity.isFinishing());
    }
}
