/*
 * Holds a sensor's fields as they are set one by one; only ivid can be read back.
 */
package com.zendevo.zendevo.entity;

import android.content.Context;

import com.xvimtech.XvimSmart.R;

/**
 * A sensor attached to a gateway, as the cloud returns it when the sensor is added.
 */
public class GatewaySensor {

    private String deviceName;
    private int deviceType;
    private String ivid;
    private String imei;

    /** Name of the sensor's kind, shown before "added successfully". */
    public String getDeviceTypeName(Context context) {
        // Returns the same resource string for every sensor, whatever deviceType holds.
        return context.getString(R.string.s_my_sensor);
    }

    public String getIvid() {
        return ivid;
    }

    public void setIvid(String ivid) {
        this.ivid = ivid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
