/*
 * Each constant carries a fixed int that stays the same if the constants are reordered; here it
 * happens to equal the ordinal.
 */
package com.zendevo.zendevo.entity.basestation;

/**
 * Kind of device a screen is opened for; the value travels in Intent extras.
 */
public enum EDeviceType {
    CAMERA(0),
    BASE_STATION(1);

    private final int value;

    EDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
