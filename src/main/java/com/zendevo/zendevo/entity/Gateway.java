/*
 * Keeps sensors in the order added; the list starts empty, is never replaced, and takes duplicates
 * and nulls as given.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A gateway with the sensors added to it.
 */
public class Gateway {

    private final List<GatewaySensor> subDevices = new ArrayList<>();

    public void addSubDevice(GatewaySensor sensor) {
        subDevices.add(sensor);
    }
}
