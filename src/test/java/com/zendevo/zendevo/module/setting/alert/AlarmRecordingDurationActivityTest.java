/*
 * Checks the alarm recording duration screen: it checks the radio button matching
 * AlarmRecordConfig.recordSecs, falls back to 10 seconds for a value it does not offer, and on a
 * tap writes the new length and closes. The write sends the pre-record fields back too, so the
 * test checks that the fields it does not edit survive.
 */
package com.zendevo.zendevo.module.setting.alert;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.currentCamera;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.open;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.simulatedCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ivyio.sdk.SimulatedCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmRecordingDurationActivityTest {

    private SimulatedCamera sim;

    @Before
    public void setUp() {
        sim = simulatedCamera();
        currentCamera();
    }

    @Test
    public void showsTheCamerasDurationAndTenSecondsForAnUnknownOne() {
        sim.put("AlarmRecordConfig", "recordSecs", 60);
        // 60 is offered; 45 is not, so the 10-second button is checked instead.
        assertTrue(open(AlarmRecordingDurationActivity.class).rb_secs_60.isChecked());
        sim.put("AlarmRecordConfig", "recordSecs", 45);
        assertTrue(open(AlarmRecordingDurationActivity.class).rb_secs_10.isChecked());
    }

    @Test
    public void pickedDurationIsWhatTheCameraHoldsAndWhatReopeningShows() {
        sim.put("AlarmRecordConfig", "isEnablePreRecord", 1).put("AlarmRecordConfig", "preRecordSecs", 7);
        AlarmRecordingDurationActivity activity = open(AlarmRecordingDurationActivity.class);
        // The tap alone saves and closes the screen, with no separate save step.
        click(activity.rb_secs_120);
        assertTrue(activity.isFinishing());
        assertEquals("120", sim.get("AlarmRecordConfig", "recordSecs"));
        // The pre-record settings go back as read.
        assertEquals("1", sim.get("AlarmRecordConfig", "isEnablePreRecord"));
        assertEquals("7", sim.get("AlarmRecordConfig", "preRecordSecs"));
        // A fresh screen reads 120 back from the camera.
        assertTrue(open(AlarmRecordingDurationActivity.class).rb_secs_120.isChecked());
    }
}
