/*
 * Keeps one boolean per message key in private shared preferences, which are fetched from the
 * application context on every call.
 */
package com.zendevo.zendevo.core.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendevo.zendevo.ZendevoApplication;

/**
 * Read marks of system messages, kept on the phone so a message the user opened stays read when
 * the cloud list is fetched again.
 */
public class MessageStore {

    private static final MessageStore INSTANCE = new MessageStore();

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ZendevoApplication.getAppContext().getSharedPreferences("message_store", Context.MODE_PRIVATE);
    }

    public void markRead(String key) {
        // apply writes to disk in the background. This class only ever sets marks and never clears
        // them.
        preferences().edit().putBoolean(key, true).apply();
    }

    public boolean isRead(String key) {
        // A key that was never marked reads as false.
        return preferences().getBoolean(key, false);
    }
}
