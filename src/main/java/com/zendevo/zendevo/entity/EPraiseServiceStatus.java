/*
 * Ties each answer to the fixed int that value() returns, so the cloud's number is compared with
 * value() and not with the ordinal.
 */
package com.zendevo.zendevo.entity;

/**
 * The user's answer to the rate-us prompt as the cloud reports it in "userOperation".
 */
public enum EPraiseServiceStatus {
    /** The prompt was not shown yet. */
    UNPOPPED(0);

    private final int value;

    EPraiseServiceStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
