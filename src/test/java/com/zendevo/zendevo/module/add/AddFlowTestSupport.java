package com.zendevo.zendevo.module.add;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

/**
 * Waiting for work the add-device screens do on other threads (cloud requests, LAN search), and
 * reading what they started.
 */
final class AddFlowTestSupport {

    private AddFlowTestSupport() {
    }

    /** Runs the main looper until the condition holds (at most about 10 s of real time). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (i == 500) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the activity starts another one and returns its intent. */
    static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Clicks and runs what the click posted (ButterKnife's click listeners re-enable themselves by a post). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
