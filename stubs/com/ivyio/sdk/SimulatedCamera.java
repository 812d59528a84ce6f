package com.ivyio.sdk;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the camera device itself, behind the camera SDK stand-ins (IvyIoSdkJni, EllaRaJNI):
 * a plain simulated camera kept in memory. Main stand-in file of the device SDK.
 *
 * Tests and runs configure it (call SimulatedCamera.reset() first, e.g. in @Before):
 * <pre>
 *   SimulatedCamera cam = SimulatedCamera.add("SIMCAM0123456789ABCDEFGH", "C0FFEE000001", "admin", "secret");
 *   cam.setOnLan(false);            // LAN search does not find it (default: found)
 *   cam.setOnline(false);           // login answers 14, camera offline (default: online)
 *   cam.setName("Garden");          // name LAN search reports (default "SimCam")
 *   cam.setSdkVersion(0);           // what IvyIoSdkJni.devSdkVer returns for its sessions (default 1)
 *   cam.holdFrames(true);           // open streams send no frames until released
 *   cam.timeOut("getDevInfo");      // that command never answers (SDK returns RESULT_TIMEOUT);
 *                                   // "login" for login, "*" for every command
 *   cam.fail("resetDevice", 1);     // that command answers with this result code
 *   cam.put("AlarmRecordConfig", "recordSecs", 60);   // settings, by group and key
 *   cam.get("CrossLineDetectConfig", "isEnable");     // -> "1" (null when unset)
 *   cam.addPreset("Door");          // a PTZ preset at the current position
 *   cam.pushEvent(42021, "{\"flip\":1,\"mirror\":0}"); // a device event for StreamService
 * </pre>
 * and read what the app did: getPan()/getTilt()/getZoom(), getPresets(), isVideoOpen(),
 * isAudioOpen(), isTalkOpen(), isRecording(), getResetCount(), getPassword(), commands() (every
 * command and CGI name received, in order).
 *
 * Settings groups are the command names without get/set ("AlarmRecordConfig",
 * "AlarmLinkageConfig", "AlarmPushInterval", "MotionDetectConfig", "PedestrianDetectConfig",
 * "ScheduleSleepConfig", "ProductAllInfo", "DevInfo", "ExtraConfig", "WifiQuality", ...) and the
 * CGI names ("CrossLineDetectConfig", "BellKeyBellType", "FaceDetectConfig",
 * "CurrentwifiLinkQuality"). A get command answers its group; a set command merges its arguments
 * into it. Video frames come at 15 per second in the stream's size (main 640x360, sub 320x180):
 * colour bars shifted by the PTZ pan position, with a line that moves down each frame; as H.264
 * (one grey IDR picture, SPS and PPS in front, every frame a key frame) or as ARGB_8888 pixels.
 * Commands also queue the device events the live screen reads (IvyIoSdkJni.getEvent, polled by
 * StreamService): 42021 {flip, mirror} on setFlip and setMirror, 42023 {pointList} when presets
 * change, 42027 {} when a PTZ move hits an edge (10 steps out), 42033 {param} on setStreamParam,
 * 42035 {streamType} on openVideo. Answers come at once: nothing waits in real time. A recording
 * file holds, as H.264, the frames streamed between startRecord and stopRecord.
 */
public class SimulatedCamera {

    static final int RESULT_OK = 0;
    static final int RESULT_FAIL = 1;
    static final int RESULT_USER_OR_PASSWORD = 3;
    static final int RESULT_TIMEOUT = 11;
    static final int RESULT_OFFLINE = 14;

    private static final List<SimulatedCamera> cameras = new CopyOnWriteArrayList<>();
    private static final Map<Integer, Session> sessions = new LinkedHashMap<>();
    private static int nextHandle = 1;
    private static int discoveryState = 0;

