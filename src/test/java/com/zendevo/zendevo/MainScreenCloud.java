package com.zendevo.zendevo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ivyio.sdk.SimulatedCamera;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.AppVersionInfo;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.prefs.AppPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * Test and run helper: the cloud stand-in answering every call the main screen makes, with two
 * simulated cameras and one unread system message, and a signed-in account saved the way a
 * returning user has it.
 */
public final class MainScreenCloud {

    /**
     * Each camera's uid, MAC, user and password match a SimulatedCamera.add entry in start, so the
     * app can connect to both. The first camera supports face AI, and the second has shareType 1.
     */
    public static final String CAMERAS = "{\"cameras\":["
            + "{\"macAddr\":\"C0FFEE000001\",\"ipcUid\":\"SIMCAM0000000000000000A1\",\"deviceName\":\"Front door\","
            + "\"ivid\":\"iv1\",\"username\":\"admin\",\"password\":\"secret\",\"supportFaceAi\":1},"
            + "{\"macAddr\":\"C0FFEE000002\",\"ipcUid\":\"SIMCAM0000000000000000A2\",\"deviceName\":\"Garden\","
            + "\"ivid\":\"iv2\",\"username\":\"admin\",\"password\":\"secret\",\"shareType\":1}]}";

    /**
     * One system message with read 0 about the first camera; tests that need no unread message
     * replace this answer.
     */
    public static final String MESSAGES = "[{\"id\":7,\"code\":\"CLOUD-EXPIRE\",\"title\":\"Cloud plan ends soon\","
            + "\"jumpType\":\"\",\"devName\":\"Front door\",\"ipcMac\":\"C0FFEE000001\",\"mac\":\"C0FFEE000001\",\"read\":0}]";

    private MainScreenCloud() {
    }

    /** Starts the cloud stand-in with the answers of a normal start and the two cameras. */
    public static CloudServer start() {
        // Static lists and the popup flag would otherwise carry over between tests in the same
        // JVM.
        ActivityStack.cameras.clear();
        ActivityStack.cameraList = new ArrayList<>();
        ActivityStack.systemMessages = new ArrayList<>();
        ActivityStack.appVersionInfo = new AppVersionInfo();
        MainActivity.isHomePopupShowing = false;
        SimulatedCamera.reset();
        SimulatedCamera.add("SIMCAM0000000000000000A1", "C0FFEE000001", "admin", "secret");
        SimulatedCamera.add("SIMCAM0000000000000000A2", "C0FFEE000002", "admin", "secret");
        TimeZone tz = TimeZone.getDefault();
        // getDSTSavings is in milliseconds, so a 3600000 saving becomes 3600 while daylight time
        // is in effect, and 0 otherwise.
        int dst = tz.inDaylightTime(new Date()) ? tz.getDSTSavings() / 1000 : 0;
        // Each answerData returns the server so the calls chain. The zone values are fixed now, so
        // a later change of the default zone does not alter them.
        return CloudServer.start()
                .answerData("app.get_version", "{\"buildVersion\":\"95\",\"title\":\"New version\",\"desc\":\"Fixes\",\"necessary\":0}")
                .answerData("msg.get_read_status", "[]")
                .answerData("adver.get_push_popup", "{\"uploadType\":0}")
                .answerData("adver.getPraise", "{\"valid\":0,\"userOperation\":0}")
                .answerData("adver.setPraise", "{}")
                .answerData("adver.get_home_banner_ad", "[]")
                .answerData("app.get_switch_config", "{}")
                .answerData("app.get_cloud_server_info", "{}")
                .answerData("user.get_timezone", "{\"timeZone\":" + tz.getRawOffset() / 3600000 + ",\"timeOffset\":" + dst + "}")
                .answerData("user.set_timezone", "{}")
                .answerData("user.get_bind_relation", "{}")
                .answerData("user.get_user_info", "{\"username\":\"ann@example.com\",\"ipCountry\":\"DE\"}")
                .answerData("user.get_settings", "{\"pushEnabled\":1}")
                .answerData("user-behavior.get_last_blockId", "\"0\"")
                .answerData("mqtt.get_server", "\"\"")
                .answerData("user_ipc.get_list", CAMERAS)
                .answerData("fcmall.get_device_grants", "[]")
                .answerData("device_debug.app_get_all_status", "[]")
                .answerData("msg.get_system_messages", MESSAGES)
                .answerData("msg.get_alarm_messages", "[]")
                .answerData("face.get_family_faces", "[]")
                .answerData("share-device.delete", "{}");
    }

    /** Saves a signed-in account (not in the CN zone) who has handled the first-run prompts. */
    public static void signIn(Context context) {
        Account account = Account.getInstance();
        account.setUserName("ann@example.com");
        account.setUserId("u1");
        account.setOpenID("o1");
        account.setAccessToken("token1");
        account.setZone(EFosCloudZone.COM);
        account.setIsLogin(true);
        // Writing and then reading back makes the in-memory account match what a fresh start loads
        // from preferences.
        account.writeSharePreference(context);
        account.readSharePreference(context);
        // Marks the first-run unlock prompt as already shown, so launches skip that dialog.
        new AppPreferences(context).setHelpUnlockDialog(true);
    }

    /**
     * Runs the main looper, moving its clock on 50 ms a step (so the list's polls run), until
     * condition holds or 5 s (ms) passed; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // Gives up after 30000 ms of real time.
        return waitFor(condition, 30000);
    }

    /**
     * Each pass moves the simulated clock 50 ms and runs what is due, then sleeps at least 5 ms.
     * About 500 ms of real time therefore advances the looper by at most roughly 5 s. The last
     * check after the deadline still reports a condition met on the final pass.
     */
    public static boolean waitFor(BooleanSupplier condition, int ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }
}
