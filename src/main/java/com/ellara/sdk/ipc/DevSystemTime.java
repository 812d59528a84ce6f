/*
 * Holds a device's system time settings as public fields and builds a daylight-saving rule from
 * JSON. setDSTTime reads four optional sub-objects, "dst_month", "dst_week", "dst_day" and
 * "dst_hour", each with optional "s" and "e" integers. It collects them into one DSTTime object
 * and stores it in dstTime.
 */
package com.ellara.sdk.ipc;

import com.zendevo.zendevo.entity.DSTTime;

import lib.json.JsonObject;

public class DevSystemTime {
    public int syncIPCTime;
    public String ntpServer;

    public int year;
    public int mon;
    public int day;
    public int hour;
    public int minute;
    public int sec;

    public int isDst;
    public int dst;

    public int timeZone;

    public int timeSource;

    public int dateFormat;

    public int dstCanWork;
    public int timeFormat;
    public int aheadOfTime;
    public DSTTime dstTime;

    /**
     * Returns without touching dstTime when systemtime is null. Otherwise dstTime is always
     * replaced by a new object, even when none of the four keys is present; in that case all its
     * parts stay unset.
     */
    public void setDSTTime(JsonObject systemtime) {
        if (systemtime == null) {
            return;
        }
        DSTTime dstTime = new DSTTime();
        if (!systemtime.isNull("dst_month")) {
            JsonObject dst_month = systemtime.getObject("dst_month");
            DSTTime.MonthBean monthBean = new DSTTime.MonthBean();
            // "e" and "s" are checked separately, so a sub-object holding only "s" yields a bean
            // whose e keeps its default.
            if (!dst_month.isNull("e"))
                monthBean.setE(dst_month.getInt("e"));
            if (!dst_month.isNull("s"))
                monthBean.setS(dst_month.getInt("s"));
            dstTime.setMonth(monthBean);
        }

        if (!systemtime.isNull("dst_week")) {
            JsonObject dst_week = systemtime.getObject("dst_week");
            DSTTime.WeekBean weekBean = new DSTTime.WeekBean();
            if (!dst_week.isNull("e"))
                weekBean.setE(dst_week.getInt("e"));
            if (!dst_week.isNull("s"))
                weekBean.setS(dst_week.getInt("s"));
            dstTime.setWeek(weekBean);
        }

        if (!systemtime.isNull("dst_day")) {
            JsonObject dst_day = systemtime.getObject("dst_day");
            DSTTime.DayBean dayBean = new DSTTime.DayBean();
            if (!dst_day.isNull("e"))
                dayBean.setE(dst_day.getInt("e"));
            if (!dst_day.isNull("s"))
                dayBean.setS(dst_day.getInt("s"));
            dstTime.setDay(dayBean);
        }

        if (!systemtime.isNull("dst_hour")) {
            JsonObject dst_hour = systemtime.getObject("dst_hour");
            DSTTime.HourBean hourBean = new DSTTime.HourBean();
            if (!dst_hour.isNull("e"))
                hourBean.setE(dst_hour.getInt("e"));
            if (!dst_hour.isNull("s"))
                hourBean.setS(dst_hour.getInt("s"));
            dstTime.setHour(hourBean);
        }
        // Assigned last, so if getObject or getInt throws partway through, the previous dstTime is
        // kept.
        this.dstTime = dstTime;
    }
}
