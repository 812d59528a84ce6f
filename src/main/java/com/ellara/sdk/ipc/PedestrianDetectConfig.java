/*
 * Human detection settings as public ints with no range checks; Serializable, so a config can be
 * put in a Bundle.
 */
package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * Human (pedestrian) detection settings of a camera.
 */
public class PedestrianDetectConfig implements Serializable {
    public int isEnable;
    public int isTrackEnable;
    public int linkage;
    public int sensitivity;
    public int snapInterval;
    public int triggerInterval;
}
