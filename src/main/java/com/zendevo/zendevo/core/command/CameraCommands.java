/*
 * Each method maps to one device command of the same name in CameraCommandsImpl, with its settings
 * sent as JSON. Methods declared to throw NotInUiException throw it before sending when called off
 * the main thread. The others run on whichever thread calls them, and the implementation makes
 * that thread wait on the SDK until the device answers. Methods without a callback report nothing,
 * so their failures are only logged.
 */
package com.zendevo.zendevo.core.command;

import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.ivyio.sdk.DiscoveryNode;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.exception.NotInUiException;

/**
 * The commands the app sends to a camera through the device SDK. A camera is addressed by the
 * Camera itself or by its SDK handle (Camera.getHandlerNO()). Every callback may be null and is
 * called on the main thread after the device has answered.
 */
public interface CameraCommands {

    /** Logs in on the camera's session (opening one when it has none); success gives the Camera. */
    void login(Camera camera, CommandCallback callback);

    /**
     * Ends the login but keeps the SDK handle; the camera is marked disconnected and the callback
     * gets it whatever the result.
     */
    void logout(Camera camera, CommandCallback callback);

    /**
     * Destroys the SDK session and always reports success with no result.
     */
    void releaseHandle(int handlerNO, CommandCallback callback);

    /** Searches the LAN; success gives a DiscoveryNodeList. */
    void discoverDevices(CommandCallback callback);

    /** Searches the LAN for one device by UID (or MAC); null when it is not there. Blocks. */
    DiscoveryNode discoverNode(String uid);

    /** Starts the video stream; success gives the Integer mode (0 playing, 15 password must change). */
    void openVideo(Camera camera, CommandCallback callback) throws NotInUiException;

    void closeVideo(Camera camera, CommandCallback callback) throws NotInUiException;

    /**
     * No callback and no main-thread check, so it can be called from a background thread.
     */
    void closeVideoStream(Camera camera);

    /** Stops video, audio and talk together. */
    void stopLiveVideo(Camera camera, CommandCallback callback) throws NotInUiException;

    /**
     * streamType is sent as given rather than read from the camera, unlike openVideo.
     */
    void openAudio(Camera camera, int streamType, CommandCallback callback);

    /**
     * Success carries no result, and this needs no main thread, unlike closeTalk.
     */
    void closeAudio(Camera camera, CommandCallback callback);

    /**
     * Opens the talk channel; closeTalk or stopLiveVideo ends it.
     */
    void openTalk(Camera camera, CommandCallback callback) throws NotInUiException;

    void closeTalk(Camera camera, CommandCallback callback) throws NotInUiException;

    /** Success gives the Integer audio state (0 muted). */
    void getAudioStatus(int handlerNO, CommandCallback callback);

    /** Writes a JPEG of the current picture to path. */
    void snapPicture(int handlerNO, String path, CommandCallback callback);

    /** Starts recording the stream into the file at path. */
    void startRecord(int handlerNO, String path, CommandCallback callback);

    /**
     * Ends the recording begun by startRecord; success carries no result.
     */
    void stopRecord(int handlerNO, CommandCallback callback);

    /**
     * mode is sent unchanged; unlike setStreamParam, success carries no result.
     */
    void setVideoMode(int handlerNO, int mode, CommandCallback callback);

    /** Success gives the Integer mode the device now streams in. */
    void setStreamParam(int handlerNO, int speed, int value, CommandCallback callback);

    /**
     * flip is sent as given, and getExtraConfig reads it back.
     */
    void setFlip(int handlerNO, int flip, CommandCallback callback);

    /**
     * Sends whiteLight and lightState unchanged; success has no result.
     */
    void setLight(Camera camera, int whiteLight, int lightState, CommandCallback callback);

    /** PTZ move: 1 center, 2 up, 3 down, 4 left, 5 right, 0 stop. */
    void ptzControl(int handlerNO, int command);

    /** Zoom: 11 in, 12 out, 0 stop. */
    void zoom(int handlerNO, int focalLength);

    /** Electronic PTZ move, same codes as ptzControl. */
    void setEptMode(int handlerNO, int mode);

    /**
     * mirror is sent as given, and getExtraConfig reads it back.
     */
    void setMirror(int handlerNO, int mirror, CommandCallback callback);

    void setPtzDirection(int handlerNO, int direction, CommandCallback callback);

    /** Success gives a ResetPointList. */
    void getPresetPoints(int handlerNO, CommandCallback callback);

