/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api): no push connection. init
 * hands out a registration id kept for the process; stop and resume only flip a flag.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    private static boolean stopped;
    private static String registrationId = "";

    public static void init(Context context) {
        stopped = false;
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    /**
     * Ignored here; the real SDK switches its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    /** Empty until init has run. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }
}
