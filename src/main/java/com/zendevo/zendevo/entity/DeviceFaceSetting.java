/*
 * Holds a face-recognition sensitivity level that is fixed once the object is made.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * The cloud face-recognition sensitivity of a device: level 1 high, 2 middle, 3 low.
 */
public class DeviceFaceSetting implements Serializable {

    private int level;

    /**
     * The level is not checked, so a value outside 1 to 3 is kept as given; there is no setter to
     * change it later.
     */
    public DeviceFaceSetting(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
