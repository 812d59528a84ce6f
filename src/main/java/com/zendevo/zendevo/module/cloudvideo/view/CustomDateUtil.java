/*
 * A stateless static helper; the private constructor keeps it from being instantiated.
 */
package com.zendevo.zendevo.module.cloudvideo.view;

import com.zendevo.zendevo.entity.CustomDateCalendar;

import java.util.Calendar;

/**
 * Days of the recordings calendar.
 */
public final class CustomDateUtil {

    private CustomDateUtil() {
    }

    /** Today, with month counted from 1. */
    public static CustomDateCalendar getToday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January reads 0 and becomes 1. The date follows the
        // device's default time zone.
        return new CustomDateCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
