/*
 * Adds an id and a name to DeviceListItem; both start null and are set through setters.
 */
package com.zendevo.zendevo.entity;

import com.zendevo.zendevo.base.DeviceListItem;

/**
 * A smoke sensor of the user's account, kept in ActivityStack.smokeSensorList and shown in the
 * IoT list of the home screen.
 */
public class SmokeSensor extends DeviceListItem {

    /**
     * Null until setDeviceId; getDeviceId returns whatever was last set.
     */
    private String deviceId;
    private String name;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
