/*
 * Installed through @Config on the live-screen tests in place of Robolectric's paused SystemClock
 * shadow. SystemClock.sleep behaves differently depending on the calling thread.
 */
package com.zendevo.zendevo.module.live;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock, except that SystemClock.sleep off the main thread really sleeps. The
 * video view's decoder threads wait with SystemClock.sleep; on the fake clock each wait would
 * move time on, so the live screen's 30-second no-picture timeout would fire at once.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // On the main looper the fake clock's sleep is kept, so main-thread time stays under the
        // test's control.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the sleeping thread's caller can still see the
            // interruption and stop.
            Thread.currentThread().interrupt();
        }
    }
}
