/*
 * Serializable holder of a station's connection fields; only uid and deviceCount can be read back.
 */
package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * A camera base station of the user's.
 */
public class BaseStation implements Serializable {

    private String uid;
    private String macAddr;
    private String deviceName;
    private String ip;
    /**
     * 0 until setPort; no range check.
     */
    private int port;
    private String ddns;
    /**
     * Has no setter, so it stays 0 unless filled by deserialization or reflection.
     */
    private int deviceCount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    /** How many cameras are paired with the station. */
    public int getDeviceCount() {
        return deviceCount;
    }
}
