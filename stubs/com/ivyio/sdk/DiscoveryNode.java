package com.ivyio.sdk;

/**
 * Stand-in for the camera SDK's (IvyIO) LAN search result: one device found on the LAN.
 * type: 0 or 1000 camera, 1004 doorbell, 2 NVR, 1001 NVR, 1002 base station, 1005 IoT device;
 * state 1 = usable.
 */
public class DiscoveryNode {
    public String mac;
    public String ip;
    public String uid;
    public String name;
    public String dns;
    public int port;
    public int type;
    public int state;
}
