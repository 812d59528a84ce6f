/*
 * Plain holder; nothing here ties pointCnt to the length of pointName.
 */
package com.ellara.sdk.ipc;

/**
 * The PTZ preset points of a camera, and the device's result code for the preset command.
 */
public class ResetPointList {
    public int pointCnt;
    public String[] pointName;
    public int result;
}
