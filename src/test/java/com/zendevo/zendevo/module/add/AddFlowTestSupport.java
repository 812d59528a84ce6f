/*
 * Two static helpers for the add-flow tests: one polls an activity's shadow until it has started
 * another activity and returns that intent, and the other reads the target class name from an
 * intent.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

/** Reading what the add-device screens started. */
final class AddFlowTestSupport {

    private AddFlowTestSupport() {
    }

    /** Waits until the activity starts another one and returns its intent. */
    static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so the assignment keeps
        // it in the array for the return.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static String startedClass(Intent intent) {
        // Expects an explicit intent, since an implicit one has no component.
        return intent.getComponent().getClassName();
    }
}
