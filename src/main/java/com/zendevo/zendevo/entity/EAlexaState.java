/*
 * Turns the sleep state a device reports into an enum value.
 */
package com.zendevo.zendevo.entity;

/**
 * Sleep state of a camera as the device reports it: 0 asleep, 1 awake.
 */
public enum EAlexaState {
    SLEEP,
    WAKE;

    public static EAlexaState fromValue(int state) {
        // Only 0 means asleep; any other value, such as -1 or 2, maps to WAKE.
        return state == 0 ? SLEEP : WAKE;
    }
}
