/*
 * Forwards each call to the android.util.Log method of the same level. Tags and messages pass
 * through text first, so none reaches Log as null.
 */
package com.zendevo.zendevo.core.log;

import android.util.Log;

/**
 * The app's line logger over android.util.Log. A null tag or message is logged as an empty string.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(text(tag), text(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(text(tag), text(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(text(tag), text(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(text(tag), text(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(text(tag), text(msg));
    }

    public static void error(String tag, String msg, Throwable error) {
        Log.e(text(tag), text(msg), error);
    }

    /**
     * Log rejects a null message, so "" is passed in its place.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
