/*
 * The name is fixed at construction, while the value can change in place.
 */
package com.zendevo.zendevo.entity;

/**
 * A cloud smart-detection switch of a camera: its name and its value (1 on, 0 off).
 */
public class SmartSwitch {

    private String switchName;
    private int switchValue;

    public SmartSwitch(String switchName, int switchValue) {
        this.switchName = switchName;
        this.switchValue = switchValue;
    }

    public String getSwitchName() {
        return switchName;
    }

    public int getSwitchValue() {
        return switchValue;
    }

    /**
     * Stores any int; the 1 or 0 meaning is not checked here.
     */
    public void setSwitchValue(int switchValue) {
        this.switchValue = switchValue;
    }
}
