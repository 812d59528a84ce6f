/*
 * Stores the four login fields given to the constructor; no method here changes or returns them.
 */
package com.zendevo.zendevo.entity;

/**
 * Login of a camera reached over its own Wi-Fi hotspot, kept on the phone as JSON.
 */
public class HotSpotDevice {
    private String user;
    private String pwd;
    private String uid;
    private String mac;

    public HotSpotDevice(String user, String pwd, String uid, String mac) {
        this.user = user;
        this.pwd = pwd;
        this.uid = uid;
        this.mac = mac;
    }
}
