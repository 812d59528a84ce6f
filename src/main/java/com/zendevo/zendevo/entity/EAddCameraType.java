/*
 * Lists the kinds of device the add flow handles.
 */
package com.zendevo.zendevo.entity;

/**
 * Kind of device being added; screens pass it on as its ordinal in the "add_camera_type" extra.
 * TYPE_IPC comes first so its ordinal equals EIotDeviceType.TYPE_CAMERA's.
 */
public enum EAddCameraType {
    /**
     * Only the position of each constant travels between screens, so inserting or reordering
     * constants changes what a value that was already passed means; new kinds belong at the end.
     */
    TYPE_IPC,
    TYPE_IPC_R5,
    TYPE_DOORBELL,
    TYPE_FLOODLIGHT,
    TYPE_SPOTLIGHT,
    TYPE_RINGBELL,
    TYPE_HMY_INDOOR_IPC,
    TYPE_HMY_OUTDOOR_IPC,
    TYPE_HMY_BULLET_IPC,
    TYPE_HMY_SOLAR_IPC
}
