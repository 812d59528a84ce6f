/*
 * Two public ints with no range checks, kept as read.
 */
package com.ellara.sdk.ipc;

/**
 * Scheduled sleep of a camera (read from the device's JSON): state 0 asleep, 1 awake.
 */
public class ScheduleSleepConfig {
    public int state;
    public int mode;
}
