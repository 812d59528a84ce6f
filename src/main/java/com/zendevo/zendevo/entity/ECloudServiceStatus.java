/*
 * Turns the cloud's numeric service status into one of three states.
 */
package com.zendevo.zendevo.entity;

/**
 * State of a camera's cloud service as the cloud reports it: none, a free service on offer, or a
 * paid one in use.
 */
public enum ECloudServiceStatus {
    NO_SERVER,
    FREE_SERVICE,
    PAID_SERVICE;

    /** The cloud's status code: 0 none, 1 free offer, 2 paid; anything else counts as none. */
    public static ECloudServiceStatus fromValue(int value) {
        // For example, 2 gives PAID_SERVICE, while 3 or -1 falls to the default and gives
        // NO_SERVER, the same as 0.
        switch (value) {
            case 1:
                return FREE_SERVICE;
            case 2:
                return PAID_SERVICE;
            default:
                return NO_SERVER;
        }
    }
}
