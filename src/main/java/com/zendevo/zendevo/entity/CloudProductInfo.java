/*
 * Describes one purchasable cloud product. Prices build up one currency at a time through
 * addCurrency(), and the promotion fields describe an offer tied to one camera.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A cloud-service product on sale, with its prices per currency.
 */
public class CloudProductInfo implements Serializable {

    private String name;
    private String desc;
    private String serialNo;
    private String validDesc;
    private String recurring;
    /**
     * Kept as an int as received; nothing here limits it to 0 or 1.
     */
    private int defaultFlag;
    /**
     * Starts empty; getCurrencys() returns this same list, so a caller that edits it edits the
     * product.
     */
    private List<CurrencyInfo> currencys = new ArrayList<>();
    /** A promotion on the live screen: its window (epoch ms), code, flags ("1" = on) and camera. */
    private long startTime;
    private long endTime;
    private String activityCode;
    private String popupFlag;
    private String activityFlag;
    private String ipcMac;
    private String ipcName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getValidDesc() {
        return validDesc;
    }

    public void setValidDesc(String validDesc) {
        this.validDesc = validDesc;
    }

    public String getRecurring() {
        return recurring;
    }

    public void setRecurring(String recurring) {
        this.recurring = recurring;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public List<CurrencyInfo> getCurrencys() {
        return currencys;
    }

    /** Adds one currency's price. */
    public void addCurrency(CurrencyInfo currencyInfo) {
        currencys.add(currencyInfo);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getPopupFlag() {
        return popupFlag;
    }

    public String getActivityFlag() {
        return activityFlag;
    }

    public String getIpcMac() {
        return ipcMac;
    }

    public void setIpcName(String ipcName) {
        this.ipcName = ipcName;
    }
}
