package com.zendevo.zendevo.entity;

/**
 * A cloud smart-detection switch of a camera: its name and its value (1 on, 0 off).
 */
public class SmartSwitch {

    private String switch_name;
    private int switch_value;

    public SmartSwitch(String switch_name, int switch_value) {
        this.switch_name = switch_name;
        this.switch_value = switch_value;
    }

    public String getSwitch_name() {
        return switch_name;
    }

    public int getSwitch_value() {
        return switch_value;
    }

    public void setSwitch_value(int switch_value) {
        this.switch_value = switch_value;
    }
}
