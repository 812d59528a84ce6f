/*
 * Face detection settings held as public ints, on/off flags included; being Serializable, a whole
 * config can be written into a Bundle or Intent.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Face detection settings of a camera; sensitivity 60, 65 and 70 are low, medium and high.
 */
public class FaceDetectConfig implements Serializable {
    public int isEnable;
    public int isTrackEnable;
    public int sensitivity;
    public int linkage;
    public int snapInterval;
    public int triggerInterval;
    public int reserve;
    public int activeState;
}
