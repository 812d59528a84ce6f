/*
 * Formats each event as one info-level line and writes it through Logger under the tag
 * EventLogger.
 */
package com.zendevo.zendevo.core.log;

import com.zendevo.zendevo.entity.Camera;

/**
 * Log of notable app events (a device add step, a cloud-service check), one line each.
 */
public final class EventLogger {

    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    /** idOrMac: the device the event is about, or "" for none. */
    public static void logEvent(String idOrMac, String event, String detail) {
        // E.g. logEvent("AA:BB", "addStep", "ok") logs "addStep [AA:BB] ok".
        Logger.info(TAG, event + " [" + idOrMac + "] " + detail);
    }

    /** How long the live view took from opening the stream to its first picture. */
    public static void logFirstFrameTime(long millis, Camera camera) {
        // A null camera logs with an empty id, e.g. "firstFrameTime [] 850ms".
        logEvent(camera == null ? "" : camera.getMacAddr(), "firstFrameTime", millis + "ms");
    }
}
