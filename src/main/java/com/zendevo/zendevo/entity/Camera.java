/*
 * Holds the state of one camera in plain fields that other code reads and writes; only the session
 * methods act on their own. login() and release() hand the work to a new CameraCommandsImpl, and
 * checkHandle() asks the SDK about the handle in handlerNO and caches the answer. release() then
 * zeroes handlerNO, so checkHandle() makes no SDK call until setHandlerNO() supplies a new handle.
 * setMigratedUid() also overwrites ipcUid, so a migrated UID replaces the one read earlier. The
 * nested DetectConfig and ActiveGrant group the device's detection settings and its granted cloud
 * services.
 */
package com.zendevo.zendevo.entity;

import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionPIRDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.zendevo.zendevo.base.BaseCamera;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One camera of the user: its addresses and credentials, the SDK session handle, what the device
 * reported about itself and the cloud services bound to it. Cameras sort by name.
 */
public class Camera extends BaseCamera implements Comparable<Camera> {

    /**
     * The detection configs read from the device; present from construction.
     */
    public static class DetectConfig {
        /**
         * Both configs stay null until a setter fills them, so readers must check for null before
         * use.
         */
        private MotionDetectConfig motionDetectConfig;
        private MotionPIRDetectConfig motionPIRDetectConfig;

        public MotionDetectConfig getMotionDetectConfig() {
            return motionDetectConfig;
        }

        public void setMotionDetectConfig(MotionDetectConfig motionDetectConfig) {
            this.motionDetectConfig = motionDetectConfig;
        }

        public MotionPIRDetectConfig getMotionPIRDetectConfig() {
            return motionPIRDetectConfig;
        }

        public void setMotionPIRDetectConfig(MotionPIRDetectConfig motionPIRDetectConfig) {
            this.motionPIRDetectConfig = motionPIRDetectConfig;
        }
    }

    /**
     * Cloud services granted to the camera; both lists start empty.
     */
    public static class ActiveGrant {
        /**
         * Both lists start empty so callers can iterate them at once; the setters may swap in any
         * list, null included.
         */
        private List<CloudRecordService> cloudRecordServiceList = new ArrayList<>();
        private List<CloudRecordService> richMediaServiceList = new ArrayList<>();

        public List<CloudRecordService> getCloudRecordServiceList() {
            return cloudRecordServiceList;
        }

        public void setCloudRecordServiceList(List<CloudRecordService> cloudRecordServiceList) {
            this.cloudRecordServiceList = cloudRecordServiceList;
        }

        public List<CloudRecordService> getRichMediaServiceList() {
            return richMediaServiceList;
        }

        public void setRichMediaServiceList(List<CloudRecordService> richMediaServiceList) {
            this.richMediaServiceList = richMediaServiceList;
        }
    }

    private String macAddr;
    private String ipcUid;
    private String deviceName;
    /**
     * Defaults to the string "H264"; EIPCType.getType() returns the same strings, so device types
     * are compared as plain strings.
     */
    private String deviceType = EIPCType.H264.type();
    private String ip;
    private int ipPort;
    private int ipMediaPort;
    private String ivid;
    private String oemCode;
    /**
     * Credentials start as empty strings, not null, so they can be read before any are set.
     */
    private String username = "";
    private String password = "";
    private int migratedStatus;
    private String migratedUid;

    /**
     * SDK session handle; 0 means none, and checkHandle() calls the SDK only while it is above 0.
     */
    private int handlerNO;
    /**
     * Last state stored by checkHandle(); it is 0 when there was no handle to check and after
     * release().
     */
    private int checkHandle;
    /**
     * Set by callers apart from checkHandle(); release() puts it back to false.
     */
    private boolean isConnected;
    private boolean online;
    private boolean hotSpotDevice;
    private boolean newIOTPlatform;
    private int streamType;
    /**
     * A camera counts as the user's own until setPermission() says otherwise.
     */
    private ECameraPermission permission = ECameraPermission.ADMIN;
    private ESharedType shareType;
    private EAlexaState alexaState;
    private ScheduleSleepConfig scheduleSleepConfig;

