/*
 * Drives the add-device chooser screen under Robolectric to check that ButterKnife view binding
 * works through the activity's base-class lifecycle hooks. The first test builds the activity,
 * reads a bound title and clicks two bound views. It then destroys the activity, watching
 * ActivityStack.activityList gain and lose the instance. The second test binds again by hand and
 * unbinds, to show that the bound fields end up null.
 */
package com.zendevo.zendevo.module.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.xvimtech.XvimSmart.R;
import com.zendevo.zendevo.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** A first-commit $$ViewBinder used through the real ButterKnife 8.1.0, with BaseActivity's hooks. */
@RunWith(RobolectricTestRunner.class)
public class ButterKnifeBindingTest {

    @Test
    public void binderFillsFieldsAndClicksReachTheActivity() {
        // setup() runs create, start and resume, so binding and registration in the shared stack
        // have both happened before the assertions; the controller is kept so the same activity
        // can be destroyed at the end.
        ActivityController<AddDeviceChooseActivity> controller = Robolectric.buildActivity(AddDeviceChooseActivity.class).setup();
        AddDeviceChooseActivity activity = controller.get();

        // onCreateContent ran from BaseActivity.onCreate and bound the fields.
        assertEquals(activity.getString(R.string.tittle_add_device), activity.navigateTitle.getText().toString());
        assertTrue(ActivityStack.activityList.contains(activity));

        activity.findViewById(R.id.rl_add_camera).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAddDeviceChoiceActivity.class.getName(), started.getComponent().getClassName());

        // Runs whatever the camera click posted to the main looper before the back button is
        // clicked, so the finishing check below follows the back click alone.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_navigate_left).performClick();
        assertTrue(activity.isFinishing());

        // onDestroyContent ran from BaseActivity.onDestroy.
        controller.pause().stop().destroy();
        // Destroy comes after pause and stop to keep the lifecycle order; the static list outlives
        // this activity, so this assertion is the only sign the removal hook ran.
        assertFalse(ActivityStack.activityList.contains(activity));
    }

    @Test
    public void unbindClearsTheBoundFields() {
        AddDeviceChooseActivity activity = Robolectric.buildActivity(AddDeviceChooseActivity.class).setup().get();
        // This second bind returns its own Unbinder, and unbinding it clears the fields, as the
        // two null checks show.
        Unbinder unbinder = ButterKnife.bind(activity);

        unbinder.unbind();

        assertNull(activity.navigateTitle);
        assertNull(activity.rl_add_gatway);
    }
}
