/*
 * Serializable holder of an NVR's identity and address; uid, MAC and name can be read back, and
 * the other fields can only be set.
 */
package com.zendevo.zendevo.entity.nvr;

import java.io.Serializable;

/**
 * A network video recorder of the user's.
 */
public class NVR implements Serializable {

    private String uid;
    private String macAddr;
    private String deviceName;
    private String ip;
    /**
     * 0 until setIpPort; no range check.
     */
    private int ipPort;
    private String deviceType;
    /** How the NVR is being added: 8 found on the LAN, 3 scanned. */
    private int addNvrType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpPort(int ipPort) {
        this.ipPort = ipPort;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Stores any int; values other than 8 and 3 are kept without any check.
     */
    public void setAddNvrType(int addNvrType) {
        this.addNvrType = addNvrType;
    }
}