    private ProductAllInfo productAllInfo;
    private DevInfo deviceInfo;
    private IvyTSLMode ivyTSLMode;
    private int isSupportEpt;
    private int isSupportHdr;
    private int supportFaceAi;
    private int supportRichMedia;
    private int supportStore;
    /**
     * Starts empty and is replaced whole by setSupportSmartSwitches().
     */
    private List<SmartSwitch> supportSmartSwitches = new ArrayList<>();
    /**
     * Final and made once, so getDetectConfig() never returns null; callers change its two configs
     * in place.
     */
    private final DetectConfig detectConfig = new DetectConfig();
    /**
     * Null until setPresets() is called, unlike the lists that start empty.
     */
    private List<PresetInfo> presets;
    /**
     * Stays UNKNOW until a firmware check sets another state.
     */
    private EFirmwareVersion firmwareState = EFirmwareVersion.UNKNOW;
    private boolean isFirmwareUpgrading;

    /**
     * Starts as an empty grant so its lists can be read at once; setActiveGrant() may replace it,
     * with null too.
     */
    private ActiveGrant activeGrant = new ActiveGrant();
    private boolean intelligentCloudService;
    private boolean supportSmartFreeCloudService;
    private int freeCloudSwitch;
    private int firstClick;
    private int interval;
    private boolean debug;
    /**
     * -1 until a debug status is set, so it differs from any status stored later that is 0 or
     * above.
     */
    private int debugStatus = -1;

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getIpcUid() {
        return ipcUid;
    }

