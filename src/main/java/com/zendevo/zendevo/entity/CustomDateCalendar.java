/*
 * Stores a calendar day as three public ints that nothing checks, so any values given to the
 * constructor are kept as they are.
 */
package com.zendevo.zendevo.entity;

/**
 * One day of the cloud-video calendar.
 */
public class CustomDateCalendar {
    public int year;
    public int month;
    public int day;

    public CustomDateCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
