/*
 * Holds only the broadcast action string that other screens send to end the camera Wi-Fi link
 * set-up.
 */
package com.zendevo.zendevo.module.add.service;

/**
 * Wi-Fi link set-up for a new camera. Screens that leave the set-up broadcast ACTION_STOP.
 */
public class EZLinkService {

    public static final String ACTION_STOP = "com.zendevo.zendevo.module.add.service.EZLinkService.ACTION_STOP";
}
