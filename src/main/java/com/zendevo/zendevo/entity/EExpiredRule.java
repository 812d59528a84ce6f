/*
 * Ties each reminder step to a day count that value() returns.
 */
package com.zendevo.zendevo.entity;

/**
 * When the cloud-service expiry reminder shows: 6, 2 or 0 days before the end, or after it
 * (EXPIRE). DEFAULT means no reminder is due.
 */
public enum EExpiredRule {
    /**
     * -2 and -1 lie below every real day count, so they can never be mistaken for the 0, 2 or 6
     * day steps.
     */
    DEFAULT(-2),
    SIX(6),
    TWO(2),
    ZERO(0),
    EXPIRE(-1);

    private final int value;

    EExpiredRule(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
