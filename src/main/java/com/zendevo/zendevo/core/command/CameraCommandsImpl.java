/*
 * Implements every camera command as a blocking SDK call on the caller's thread, followed by a
 * callback posted to the main looper. Most commands go through send: args builds the JSON argument
 * string, an Answer turns the device's reply into the result object, failures are logged, and post
 * then picks onSuccess, onTimeout or onError from the code. login, logout, modifyPassword and
 * sendCgiCommand call the SDK themselves but still finish through post. login creates the SDK
 * handle and stores it on the Camera, and the other commands read it through getHandlerNO; the SDK
 * timeout everywhere is 10000 ms, i.e. 10 s.
 */
package com.zendevo.zendevo.core.command;

import android.os.Handler;
import android.os.Looper;

import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.ResetPointList;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.google.gson.Gson;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.IvyIoSdkJni;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.exception.NotInUiException;
import com.zendevo.zendevo.manager.DiscoveryHelper;

import java.util.HashMap;
import java.util.Map;

import lib.json.JsonArray;
import lib.json.JsonObject;

/**
 * CameraCommands over the device SDK. Each command calls the SDK on the calling thread and, when
 * the call has returned, posts the callback to the main thread: onSuccess with the result, onError
 * with the device's result code, onTimeout when the device did not answer in time.
 */
public class CameraCommandsImpl implements CameraCommands {

    private static final String TAG = "CameraCommandsImpl";

    /** How long the SDK waits for the device to answer a command. */
    private static final int TIMEOUT_MS = 10000;

    /** What an answer of the device becomes for the callback. */
    private interface Answer {
        /**
         * Receives the raw reply only when the SDK wrote one, which can happen for error codes
         * too, so a parser must handle error replies as well.
         */
        Object parse(String json);
    }

    /**
     * Drops the reply: callbacks get null even when the device answered.
     */
    private static final Answer NONE = new Answer() {
        @Override
        public Object parse(String json) {
            return null;
        }
    };

    /**
     * Hands the whole reply over as a JsonObject for the caller to pick fields from.
     */
    private static final Answer JSON = new Answer() {
        @Override
        public Object parse(String json) {
            return new JsonObject(json);
        }
    };

    /**
     * All callbacks go through this Handler, so they run on the main thread in the order they were
     * posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Picks one integer field; e.g. intValue("mode") turns {"mode":15} into the Integer 15 through
     * autoboxing.
     */
    private static Answer intValue(final String key) {
        return new Answer() {
            @Override
            public Object parse(String json) {
                return new JsonObject(json).getInt(key);
            }
        };
    }

    /**
     * Maps the reply onto an SDK class with a new Gson each time, e.g. ProductAllInfo or DevInfo.
     */
    private static Answer gson(final Class<?> type) {
        return new Answer() {
            @Override
            public Object parse(String json) {
                return new Gson().fromJson(json, type);
            }
        };
    }

    /**
     * Takes alternating keys and values; e.g. args("speed", 2, "value", 5) gives a JSON object
     * with speed 2 and value 5. Keys must be Strings, and a repeated key keeps its last value. An
     * odd count throws ArrayIndexOutOfBoundsException at the unpaired key, and HashMap gives the
     * keys no fixed order.
     */
    private static String args(Object... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JsonObject(values).toString();
    }

