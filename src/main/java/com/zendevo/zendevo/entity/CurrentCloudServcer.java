/*
 * Pairs a camera's cloud-service status with the activity code of an offer. It is Serializable so
 * it can travel between screens.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A cloud service of one camera as the cloud lists it: its status and, for an offer, the activity
 * code that activates it. Passed between screens as an Intent extra.
 */
public class CurrentCloudServcer implements Serializable {
    /**
     * Starts as NO_SERVER, so an object that was never filled in reads as having no service.
     */
    private ECloudServiceStatus status = ECloudServiceStatus.NO_SERVER;
    /**
     * Null unless an offer supplies one.
     */
    private String activityCode;

    public ECloudServiceStatus getStatus() {
        return status;
    }

    public void setStatus(ECloudServiceStatus status) {
        this.status = status;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }
}
