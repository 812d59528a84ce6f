package com.ivyio.sdk;

/**
 * Stand-in for the camera SDK's (IvyIO) int holder, an out-parameter the SDK writes.
 */
public class IvyIoInteger {
    public int value;

    public IvyIoInteger(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
