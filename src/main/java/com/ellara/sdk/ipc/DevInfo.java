/*
 * Plain holder of three version strings; getLatestFirmwareUrl sends all three.
 */
package com.ellara.sdk.ipc;

/**
 * What a camera tells about itself: product name and firmware and hardware versions.
 */
public class DevInfo {
    public String productName;
    public String firmwareVer;
    public String hardwareVer;
}
