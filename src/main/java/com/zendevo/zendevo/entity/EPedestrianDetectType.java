/*
 * Holds no value field, so only its name or ordinal can identify a mode outside the code.
 */
package com.zendevo.zendevo.entity;

/**
 * How a camera detects people: not at all, on the device, or by the cloud's OML service.
 */
public enum EPedestrianDetectType {
    NONE,
    DEVICE,
    OML
}
