/*
 * Holds the expiry data of one camera's cloud service, matched to the camera by its MAC address.
 */
package com.zendevo.zendevo.entity;

/**
 * When a camera's cloud service ends: the expiry time (epoch ms) and the days left, which turn
 * negative once it has expired.
 */
public class CloudServiceExpiredInfo {
    private String ipcMac;
    private long expireTime;
    /**
     * A long that is stored as given; nothing here recomputes it from expireTime.
     */
    private long leftDays;

    public String getIpcMac() {
        return ipcMac;
    }

    public void setIpcMac(String ipcMac) {
        this.ipcMac = ipcMac;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getLeftDays() {
        return leftDays;
    }

    public void setLeftDays(long leftDays) {
        this.leftDays = leftDays;
    }
}