    public void setIpcUid(String ipcUid) {
        this.ipcUid = ipcUid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getIpPort() {
        return ipPort;
    }

    public void setIpPort(int ipPort) {
        this.ipPort = ipPort;
    }

    public int getIpMediaPort() {
        return ipMediaPort;
    }

    public void setIpMediaPort(int ipMediaPort) {
        this.ipMediaPort = ipMediaPort;
    }

    public String getIvid() {
        return ivid;
    }

    public void setIvid(String ivid) {
        this.ivid = ivid;
    }

    public String getOemCode() {
        return oemCode;
    }

    public void setOemCode(String oemCode) {
        this.oemCode = oemCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getMigratedStatus() {
        return migratedStatus;
    }

    public void setMigratedStatus(int migratedStatus) {
        this.migratedStatus = migratedStatus;
    }

    public String getMigratedUid() {
        return migratedUid;
    }

    /**
     * The camera moved to a new UID: later logins use it.
     */
    public void setMigratedUid(String migratedUid) {
        this.migratedUid = migratedUid;
        // Null or empty keeps ipcUid as it was: setMigratedUid("") leaves the old UID, while
        // setMigratedUid("B2") makes getIpcUid() return "B2".
        if (migratedUid != null && !migratedUid.isEmpty()) {
            this.ipcUid = migratedUid;
        }
    }

    public int getHandlerNO() {
        return handlerNO;
    }

    public void setHandlerNO(int handlerNO) {
        this.handlerNO = handlerNO;
    }

    /**
     * Reads the session state of the handle from the SDK (2 = connected) and keeps it for
     * getCheckHandle(); true when connected.
     */
    public boolean checkHandle() {
        // With handlerNO 0 the stored state is 0 and the result is false, without an SDK call.
        // With handlerNO 5 and an SDK answer of 2 it returns true. Any other answer, such as 1,
        // returns false but is still kept for getCheckHandle().
        checkHandle = handlerNO > 0 ? EllaRaJNI.CheckHandle(handlerNO) : 0;
        return checkHandle == 2;
    }

    /**
     * The session state read by the last checkHandle(); 2 = connected.
     */
    public int getCheckHandle() {
        return checkHandle;
    }

    public boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Logs in to the device and waits for it; for worker threads.
     */
    public void login() {
        // A new CameraCommandsImpl is made on each call and passed this camera; the second
        // argument is null.
        new CameraCommandsImpl().login(this, null);
    }

    /**
     * Ends the SDK session of this camera.
     */
    public void release() {
        // The handle is released before it is zeroed; swapping these lines would pass 0 to
        // releaseHandle().
        new CameraCommandsImpl().releaseHandle(handlerNO, null);
        // Once zeroed, checkHandle() skips the SDK and reports false until a new handle is set.
        handlerNO = 0;
        checkHandle = 0;
        isConnected = false;
    }

    public boolean isHotSpotDevice() {
        return hotSpotDevice;
    }

    public void setHotSpotDevice(boolean hotSpotDevice) {
        this.hotSpotDevice = hotSpotDevice;
    }

    public boolean isNewIOTPlatform() {
        return newIOTPlatform;
    }

    public void setNewIOTPlatform(boolean newIOTPlatform) {
        this.newIOTPlatform = newIOTPlatform;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public ECameraPermission getPermission() {
        return permission;
    }

    public void setPermission(ECameraPermission permission) {
        this.permission = permission;
    }

    public ESharedType getShareType() {
        return shareType;
    }

    public void setShareType(ESharedType shareType) {
        this.shareType = shareType;
    }

    public EAlexaState getAlexaState() {
        return alexaState;
    }

    public void setAlexaState(EAlexaState alexaState) {
        this.alexaState = alexaState;
    }

    public ScheduleSleepConfig getScheduleSleepConfig() {
        return scheduleSleepConfig;
    }

    public void setScheduleSleepConfig(ScheduleSleepConfig scheduleSleepConfig) {
        this.scheduleSleepConfig = scheduleSleepConfig;
    }

    public ProductAllInfo getProductAllInfo() {
        return productAllInfo;
    }

    public void setProductAllInfo(ProductAllInfo productAllInfo) {
        this.productAllInfo = productAllInfo;
    }

    public DevInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DevInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public IvyTSLMode getIvyTSLMode() {
        return ivyTSLMode;
    }

    public void setIvyTSLMode(IvyTSLMode ivyTSLMode) {
        this.ivyTSLMode = ivyTSLMode;
    }

    public int getIsSupportEpt() {
        return isSupportEpt;
    }

    public void setIsSupportEpt(int isSupportEpt) {
        this.isSupportEpt = isSupportEpt;
    }

    public int getIsSupportHdr() {
        return isSupportHdr;
    }

    public void setIsSupportHdr(int isSupportHdr) {
        this.isSupportHdr = isSupportHdr;
    }

    public int getSupportFaceAi() {
        return supportFaceAi;
    }

    public void setSupportFaceAi(int supportFaceAi) {
        this.supportFaceAi = supportFaceAi;
    }

    public int getSupportRichMedia() {
        return supportRichMedia;
    }

    public void setSupportRichMedia(int supportRichMedia) {
        this.supportRichMedia = supportRichMedia;
    }

    public int getSupportStore() {
        return supportStore;
    }

    public void setSupportStore(int supportStore) {
        this.supportStore = supportStore;
    }

    public List<SmartSwitch> getSupportSmartSwitches() {
        return supportSmartSwitches;
    }

    public void setSupportSmartSwitches(List<SmartSwitch> supportSmartSwitches) {
        this.supportSmartSwitches = supportSmartSwitches;
    }

    public DetectConfig getDetectConfig() {
        return detectConfig;
    }

    public List<PresetInfo> getPresets() {
        return presets;
    }

    public void setPresets(ArrayList<PresetInfo> presets) {
        this.presets = presets;
    }

    public EFirmwareVersion getFirmwareState() {
        return firmwareState;
    }

    public void setFirmwareState(EFirmwareVersion firmwareState) {
        this.firmwareState = firmwareState;
    }

    public boolean getIsFirmwareUpgrading() {
        return isFirmwareUpgrading;
    }

    public void setIsFirmwareUpgrading(boolean isFirmwareUpgrading) {
        this.isFirmwareUpgrading = isFirmwareUpgrading;
    }

    public ActiveGrant getActiveGrant() {
        return activeGrant;
    }

    public void setActiveGrant(ActiveGrant activeGrant) {
        this.activeGrant = activeGrant;
    }

    public boolean isIntelligentCloudService() {
        return intelligentCloudService;
    }

    public void setIntelligentCloudService(boolean intelligentCloudService) {
        this.intelligentCloudService = intelligentCloudService;
    }

    public boolean isSupportSmartFreeCloudService() {
        return supportSmartFreeCloudService;
    }

    public void setSupportSmartFreeCloudService(boolean supportSmartFreeCloudService) {
        this.supportSmartFreeCloudService = supportSmartFreeCloudService;
    }

    public int getFreeCloudSwitch() {
        return freeCloudSwitch;
    }

    public void setFreeCloudSwitch(int freeCloudSwitch) {
        this.freeCloudSwitch = freeCloudSwitch;
    }

    public int getFirstClick() {
        return firstClick;
    }

    public void setFirstClick(int firstClick) {
        this.firstClick = firstClick;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * The alarm push interval, in seconds.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getDebugStatus() {
        return debugStatus;
    }

    public void setDebugStatus(int debugStatus) {
        this.debugStatus = debugStatus;
    }

    @Override
    public int compareTo(Camera other) {
        // A null name sorts as the empty string, so unnamed cameras come first.
        String a = deviceName == null ? "" : deviceName;
        String b = other.deviceName == null ? "" : other.deviceName;
        // Case is ignored, so "garage" and "Garage" compare as 0; a stable sort such as
        // Collections.sort keeps such cameras in their incoming order.
        return a.compareToIgnoreCase(b);
    }
}
