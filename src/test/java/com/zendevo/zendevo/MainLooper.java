/*
 * Static helpers that run work posted to Robolectric's main looper and wait for other threads.
 * Unlike MainScreenCloud.waitFor, this waitFor never moves the looper's clock on, so only tasks
 * already due run.
 */
package com.zendevo.zendevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper: running what the screens post to the main looper, and waiting for their other threads. */
public final class MainLooper {

    private MainLooper() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 30 s of real time: a loaded machine is slow). */
    public static void waitFor(BooleanSupplier condition) {
        // Real time is measured, so a condition that never holds fails the test after about 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // Sleeping in real time lets other threads post their results before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Clicks and runs what the click posted (ButterKnife's listeners re-enable themselves by a post). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The screen that from started last, built as it was started; it must be of the given type. */
    public static <T extends Activity> T next(Class<T> type, Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // in order. Building from the same intent passes its extras to the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
