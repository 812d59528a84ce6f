/*
 * Checks ActivityNavigator's launch helpers under Robolectric. A bare Activity acts as the caller,
 * and the Intent it fires is read back through its shadow. The test then asserts the target class,
 * the extras and whether the caller was finished.
 */
package com.zendevo.zendevo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    /**
     * An empty Activity used only as the launch target; it is never created, because the tests
     * only inspect the Intent that was started.
     */
    public static class TargetActivity extends Activity {
    }

    @Test
    public void extrasReachTheNewScreenAndTheCallerFinishes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Serializable> extras = new HashMap<>();
        // The extras cover a String, an int and a boolean, each read back below with its typed
        // getter and a default that differs from the value put.
        extras.put("add_device_uid", "ABCDEFGHIJ0123456789");
        extras.put("add_camera_type", 2);
        extras.put("scanTimeOut", false);

        ActivityNavigator.startActivityWithExtras(caller, TargetActivity.class, true, extras);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ABCDEFGHIJ0123456789", started.getStringExtra("add_device_uid"));
        assertEquals(2, started.getIntExtra("add_camera_type", -1));
        assertFalse(started.getBooleanExtra("scanTimeOut", true));
        assertTrue(caller.isFinishing());
    }

    @Test
    public void callerStaysWhenNotAskedToFinish() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // The finish flag is false here, so the target must still be started while the caller
        // stays open.
        ActivityNavigator.startActivity(caller, TargetActivity.class, false, true);

        assertEquals(TargetActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        assertFalse(caller.isFinishing());
    }
}
