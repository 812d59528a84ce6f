/*
 * Names the IoT device kinds; the extra carries the ordinal, so reordering the constants changes
 * what a stored value means.
 */
package com.zendevo.zendevo.entity;

/**
 * Kind of IoT device, passed as its ordinal in the "iot_device_type" extra.
 */
public enum EIotDeviceType {
    TYPE_CAMERA,
    TYPE_RINGBELL
}