    private final String uid;
    private final String mac;
    private final String factoryUser;
    private final String factoryPassword;
    private String user;
    private String password;
    private String name = "SimCam";
    private String ip = "127.0.0.1";
    private int port = 88;
    private int nodeType = 0;
    private boolean onLan = true;
    private boolean online = true;
    private int sdkVersion = 1;
    private volatile boolean framesHeld;
    private final int[][] streamSizes = {{640, 360}, {320, 180}};
    private final Map<String, Integer> failures = new LinkedHashMap<>();
    private final Set<String> timeouts = new LinkedHashSet<>();
    private final Map<String, JSONObject> settings = new LinkedHashMap<>();
    private final LinkedHashMap<String, int[]> presets = new LinkedHashMap<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private volatile int pan;
    private volatile int tilt;
    private int zoom;
    private int resetCount;
    private int talkBytes;

    /** One SDK handle: a login session on one camera. */
    static class Session {
        final String uid;
        final String mac;
        final String user;
        final String password;
        SimulatedCamera camera;
        boolean loggedIn;
        volatile boolean video;
        boolean audio;
        boolean talk;
        int streamType;
        String recordPath;
        long lastFrameAt;
        long lastAudioAt;
        int frameTag;
        final ArrayDeque<Object[]> events = new ArrayDeque<>();

        Session(String uid, String mac, String user, String password) {
            this.uid = uid;
            this.mac = mac;
            this.user = user;
            this.password = password;
        }
    }

    private SimulatedCamera(String uid, String mac, String user, String password) {
        this.uid = uid;
        this.mac = mac;
        this.factoryUser = user;
        this.factoryPassword = password;
        this.user = user;
        this.password = password;
        loadDefaults();
    }

    /** Adds a simulated camera with this UID, MAC and login. */
    public static synchronized SimulatedCamera add(String uid, String mac, String user, String password) {
        SimulatedCamera camera = new SimulatedCamera(uid, mac, user, password);
        cameras.add(camera);
        return camera;
    }

    /** Removes every simulated camera and ends every session. */
    public static synchronized void reset() {
        cameras.clear();
        sessions.clear();
        discoveryState = 0;
    }

    /** The simulated camera with this UID or MAC, or null. */
    public static SimulatedCamera find(String uidOrMac) {
        for (SimulatedCamera camera : cameras) {
            if (camera.uid.equalsIgnoreCase(String.valueOf(uidOrMac)) || camera.mac.equalsIgnoreCase(String.valueOf(uidOrMac))) {
                return camera;
            }
        }
        return null;
    }

    public SimulatedCamera setOnLan(boolean onLan) {
        this.onLan = onLan;
        return this;
    }

    public SimulatedCamera setOnline(boolean online) {
        this.online = online;
        return this;
    }

    public SimulatedCamera setName(String name) {
        this.name = name;
        return this;
    }

    public SimulatedCamera setIp(String ip, int port) {
        this.ip = ip;
        this.port = port;
        return this;
    }

    /** Node type LAN search reports (0 camera, 1004 doorbell, 2 NVR, ...). */
    public SimulatedCamera setNodeType(int nodeType) {
        this.nodeType = nodeType;
        return this;
    }

    public SimulatedCamera setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public SimulatedCamera setStreamSize(int streamType, int width, int height) {
        streamSizes[streamType] = new int[]{width, height};
        return this;
    }

    /** While held, an open stream sends no frames (a camera slow to send its first picture). */
    public SimulatedCamera holdFrames(boolean held) {
        framesHeld = held;
        return this;
    }

    public SimulatedCamera timeOut(String command) {
        synchronized (SimulatedCamera.class) {
            timeouts.add(command);
        }
        return this;
    }

    public SimulatedCamera fail(String command, int resultCode) {
        synchronized (SimulatedCamera.class) {
            failures.put(command, resultCode);
        }
        return this;
    }

