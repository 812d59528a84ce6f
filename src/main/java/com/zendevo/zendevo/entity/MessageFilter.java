/*
 * Immutable triple set in the constructor; the interval is stored as given, with no check that it
 * is positive.
 */
package com.zendevo.zendevo.entity;

/**
 * The cloud's alarm-message filter of one device: at most one alarm push per interval (seconds).
 */
public class MessageFilter {

    private String macAddr;
    /**
     * Seconds between alarm pushes, returned unchanged by getInterval.
     */
    private int interval;
    private String oemCode;

    public MessageFilter(String macAddr, int interval, String oemCode) {
        this.macAddr = macAddr;
        this.interval = interval;
        this.oemCode = oemCode;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getInterval() {
        return interval;
    }

    public String getOemCode() {
        return oemCode;
    }
}
