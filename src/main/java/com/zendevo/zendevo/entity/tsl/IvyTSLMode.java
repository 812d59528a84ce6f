/*
 * Holds only the device id, which is null until set.
 */
package com.zendevo.zendevo.entity.tsl;

/**
 * Thing model of a camera on the new IoT platform; the device id names it there.
 */
public class IvyTSLMode {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
