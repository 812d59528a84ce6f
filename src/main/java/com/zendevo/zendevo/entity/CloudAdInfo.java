/*
 * Holds one advert's data as fields the cloud data is copied into through setters; only the id,
 * picture address, link and display time can be read back. It is Serializable, so the object can
 * be passed whole, and Comparable, so a list of banners can be ordered by sort.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * An advert or campaign from the cloud (opening screen, home banner). Banners sort by their sort
 * value, lowest first.
 */
public class CloudAdInfo implements Serializable, Comparable<CloudAdInfo> {

    private String id;
    private String oemCode;
    private String activityName;
    private String activityCode;
    /**
     * The start and end times are kept as longs without any check here, so an end before the start
     * is stored as given.
     */
    private long startTime;
    private long endTime;
    private int status;
    private int activityType;
    private int syncPurchasePage;
    private String agreementProductNo;
    private long updateTime;
    private String location;
    private int landPageType;
    private String url;
    /**
     * Defaults to 0, so banners that were never given a sort value tie at 0 and sort before any
     * positive value.
     */
    private int sort;
    private int showTime;

    @Override
    public int compareTo(CloudAdInfo other) {
        // Integer.compare rather than subtraction, so extreme values cannot overflow to the wrong
        // sign; for example, sort 1 against sort 3 gives a negative result and the first banner
        // comes first.
        return Integer.compare(sort, other.sort);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOemCode(String oemCode) {
        this.oemCode = oemCode;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setSyncPurchasePage(int syncPurchasePage) {
        this.syncPurchasePage = syncPurchasePage;
    }

    public void setAgreementProductNo(String agreementProductNo) {
        this.agreementProductNo = agreementProductNo;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** The picture's address. */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLandPageType(int landPageType) {
        this.landPageType = landPageType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /** Seconds the opening-screen advert stays. */
    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