    void gotoPresetPoint(int handlerNO, String name, CommandCallback callback);

    /** Saves the current PTZ position as a preset with this name. */
    void addPresetPoint(int handlerNO, String name, CommandCallback callback);

    /** Success gives the ResetPointList left; an error gives a ResetPointList with the result. */
    void deletePresetPoint(int handlerNO, String name, CommandCallback callback);

    /** Success gives a ProductAllInfo, also kept on the camera. */
    void getProductAllInfo(Camera camera, CommandCallback callback);

    /** Success gives a DevInfo, also kept on the camera. */
    void getDevInfo(Camera camera, CommandCallback callback);

    /** Success gives a JsonObject with "mirror" and "flip". */
    void getExtraConfig(int handlerNO, CommandCallback callback);

    /** Success gives the Integer time zone value. */
    void getTimeZone(int handlerNO, CommandCallback callback);

    /** Success gives a JsonObject with "quality". */
    void getWifiQuality(int handlerNO, CommandCallback callback);

    /**
     * The callback comes before regionFlag here, unlike the other setters; regionFlag is sent
     * under the key region.
     */
    void setWifiRegion(int handlerNO, CommandCallback callback, int regionFlag);

    /**
     * mode is sent unchanged; success carries no result.
     */
    void setInstallationMode(int handlerNO, int mode, CommandCallback callback);

    /** Success gives the Integer sleep state (0 asleep, 1 awake). */
    void getAlexaState(int handlerNO, CommandCallback callback);

    /** Wakes the camera; success gives the Integer sleep state. */
    void wakeUp(int handlerNO, CommandCallback callback);

    /** Success gives a JsonObject {state, mode}. */
    void getScheduleSleepConfig(Camera camera, CommandCallback callback);

    /**
     * config is sent as Gson JSON; success gives the device's answer as a JsonObject.
     */
    void setScheduleSleepConfig(Camera camera, ScheduleSleepConfig config, CommandCallback callback);

    /** Success gives the Integer migration state (1 = moved to another UID). */
    void getMigratedState(int handlerNO, CommandCallback callback);

    /** Tells the device to move to its new UID (migration agreed by the user). */
    void startMigrate(int handlerNO, CommandCallback callback);

    /** Keeps the device session alive; no answer is awaited. */
    void keepAlive(int handlerNO);

    /**
     * Always turns cloud recording on; there is no argument to turn it off.
     */
    void enableCloudRecord(Camera camera, CommandCallback callback);

    /**
     * Always turns rich media on, the same way.
     */
    void enableRichMedia(Camera camera, CommandCallback callback);

    /** Success gives a PedestrianDetectConfig. */
    void getPedestrianDetectConfig(int handlerNO, CommandCallback callback);

    /**
     * config is sent as Gson JSON; success carries no result.
     */
    void setPedestrianDetectConfig(int handlerNO, PedestrianDetectConfig config, CommandCallback callback);

    /** Sends the camera's motion detect config (getDetectConfig().getMotionDetectConfig()). */
    void setMotionDetectConfig(Camera camera, CommandCallback callback);

    /** Success gives a JsonObject with "isEnable". */
    void getAlarmLinkageConfig(Camera camera, CommandCallback callback);

    /**
     * enable is sent as isEnable.
     */
    void setAlarmLinkageConfig(Camera camera, int enable, CommandCallback callback);

    /** Success gives a JsonObject with "recordSecs", "isEnablePreRecord", "preRecordSecs". */
    void getAlarmRecordConfig(Camera camera, CommandCallback callback);

    /** body is the JSON text of the alarm record config. */
    void setAlarmRecordConfig(Camera camera, String body, CommandCallback callback);

    /** Success gives a JsonObject with "interval" in minutes. */
    void getAlarmPushInterval(int handlerNO, CommandCallback callback);

    /**
     * minutes is sent as interval.
     */
    void setAlarmPushInterval(int handlerNO, int minutes, CommandCallback callback);

    /** Changes the login password; success gives the Camera holding the new one. */
    void modifyPassword(Camera camera, String username, String newPassword, CommandCallback callback);

    /** Factory reset of the device. */
    void resetDevice(Camera camera, CommandCallback callback);

    /** Runs a CGI command ("cmd=name&key=value..."); success gives the device's XML answer. */
    void sendCgiCommand(Camera camera, String cgi, CommandCallback callback);
}