    private void post(final CommandCallback callback, final int code, final Object result) {
        // With a null callback nothing is posted; the command has still run, and send has already
        // logged any failure.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // RESULT_OK and RESULT_TIMEOUT are matched first; any other code is an error that
                // also carries result, which may be null.
                if (code == IvyIoSdkJni.RESULT_OK) {
                    callback.onSuccess(result);
                } else if (code == IvyIoSdkJni.RESULT_TIMEOUT) {
                    callback.onTimeout();
                } else {
                    callback.onError(result, code);
                }
            }
        });
    }

    /** Sends one command and calls back with its parsed answer (the error passes the answer too). */
    private Object send(int handlerNO, String command, String args, Answer answer, CommandCallback callback) {
        // One-slot array that the SDK fills with the reply text; it stays null when there is no
        // reply.
        String[] out = new String[1];
        int code = IvyIoSdkJni.sendCommand(handlerNO, command, args, out, TIMEOUT_MS);
        Object result = null;
        // The reply is parsed whatever the code, so onError can pass on what the device said.
        if (out[0] != null) {
            result = answer.parse(out[0]);
        }
        if (code != IvyIoSdkJni.RESULT_OK) {
            Logger.warn(TAG, command + " failed: " + code);
        }
        post(callback, code, result);
        // Only a successful result is returned, which lets getProductAllInfo and getDevInfo store
        // it on the camera without checking the code.
        return code == IvyIoSdkJni.RESULT_OK ? result : null;
    }

    private static void checkMainThread(String command) throws NotInUiException {
        // A thread with no Looper gets null here and fails the check too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new NotInUiException(command + " must be called on the main thread");
        }
    }

    @Override
    public void login(Camera camera, CommandCallback callback) {
        int handlerNO = camera.getHandlerNO();
        // A positive handle that checkHandle accepts is reused and reported as success without
        // contacting the device.
        if (handlerNO > 0 && camera.checkHandle()) {
            post(callback, IvyIoSdkJni.RESULT_OK, camera);
            return;
        }
        // A session that is not logged in holds the old login, so a fresh one is opened.
        if (handlerNO > 0) {
            IvyIoSdkJni.destroy(handlerNO);
        }
        // The session is built from the camera's IP, port, UID, MAC and credentials, so a session
        // opened later uses credentials that modifyPassword changed.
        handlerNO = IvyIoSdkJni.create(camera.getIp(), camera.getIpPort(), camera.getIpcUid(), camera.getMacAddr(),
                camera.getUsername(), camera.getPassword());
        // Stored before logging in, so the camera holds the new handle whatever login returns.
        camera.setHandlerNO(handlerNO);
        int code = IvyIoSdkJni.login(handlerNO, TIMEOUT_MS);
        // checkHandle runs again after the login attempt; the callback gets the Camera on success
        // and on failure alike.
        camera.checkHandle();
        Logger.info(TAG, "login " + camera.getMacAddr() + ": " + code);
        post(callback, code, camera);
    }

    @Override
    public void logout(Camera camera, CommandCallback callback) {
        // The SDK handle is kept; releaseHandle is what destroys it.
        int code = IvyIoSdkJni.logout(camera.getHandlerNO());
        // The camera is marked disconnected whatever code logout returned.
        camera.setIsConnected(false);
        camera.checkHandle();
        post(callback, code, camera);
    }

    @Override
    public void releaseHandle(int handlerNO, CommandCallback callback) {
        IvyIoSdkJni.destroy(handlerNO);
        post(callback, IvyIoSdkJni.RESULT_OK, null);
    }

    @Override
    public void discoverDevices(CommandCallback callback) {
        // The LAN search runs on the calling thread, and its result is always reported as success.
        post(callback, IvyIoSdkJni.RESULT_OK, DiscoveryHelper.search());
    }

    @Override
    public DiscoveryNode discoverNode(String uid) {
        return DiscoveryHelper.find(uid);
    }

    @Override
    public void openVideo(Camera camera, CommandCallback callback) throws NotInUiException {
        checkMainThread("openVideo");
        // streamType comes from the camera; the reply's mode field becomes the Integer result.
        send(camera.getHandlerNO(), "openVideo", args("streamType", camera.getStreamType()), intValue("mode"), callback);
    }

    @Override
    public void closeVideo(Camera camera, CommandCallback callback) throws NotInUiException {
        checkMainThread("closeVideo");
        send(camera.getHandlerNO(), "closeVideo", null, NONE, callback);
    }

    @Override
    public void closeVideoStream(Camera camera) {
        // No callback, so a failure only shows in the log.
        send(camera.getHandlerNO(), "closeVideoStream", null, NONE, null);
    }

    @Override
    public void stopLiveVideo(Camera camera, CommandCallback callback) throws NotInUiException {
        checkMainThread("stopLiveVideo");
        send(camera.getHandlerNO(), "stopLiveVideo", null, NONE, callback);
    }

    @Override
    public void openAudio(Camera camera, int streamType, CommandCallback callback) {
        send(camera.getHandlerNO(), "openAudio", args("streamType", streamType), NONE, callback);
    }

    @Override
    public void closeAudio(Camera camera, CommandCallback callback) {
        send(camera.getHandlerNO(), "closeAudio", null, NONE, callback);
    }

    @Override
    public void openTalk(Camera camera, CommandCallback callback) throws NotInUiException {
        checkMainThread("openTalk");
        send(camera.getHandlerNO(), "openTalk", null, NONE, callback);
    }

    @Override
    public void closeTalk(Camera camera, CommandCallback callback) throws NotInUiException {
        checkMainThread("closeTalk");
        send(camera.getHandlerNO(), "closeTalk", null, NONE, callback);
    }

    @Override
    public void getAudioStatus(int handlerNO, CommandCallback callback) {
        send(handlerNO, "getAudioStatus", null, intValue("status"), callback);
    }

    @Override
    public void snapPicture(int handlerNO, String path, CommandCallback callback) {
        send(handlerNO, "snapPicture", args("path", path), NONE, callback);
    }

    @Override
    public void startRecord(int handlerNO, String path, CommandCallback callback) {
        send(handlerNO, "startRecord", args("path", path), NONE, callback);
    }

    @Override
    public void stopRecord(int handlerNO, CommandCallback callback) {
        send(handlerNO, "stopRecord", null, NONE, callback);
    }

    @Override
    public void setVideoMode(int handlerNO, int mode, CommandCallback callback) {
        send(handlerNO, "setVideoMode", args("mode", mode), NONE, callback);
    }

    @Override
    public void setStreamParam(int handlerNO, int speed, int value, CommandCallback callback) {
        send(handlerNO, "setStreamParam", args("speed", speed, "value", value), intValue("mode"), callback);
    }

    @Override
    public void setFlip(int handlerNO, int flip, CommandCallback callback) {
        send(handlerNO, "setFlip", args("flip", flip), NONE, callback);
    }

    @Override
    public void setLight(Camera camera, int whiteLight, int lightState, CommandCallback callback) {
        send(camera.getHandlerNO(), "setLight", args("whiteLight", whiteLight, "lightState", lightState), NONE, callback);
    }

    @Override
    public void ptzControl(int handlerNO, int command) {
        // ptzControl, zoom and setEptMode all send their value under the key command and have no
        // callback, so a failure is only logged.
        send(handlerNO, "ptzControl", args("command", command), NONE, null);
    }

    @Override
    public void zoom(int handlerNO, int focalLength) {
        send(handlerNO, "zoom", args("command", focalLength), NONE, null);
    }

    @Override
    public void setEptMode(int handlerNO, int mode) {
        send(handlerNO, "setEptMode", args("command", mode), NONE, null);
    }

    @Override
    public void setMirror(int handlerNO, int mirror, CommandCallback callback) {
        send(handlerNO, "setMirror", args("mirror", mirror), NONE, callback);
    }

    @Override
    public void setPtzDirection(int handlerNO, int direction, CommandCallback callback) {
        send(handlerNO, "setPtzDirection", args("direction", direction), NONE, callback);
    }

    /**
     * Builds a ResetPointList from the reply; e.g. {"result":0,"pointList":["door","gate"]} gives
     * result 0, pointCnt 2 and both names. A missing or null field leaves its member at whatever
     * ResetPointList's constructor set.
     */
    private static final Answer POINTS = new Answer() {
        @Override
        public Object parse(String json) {
            JsonObject answer = new JsonObject(json);
            ResetPointList points = new ResetPointList();
            if (!answer.isNull("result")) {
                points.result = answer.getInt("result");
            }
            if (!answer.isNull("pointList")) {
                JsonArray names = answer.getJsonArray("pointList");
                points.pointCnt = names.length();
                points.pointName = new String[names.length()];
                for (int i = 0; i < names.length(); i++) {
                    points.pointName[i] = names.getString(i);
                }
            }
            return points;
        }
    };

    @Override
    public void getPresetPoints(int handlerNO, CommandCallback callback) {
        send(handlerNO, "getPresetPoints", null, POINTS, callback);
    }

    @Override
    public void gotoPresetPoint(int handlerNO, String name, CommandCallback callback) {
        send(handlerNO, "gotoPresetPoint", args("name", name), NONE, callback);
    }

    @Override
    public void addPresetPoint(int handlerNO, String name, CommandCallback callback) {
        // Adding and deleting both answer with the full point list, so the caller can refresh its
        // list from the callback.
        send(handlerNO, "addPresetPoint", args("name", name), POINTS, callback);
    }

    @Override
    public void deletePresetPoint(int handlerNO, String name, CommandCallback callback) {
        send(handlerNO, "deletePresetPoint", args("name", name), POINTS, callback);
    }

    @Override
    public void getProductAllInfo(Camera camera, CommandCallback callback) {
        ProductAllInfo info = (ProductAllInfo) send(camera.getHandlerNO(), "getProductAllInfo", null, gson(ProductAllInfo.class), callback);
        // send returns null unless the code was OK, so a failed call leaves the info already
        // stored on the camera. The setter runs after the callback is queued; when this is called
        // on the main thread, the callback still sees the new info, because posted work runs only
        // after this method returns.
        if (info != null) {
            camera.setProductAllInfo(info);
        }
    }

    @Override
    public void getDevInfo(Camera camera, CommandCallback callback) {
        DevInfo info = (DevInfo) send(camera.getHandlerNO(), "getDevInfo", null, gson(DevInfo.class), callback);
        // Stored on the camera the same way as in getProductAllInfo.
        if (info != null) {
            camera.setDeviceInfo(info);
        }
    }

    @Override
    public void getExtraConfig(int handlerNO, CommandCallback callback) {
        send(handlerNO, "getExtraConfig", null, JSON, callback);
    }

    @Override
    public void getTimeZone(int handlerNO, CommandCallback callback) {
        send(handlerNO, "getTimeZone", null, intValue("timeZone"), callback);
    }

    @Override
    public void getWifiQuality(int handlerNO, CommandCallback callback) {
        send(handlerNO, "getWifiQuality", null, JSON, callback);
    }

    @Override
    public void setWifiRegion(int handlerNO, CommandCallback callback, int regionFlag) {
        send(handlerNO, "setWifiRegion", args("region", regionFlag), NONE, callback);
    }

    @Override
    public void setInstallationMode(int handlerNO, int mode, CommandCallback callback) {
        send(handlerNO, "setInstallationMode", args("mode", mode), NONE, callback);
    }

    @Override
    public void getAlexaState(int handlerNO, CommandCallback callback) {
        send(handlerNO, "getAlexaState", null, intValue("state"), callback);
    }

    @Override
    public void wakeUp(int handlerNO, CommandCallback callback) {
        send(handlerNO, "wakeUp", null, intValue("state"), callback);
    }

    @Override
    public void getScheduleSleepConfig(Camera camera, CommandCallback callback) {
        send(camera.getHandlerNO(), "getScheduleSleepConfig", null, JSON, callback);
    }

    @Override
    public void setScheduleSleepConfig(Camera camera, ScheduleSleepConfig config, CommandCallback callback) {
        // The whole config is serialized with Gson as the argument string, not through args.
        send(camera.getHandlerNO(), "setScheduleSleepConfig", new Gson().toJson(config), JSON, callback);
    }

    @Override
    public void getMigratedState(int handlerNO, CommandCallback callback) {
        send(handlerNO, "getMigratedState", null, intValue("state"), callback);
    }

    @Override
    public void startMigrate(int handlerNO, CommandCallback callback) {
        send(handlerNO, "startMigrate", null, NONE, callback);
    }

    @Override
    public void keepAlive(int handlerNO) {
        send(handlerNO, "keepAlive", null, NONE, null);
    }

    @Override
    public void enableCloudRecord(Camera camera, CommandCallback callback) {
        send(camera.getHandlerNO(), "enableCloudRecord", args("isEnable", 1), NONE, callback);
    }

    @Override
    public void enableRichMedia(Camera camera, CommandCallback callback) {
        send(camera.getHandlerNO(), "enableRichMedia", args("isEnable", 1), NONE, callback);
    }

    @Override
    public void getPedestrianDetectConfig(int handlerNO, CommandCallback callback) {
        send(handlerNO, "getPedestrianDetectConfig", null, gson(PedestrianDetectConfig.class), callback);
    }

    @Override
    public void setPedestrianDetectConfig(int handlerNO, PedestrianDetectConfig config, CommandCallback callback) {
        send(handlerNO, "setPedestrianDetectConfig", new Gson().toJson(config), NONE, callback);
    }

    @Override
    public void setMotionDetectConfig(Camera camera, CommandCallback callback) {
        // Sends whatever motion detect config the camera object holds right now, so callers change
        // it there first.
        send(camera.getHandlerNO(), "setMotionDetectConfig", new Gson().toJson(camera.getDetectConfig().getMotionDetectConfig()), NONE, callback);
    }

    @Override
    public void getAlarmLinkageConfig(Camera camera, CommandCallback callback) {
        send(camera.getHandlerNO(), "getAlarmLinkageConfig", null, JSON, callback);
    }

    @Override
    public void setAlarmLinkageConfig(Camera camera, int enable, CommandCallback callback) {
        send(camera.getHandlerNO(), "setAlarmLinkageConfig", args("isEnable", enable), NONE, callback);
    }

    @Override
    public void getAlarmRecordConfig(Camera camera, CommandCallback callback) {
        send(camera.getHandlerNO(), "getAlarmRecordConfig", null, JSON, callback);
    }

    @Override
    public void setAlarmRecordConfig(Camera camera, String body, CommandCallback callback) {
        // body goes to the SDK unchanged as the argument string.
        send(camera.getHandlerNO(), "setAlarmRecordConfig", body, JSON, callback);
    }

    @Override
    public void getAlarmPushInterval(int handlerNO, CommandCallback callback) {
        send(handlerNO, "getAlarmPushInterval", null, JSON, callback);
    }

    @Override
    public void setAlarmPushInterval(int handlerNO, int minutes, CommandCallback callback) {
        send(handlerNO, "setAlarmPushInterval", args("interval", minutes), NONE, callback);
    }

    @Override
    public void modifyPassword(Camera camera, String username, String newPassword, CommandCallback callback) {
        String[] out = new String[1];
        // Bypasses send, so a failure isn't logged and any reply in out is ignored.
        int code = IvyIoSdkJni.sendCommand(camera.getHandlerNO(), "modifyPassword", args("username", username, "password", newPassword), out, TIMEOUT_MS);
        // The credentials on the camera change only on success; the callback gets the camera
        // either way, still holding the old ones after a failure.
        if (code == IvyIoSdkJni.RESULT_OK) {
            camera.setUsername(username);
            camera.setPassword(newPassword);
        }
        post(callback, code, camera);
    }

    @Override
    public void resetDevice(Camera camera, CommandCallback callback) {
        send(camera.getHandlerNO(), "resetDevice", null, NONE, callback);
    }

    @Override
    public void sendCgiCommand(Camera camera, String cgi, CommandCallback callback) {
        // CGI goes through a different SDK entry point that returns the reply XML, or null, which
        // is reported here as a timeout.
        String xml = EllaRaJNI.doCGI(camera.getHandlerNO(), cgi);
        if (xml == null) {
            post(callback, IvyIoSdkJni.RESULT_TIMEOUT, null);
            return;
        }
        int start = xml.indexOf("<result>");
        int end = xml.indexOf("</result>");
        // start + 8 skips the eight characters of <result>; e.g.
        // <CGI_Result><result>0</result></CGI_Result> gives code 0. A missing tag gives -1, and
        // non-numeric text between the tags throws NumberFormatException out of this method.
        int code = start < 0 || end < start ? -1 : Integer.parseInt(xml.substring(start + 8, end).trim());
        // The whole XML is the result for both onSuccess and onError.
        post(callback, code, xml);
    }
}
