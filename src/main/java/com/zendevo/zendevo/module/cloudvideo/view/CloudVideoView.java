/*
 * The outer interface has no methods of its own and only scopes the nested listener. That listener
 * is a separate type from the top-level CloudVideoListener in the cloudvideo package, despite the
 * shared name.
 */
package com.zendevo.zendevo.module.cloudvideo.view;

import com.zendevo.zendevo.entity.CustomDateCalendar;

/**
 * The recordings calendar of the cloud-video screen.
 */
public interface CloudVideoView {

    /** A day picked in the calendar (with its position), or the calendar moved to another day. */
    interface CloudVideoListener {
        void onDateSelected(CustomDateCalendar dateCalendar, int position);

        void onDateChanged(CustomDateCalendar dateCalendar);
    }
}
