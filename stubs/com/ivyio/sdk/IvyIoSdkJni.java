package com.ivyio.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the camera SDK's (IvyIO) native entry points: sessions (handles) on a camera,
 * login, commands with JSON arguments and answers, device events. Answers come from the simulated
 * camera in SimulatedCamera (see there how tests and runs set it up).
 */
public class IvyIoSdkJni {

    public static final int RESULT_OK = SimulatedCamera.RESULT_OK;
    public static final int RESULT_TIMEOUT = SimulatedCamera.RESULT_TIMEOUT;

    /** SDK generation of the device behind the handle; 0 = legacy. */
    public static int devSdkVer(int handle) {
        return SimulatedCamera.sdkVersion(handle);
    }

    /** 0 for the legacy UID kind (up to 20 characters), 1 for the newer longer UIDs. */
    public static int getDeviceUidType(String uid) {
        return uid != null && uid.length() > 20 ? 1 : 0;
    }

    /** Opens a session (not yet logged in) on the camera with this UID or MAC; the handle is > 0. */
    public static int create(String ip, int port, String uid, String mac, String user, String password) {
        return SimulatedCamera.create(uid, mac, user, password);
    }

    /** Logs the session in: 0 ok, 3 wrong user or password, 14 camera offline, RESULT_TIMEOUT. */
    public static int login(int handle, int timeoutMs) {
        return SimulatedCamera.login(handle);
    }

    public static int logout(int handle) {
        return SimulatedCamera.logout(handle);
    }

    public static void destroy(int handle) {
        SimulatedCamera.destroy(handle);
    }

    /**
     * Runs a command with JSON arguments; the device's JSON answer goes to result[0]. Returns the
     * device's result code (0 ok) or RESULT_TIMEOUT.
     */
    public static int sendCommand(int handle, String command, String args, String[] result, int timeoutMs) {
        try {
            return SimulatedCamera.command(handle, command, new JSONObject(args == null ? "{}" : args), result);
        } catch (JSONException e) {
            return 1;
        }
    }

    /** The next device event of the session as its JSON text, its type in type; null when none. */
    public static String getEvent(int handle, IvyIoInteger type) {
        Object[] event = SimulatedCamera.pollEvent(handle);
        if (event == null) {
            return null;
        }
        type.value = (Integer) event[0];
        return (String) event[1];
    }
}
