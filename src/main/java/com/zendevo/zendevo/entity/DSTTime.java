/*
 * Holds one daylight-saving rule as four parts, each a start and end pair. Every part has its own
 * empty subclass of Part, so the types stay distinct while sharing the same two fields. All four
 * parts are null until their setters run.
 */
package com.zendevo.zendevo.entity;

/**
 * Daylight-saving period of a camera's clock: start (s) and end (e) month, week, day and hour.
 */
public class DSTTime {
    private MonthBean month;
    private WeekBean week;
    private DayBean day;
    private HourBean hour;

    public void setMonth(MonthBean month) {
        this.month = month;
    }

    public void setWeek(WeekBean week) {
        this.week = week;
    }

    public void setDay(DayBean day) {
        this.day = day;
    }

    public void setHour(HourBean hour) {
        this.hour = hour;
    }

    /** Start and end of one part of the period. */
    public static class Part {
        /**
         * Both fields default to 0 until set.
         */
        private int s;
        private int e;

        public void setS(int s) {
            this.s = s;
        }

        public void setE(int e) {
            this.e = e;
        }
    }

    public static class MonthBean extends Part {
    }

    public static class WeekBean extends Part {
    }

    public static class DayBean extends Part {
    }

    public static class HourBean extends Part {
    }
}
