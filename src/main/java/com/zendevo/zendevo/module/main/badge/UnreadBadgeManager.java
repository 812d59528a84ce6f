/*
 * Holds cloud read-status lists until the main screen is active, then raises the tip dots on the
 * MainActivity. handleReadStatus applies a list at once when active, or stores it. setActive(true)
 * replays the stored one.
 */
package com.zendevo.zendevo.module.main.badge;

import com.zendevo.zendevo.MainActivity;

import java.util.List;

import lib.json.JsonObject;

/**
 * Turns the cloud's read status into the tip dots of the bottom bar: unread alarm messages mark
 * the alerts tab, unread system messages the mine tab. While the main screen is stopped the last
 * status waits and is applied when it becomes active again.
 */
public class UnreadBadgeManager {

    private final MainActivity activity;
    private boolean active = true;
    /**
     * Only the latest list waits; a second one arriving while inactive replaces the first.
     */
    private List pendingStatus;

    public UnreadBadgeManager(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each entry is a GetReadStatusRequest item: msgType "alarm" or "system" and its unread
     * count.
     */
    public void handleReadStatus(List readStatusList, MainActivity mainActivity) {
        if (!active) {
            pendingStatus = readStatusList;
            return;
        }
        for (Object item : readStatusList) {
            JsonObject status = (JsonObject) item;
            // Entries missing either field, or with an unread count of zero or below, raise no
            // dot.
            if (status.isNull("msgType") || status.isNull("unread") || status.getInt("unread") <= 0) {
                continue;
            }
            // Any msgType other than alarm or system is ignored.
            if ("alarm".equals(status.getString("msgType"))) {
                mainActivity.showAlertTip();
            } else if ("system".equals(status.getString("msgType"))) {
                mainActivity.showMineTip();
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active && pendingStatus != null) {
            List status = pendingStatus;
            // Cleared before the replay. Since active is already true, handleReadStatus applies
            // the list instead of storing it again.
            pendingStatus = null;
            // The replay uses the activity given to the constructor, not the one passed with the
            // original call.
            handleReadStatus(status, activity);
        }
    }
}