    public SimulatedCamera put(String group, String key, Object value) {
        synchronized (SimulatedCamera.class) {
            try {
                group(group).put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return this;
    }

    public String get(String group, String key) {
        synchronized (SimulatedCamera.class) {
            JSONObject values = settings.get(group);
            return values == null || !values.has(key) ? null : String.valueOf(values.opt(key));
        }
    }

    public SimulatedCamera addPreset(String presetName) {
        synchronized (SimulatedCamera.class) {
            presets.put(presetName, new int[]{pan, tilt});
        }
        return this;
    }

    public List<String> getPresets() {
        synchronized (SimulatedCamera.class) {
            return new ArrayList<>(presets.keySet());
        }
    }

    /** Queues a device event for every session on this camera. */
    public void pushEvent(int type, String json) {
        synchronized (SimulatedCamera.class) {
            for (Session session : sessions.values()) {
                if (session.camera == this && session.loggedIn) {
                    session.events.add(new Object[]{type, json});
                }
            }
        }
    }

    public int getPan() {
        return pan;
    }

    public int getTilt() {
        return tilt;
    }

    public int getZoom() {
        return zoom;
    }

    public boolean isVideoOpen() {
        return any(0);
    }

    public boolean isAudioOpen() {
        return any(1);
    }

    public boolean isTalkOpen() {
        return any(2);
    }

    public boolean isRecording() {
        return any(3);
    }

    public int getResetCount() {
        return resetCount;
    }

    public String getPassword() {
        return password;
    }

    public List<String> commands() {
        return commands;
    }

    /** Bytes of talk audio the app has sent to the camera. */
    public synchronized int getTalkBytes() {
        return talkBytes;
    }

    private boolean any(int what) {
        synchronized (SimulatedCamera.class) {
            for (Session s : sessions.values()) {
                if (s.camera == this && (what == 0 ? s.video : what == 1 ? s.audio : what == 2 ? s.talk : s.recordPath != null)) {
                    return true;
                }
            }
            return false;
        }
    }

    private JSONObject group(String group) {
        JSONObject values = settings.get(group);
        if (values == null) {
            values = new JSONObject();
            settings.put(group, values);
        }
        return values;
    }

    private void loadDefaults() {
        settings.clear();
        presets.clear();
        pan = 0;
        tilt = 0;
        zoom = 0;
        defaults("AlarmRecordConfig", "{recordSecs:30,isEnablePreRecord:0,preRecordSecs:5}");
        defaults("AlarmLinkageConfig", "{isEnable:0}");
        defaults("AlarmPushInterval", "{interval:1}");
        defaults("MotionDetectConfig", "{enable:1,linkage:0,snapInterval:2,triggerInterval:5,sensitivity:1,"
                + "moveAlarmEnable:1,pirAlarmEnable:0,humanAlarmEnable:0,carAlarmEnable:0,rowNumber:10,colNumber:10,"
                + "schedule:[0,0,0,0,0,0,0],area_array:[0,0,0,0,0,0,0,0,0,0]}");
        defaults("PedestrianDetectConfig", "{isEnable:0,isTrackEnable:0,linkage:0,sensitivity:1,snapInterval:2,triggerInterval:5}");
        defaults("FaceDetectConfig", "{isEnable:0,isTrackEnable:0,sensitivity:65,linkage:0,snapInterval:2,triggerInterval:5,reserve:0,activeState:0}");
        defaults("CrossLineDetectConfig", "{isEnable:0,linkage:0,snapInterval:2,sensitivity:1,triggerInterval:5,reserve:0,"
                + "startX:100,startY:500,endX:900,endY:500,arrowStartX:500,arrowStartY:500,arrowEndX:500,arrowEndY:700}");
        defaults("BellKeyBellType", "{BellTone:0,BellType:0}");
        defaults("CurrentwifiLinkQuality", "{SignalLevel:4}");
        defaults("WifiQuality", "{quality:4}");
        defaults("ScheduleSleepConfig", "{state:1,mode:0}");
        defaults("AlexaState", "{state:1}");
        defaults("AudioStatus", "{status:1}");
        defaults("MigratedState", "{state:0}");
        defaults("TimeZone", "{timeZone:1}");
        defaults("ExtraConfig", "{mirror:'0',flip:'0'}");
        defaults("ProductAllInfo", "{model:1001,isEnablePIRDetect:0,outdoorFlag:0,platType:0,bStreamMode:false}");
        defaults("DevInfo", "{productName:'SimCam',firmwareVer:'2.1.1.1',hardwareVer:'1.0.0.1'}");
        defaults("StreamParam", "{mode:0}");
    }

    private void defaults(String group, String json) {
        try {
            settings.put(group, new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- SDK side: called by the SDK stand-ins IvyIoSdkJni and EllaRaJNI only ----

    public static synchronized int getDiscoveryState() {
        return discoveryState;
    }

    public static synchronized void setDiscoveryState(int state) {
        discoveryState = state;
    }

    /** A JPEG of the current picture of a logged-in session, or null. */
    public static synchronized byte[] snapshot(int handle) {
        Session session = sessions.get(handle);
        return session == null || !session.loggedIn ? null : jpeg(session);
    }

    /** 20 ms of the camera's audio (8 kHz 16-bit mono, silence) while audio is open, else null. */
    public static synchronized byte[] audioFrame(int handle) {
        Session session = sessions.get(handle);
        long now = System.currentTimeMillis();
        if (session == null || !session.audio || now - session.lastAudioAt < 20) {
            return null;
        }
        session.lastAudioAt = now;
        return new byte[320];
    }

    /** Takes talk audio for the camera; false when talk is not open. */
    public static synchronized boolean talkData(int handle, int length) {
        Session session = sessions.get(handle);
        if (session == null || !session.talk) {
            return false;
        }
        synchronized (session.camera) {
            session.camera.talkBytes += length;
        }
        return true;
    }

    public static synchronized int create(String uid, String mac, String user, String password) {
        int handle = nextHandle++;
        sessions.put(handle, new Session(uid, mac, user, password));
        return handle;
    }

    static synchronized Session session(int handle) {
        return sessions.get(handle);
    }

    public static synchronized void destroy(int handle) {
        Session session = sessions.remove(handle);
        if (session != null) {
            stopAll(session);
        }
    }

    public static synchronized int login(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return RESULT_FAIL;
        }
        SimulatedCamera camera = session.uid != null && find(session.uid) != null ? find(session.uid) : find(session.mac);
        if (camera != null) {
            camera.commands.add("login");
        }
        if (camera != null && (camera.timeouts.contains("login") || camera.timeouts.contains("*"))) {
            return RESULT_TIMEOUT;
        }
        if (camera == null || !camera.online) {
            return RESULT_OFFLINE;
        }
        if (!camera.user.equals(session.user) || !camera.password.equals(session.password)) {
            return RESULT_USER_OR_PASSWORD;
        }
        session.camera = camera;
        session.loggedIn = true;
        return RESULT_OK;
    }

    public static synchronized int logout(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return RESULT_FAIL;
        }
        stopAll(session);
        session.loggedIn = false;
        return RESULT_OK;
    }

    private static void stopAll(Session session) {
        session.video = false;
        session.audio = false;
        session.talk = false;
        session.recordPath = null;
    }

    public static synchronized int checkHandle(int handle) {
        Session session = sessions.get(handle);
        return session != null && session.loggedIn ? 2 : 0;
    }

    public static synchronized int sdkVersion(int handle) {
        Session session = sessions.get(handle);
        return session != null && session.camera != null ? session.camera.sdkVersion : 1;
    }

    public static synchronized List<DiscoveryNode> discover() {
        List<DiscoveryNode> nodes = new ArrayList<>();
        for (SimulatedCamera camera : cameras) {
            if (camera.onLan) {
                DiscoveryNode node = new DiscoveryNode();
                node.uid = camera.uid;
                node.mac = camera.mac;
                node.name = camera.name;
                node.ip = camera.ip;
                node.port = camera.port;
                node.type = camera.nodeType;
                node.dns = "";
                node.state = 1;
                nodes.add(node);
            }
        }
        return nodes;
    }

    public static synchronized Object[] pollEvent(int handle) {
        Session session = sessions.get(handle);
        return session == null ? null : session.events.poll();
    }

    /** Runs one command on a session; the answer (JSON) goes to out[0]. */
    public static synchronized int command(int handle, String command, JSONObject args, String[] out) {
        Session session = sessions.get(handle);
        if (session == null || !session.loggedIn) {
            return RESULT_FAIL;
        }
        SimulatedCamera camera = session.camera;
        camera.commands.add(command);
        if (camera.timeouts.contains(command) || camera.timeouts.contains("*")) {
            return RESULT_TIMEOUT;
        }
        if (camera.failures.containsKey(command)) {
            return camera.failures.get(command);
        }
        try {
            return camera.run(session, command, args, out);
        } catch (JSONException | IOException e) {
            return RESULT_FAIL;
        }
    }

    private int run(Session session, String command, JSONObject args, String[] out) throws JSONException, IOException {
        JSONObject answer = new JSONObject();
        switch (command) {
            case "openVideo":
                session.streamType = args.optInt("streamType", session.streamType);
                session.video = true;
                answer.put("mode", password.isEmpty() ? 15 : 0);
                pushEvent(42035, "{\"streamType\":" + session.streamType + "}");
                break;
            case "closeVideo":
                session.video = false;
                session.audio = false;
                break;
            case "closeVideoStream":
                session.video = false;
                break;
            case "stopLiveVideo":
                stopAll(session);
                break;
            case "openAudio":
                session.audio = true;
                break;
            case "closeAudio":
                session.audio = false;
                break;
            case "openTalk":
                session.talk = true;
                break;
            case "closeTalk":
                session.talk = false;
                break;
            case "snapPicture":
                writeFile(args.getString("path"), jpeg(session));
                answer.put("path", args.getString("path"));
                break;
            case "startRecord":
                session.recordPath = args.getString("path");
                writeFile(session.recordPath, new byte[0]);
                break;
            case "stopRecord":
                if (session.recordPath == null) {
                    return RESULT_FAIL;
                }
                answer.put("path", session.recordPath);
                session.recordPath = null;
                break;
            case "setStreamParam":
                merge("StreamParam", args);
                answer = group("StreamParam");
                pushEvent(42033, "{\"param\":[{\"bitRate\":" + args.optInt("value") + ",\"resolution\":" + session.streamType + "}]}");
                break;
            case "setFlip":
                group("ExtraConfig").put("flip", String.valueOf(args.getInt("flip")));
                pushEvent(42021, "{\"flip\":" + args.getInt("flip") + ",\"mirror\":" + group("ExtraConfig").getString("mirror") + "}");
                break;
            case "setMirror":
                group("ExtraConfig").put("mirror", String.valueOf(args.getInt("mirror")));
                pushEvent(42021, "{\"flip\":" + group("ExtraConfig").getString("flip") + ",\"mirror\":" + args.getInt("mirror") + "}");
                break;
            case "ptzControl":
            case "setEptMode":
                move(args.getInt("command"));
                break;
            case "zoom":
                zoom += args.getInt("command") == 11 ? 1 : args.getInt("command") == 12 ? -1 : 0;
                break;
            case "getPresetPoints":
                answer.put("pointList", new JSONArray(presets.keySet()));
                break;
            case "gotoPresetPoint":
                int[] position = presets.get(args.getString("name"));
                if (position == null) {
                    return RESULT_FAIL;
                }
                pan = position[0];
                tilt = position[1];
                break;
            case "addPresetPoint":
                presets.put(args.getString("name"), new int[]{pan, tilt});
                answer.put("pointList", new JSONArray(presets.keySet()));
                pushEvent(42023, answer.toString());
                break;
            case "deletePresetPoint":
                if (presets.remove(args.getString("name")) == null) {
                    answer.put("result", RESULT_FAIL);
                    out[0] = answer.toString();
                    return RESULT_FAIL;
                }
                answer.put("pointList", new JSONArray(presets.keySet()));
                pushEvent(42023, answer.toString());
                break;
            case "wakeUp":
                group("AlexaState").put("state", 1);
                group("ScheduleSleepConfig").put("state", 1);
                answer = group("AlexaState");
                break;
            case "setScheduleSleepConfig":
                merge("ScheduleSleepConfig", args);
                group("AlexaState").put("state", args.optInt("state", 1));
                answer = group("ScheduleSleepConfig");
                break;
            case "startMigrate":
                group("MigratedState").put("state", 2);
                break;
            case "keepAlive":
                break;
            case "modifyPassword":
                user = args.getString("username");
                password = args.getString("password");
                break;
            case "resetDevice":
                resetCount++;
                user = factoryUser;
                password = factoryPassword;
                loadDefaults();
                break;
            default:
                if (command.startsWith("get") && settings.containsKey(command.substring(3))) {
                    answer = settings.get(command.substring(3));
                } else if (command.startsWith("set") || command.startsWith("enable")) {
                    merge(command.replaceFirst("^(set|enable)", ""), args);
                } else {
                    return RESULT_FAIL;
                }
                break;
        }
        out[0] = answer.toString();
        return RESULT_OK;
    }

    private void merge(String group, JSONObject args) throws JSONException {
        JSONObject values = group(group);
        for (Iterator<String> keys = args.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, args.get(key));
        }
    }

    /** PTZ: 1 center, 2 up, 3 down, 4 left, 5 right, 0 stop; 10 steps to an edge. */
    private void move(int command) {
        int oldPan = pan;
        int oldTilt = tilt;
        switch (command) {
            case 1:
                pan = 0;
                tilt = 0;
                return;
            case 2:
                tilt = Math.min(10, tilt + 1);
                break;
            case 3:
                tilt = Math.max(-10, tilt - 1);
                break;
            case 4:
                pan = Math.max(-10, pan - 1);
                break;
            case 5:
                pan = Math.min(10, pan + 1);
                break;
            default:
                return;
        }
        if (oldPan == pan && oldTilt == tilt) {
            pushEvent(42027, "{}");
        }
    }

    /** Runs a CGI string "cmd=name&key=value..." and answers its XML. */
    public static synchronized String cgi(int handle, String cgi) {
        Session session = sessions.get(handle);
        if (session == null || !session.loggedIn) {
            return "<CGI_Result><result>-1</result></CGI_Result>";
        }
        SimulatedCamera camera = session.camera;
        String command = "";
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : cgi.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (key.equals("cmd")) {
                command = value;
            } else {
                params.put(key, value);
            }
        }
        camera.commands.add(command);
        if (camera.timeouts.contains(command) || camera.timeouts.contains("*")) {
            return null;
        }
        if (camera.failures.containsKey(command)) {
            return "<CGI_Result><result>" + camera.failures.get(command) + "</result></CGI_Result>";
        }
        StringBuilder xml = new StringBuilder("<CGI_Result><result>0</result>");
        String group = command.length() > 3 ? command.substring(3) : command;
        if (command.startsWith("set")) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                camera.put(group, param.getKey(), param.getValue().matches("-?\\d+") ? (Object) Integer.valueOf(param.getValue()) : param.getValue());
            }
        } else if (command.startsWith("get") && camera.settings.containsKey(group)) {
            JSONObject values = camera.settings.get(group);
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                xml.append('<').append(key).append('>').append(values.opt(key)).append("</").append(key).append('>');
            }
        } else {
            return "<CGI_Result><result>-1</result></CGI_Result>";
        }
        return xml.append("</CGI_Result>").toString();
    }

    // ---- pictures ----

    static int[] size(Session session) {
        return session.camera.streamSizes[session.streamType == 1 ? 1 : 0];
    }

    /** The next frame for an open video stream, 15 per second; false when none is due. */
    public static boolean nextFrame(int handle, FrameData out, boolean encoded, IvyIoInteger flow) {
        Session session = session(handle);
        long now = System.currentTimeMillis();
        if (session == null || !session.video || session.camera.framesHeld || now - session.lastFrameAt < 66) {
            return false;
        }
        session.lastFrameAt = now;
        session.frameTag++;
        int[] size = size(session);
        byte[] data;
        if (encoded) {
            data = h264(session);
        } else {
            int[] pixels = picture(session);
            data = new byte[pixels.length * 4];
            for (int i = 0; i < pixels.length; i++) {
                data[i * 4] = (byte) (pixels[i] >> 16);
                data[i * 4 + 1] = (byte) (pixels[i] >> 8);
                data[i * 4 + 2] = (byte) pixels[i];
                data[i * 4 + 3] = (byte) 0xff;
            }
        }
        record(session, encoded ? data : null);
        out.data = data;
        out.dataLen = data.length;
        out.video_w = size[0];
        out.video_h = size[1];
        out.frameTag = session.frameTag;
        out.pts = now;
        out.key = 1;
        out.fmt = 0;
        if (flow != null) {
            flow.value = data.length * 15;
        }
        return true;
    }

    /** The generated picture as ARGB ints: colour bars shifted by pan, a line moving down. */
    static int[] picture(Session session) {
        int[] size = size(session);
        int w = size[0];
        int h = size[1];
        int[] bars = {0xffffffff, 0xffffff00, 0xff00ffff, 0xff00ff00, 0xffff00ff, 0xffff0000, 0xff0000ff, 0xff000000};
        int[] pixels = new int[w * h];
        int shift = session.camera.pan * w / 20;
        int line = session.frameTag % h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int bar = Math.floorMod(x + shift, w) * bars.length / w;
                pixels[y * w + x] = y == line ? 0xff808080 : bars[bar];
            }
        }
        return pixels;
    }

    static byte[] jpeg(Session session) {
        int[] size = size(session);
        Bitmap bitmap = Bitmap.createBitmap(picture(session), size[0], size[1], Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    /** Appends a streamed frame (H.264; null: encode it here) to the session's running recording. */
    private static synchronized void record(Session session, byte[] frame) {
        if (session.recordPath == null) {
            return;
        }
        try (FileOutputStream file = new FileOutputStream(session.recordPath, true)) {
            file.write(frame != null ? frame : h264(session));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writeFile(String path, byte[] data) throws IOException {
        try (FileOutputStream file = new FileOutputStream(path)) {
            file.write(data);
        }
    }

    /**
     * One H.264 (baseline) access unit in Annex B: SPS, PPS and an IDR slice whose macroblocks
     * are all Intra 16x16 DC with no residual, which decodes to a plain grey picture.
     */
    static byte[] h264(Session session) {
        int[] size = size(session);
        int mbW = (size[0] + 15) / 16;
        int mbH = (size[1] + 15) / 16;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        Bits sps = new Bits();
        sps.u(8, 66).u(8, 0xc0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(mbW - 1).ue(mbH - 1).u(1, 1).u(1, 1);
        int cropRight = (mbW * 16 - size[0]) / 2;
        int cropBottom = (mbH * 16 - size[1]) / 2;
        if (cropRight > 0 || cropBottom > 0) {
            sps.u(1, 1).ue(0).ue(cropRight).ue(0).ue(cropBottom);
        } else {
            sps.u(1, 0);
        }
        sps.u(1, 0).trailing();
        nal(stream, 0x67, sps);

        Bits pps = new Bits();
        pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).trailing();
        nal(stream, 0x68, pps);

        Bits slice = new Bits();
        slice.ue(0).ue(7).ue(0).u(4, 0).ue(session.frameTag & 1).u(1, 0).u(1, 0).se(0).ue(1);
        for (int i = 0; i < mbW * mbH; i++) {
            // mb_type I_16x16_2_0_0, chroma DC prediction, qp delta 0, no DC coefficients
            slice.ue(3).ue(0).se(0).u(1, 1);
        }
        slice.trailing();
        nal(stream, 0x65, slice);
        return stream.toByteArray();
    }

    private static void nal(ByteArrayOutputStream stream, int header, Bits bits) {
        stream.write(0);
        stream.write(0);
        stream.write(0);
        stream.write(1);
        stream.write(header);
        int zeros = 0;
        for (byte b : bits.bytes.toByteArray()) {
            if (zeros == 2 && (b & 0xff) <= 3) {
                stream.write(3);
                zeros = 0;
            }
            stream.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
    }

    /** A bit writer for H.264 syntax elements. */
    private static class Bits {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int current;
        int count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int v = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(v);
            return u(length - 1, 0).u(length, v);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void trailing() {
            u(1, 1);
            while (count != 0) {
                u(1, 0);
            }
        }
    }
}
