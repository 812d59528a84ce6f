/*
 * Checks two pieces of app-wide state under Robolectric. The first is the keyed object store on
 * the application singleton, which screens use to pass objects to each other. The second is the
 * foreground check in CameraUtils, which follows activity lifecycle events and a visible-activity
 * count kept on the application.
 */
package com.zendevo.zendevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zendevo.zendevo.util.CameraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZendevoApplicationTest {

    @Test
    public void objectStoreHandsObjectsBetweenScreens() {
        ZendevoApplication app = ZendevoApplication.getInstance();
        Object camera = new Object();
        app.putObject("global_current_camera", camera);

        // Reading with remove=false leaves the object for the next screen.
        assertSame(camera, app.getObject("global_current_camera", false));
        // A second non-removing read still finds the object, so any number of screens can read it
        // until one removes it.
        assertSame(camera, app.getObject("global_current_camera", false));
        // Reading with remove=true takes it out.
        assertSame(camera, app.getObject("global_current_camera", true));
        // After the removing read the key maps to nothing, and a later get with remove=false
        // returns null rather than failing.
        assertNull(app.getObject("global_current_camera", false));

        app.putObject("add_nvr_type_method_info", "nvr");
        app.removeObject("add_nvr_type_method_info");
        assertNull(app.getObject("add_nvr_type_method_info", false));
        // getAppContext returns the very instance getInstance gives, so both handles reach one
        // store.
        assertSame(app, ZendevoApplication.getAppContext());
    }

    @Test
    public void appIsForegroundFromAnActivitysCreateUntilItsStop() {
        // No activity has been built yet, so the application starts out in the background; the
        // later checks depend on this starting point.
        assertFalse(CameraUtils.isAppForeground(ZendevoApplication.getInstance()));
        // a cold launch: the activity coming on counts from onCreate
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        assertTrue(CameraUtils.isAppForeground(controller.get()));

        controller.start().resume();
        // One activity brought through resume gives a visible count of exactly one.
        assertEquals(1, ZendevoApplication.getInstance().getVisibleActivityCount());

        controller.pause().stop();
        // After stop the activity no longer counts. Restart then brings the app back to the
        // foreground without a new create.
        assertFalse(CameraUtils.isAppForeground(controller.get()));
        controller.restart();
        assertTrue(CameraUtils.isAppForeground(controller.get()));
    }
}
