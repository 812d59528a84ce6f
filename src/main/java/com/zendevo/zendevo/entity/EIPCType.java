/*
 * Maps a discovered device's node type to its video kind. getType() returns the kind's string
 * rather than the enum, matching the strings that Camera stores.
 */
package com.zendevo.zendevo.entity;

/**
 * Video kind of a device, from the node type that LAN discovery reports. MJ is the older MJPEG
 * camera, which cannot record locally; every other node type is an H.264 device.
 */
public enum EIPCType {
    H264("H264"),
    MJ("MJ");

    private final String type;

    EIPCType(String type) {
        this.type = type;
    }

    public String type() {
        return type;
    }

    public static String getType(int nodeType) {
        // Only node type 1 is MJ; for example, 0 or 2 gives "H264".
        return nodeType == 1 ? MJ.type : H264.type;
    }
}
