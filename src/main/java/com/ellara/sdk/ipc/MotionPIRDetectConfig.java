/*
 * Three public int fields; the on/off flags are ints, not booleans.
 */
package com.ellara.sdk.ipc;

/**
 * PIR (body heat) detection settings of a battery camera; sensitivity 0 to 4.
 */
public class MotionPIRDetectConfig {
    public int isPirEnable;
    public int isHumanFilter;
    public int sensitivity;
}
