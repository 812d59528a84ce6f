/*
 * Lazy singleton whose creation, check and clearing all lock the class.
 */
package com.zendevo.zendevo.manager.alarm;

/**
 * Holder of the alarm data cached while the app runs; created on first use and released on exit.
 */
public class AlarmCacheManager {

    private static AlarmCacheManager instance;

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized AlarmCacheManager getInstance() {
        if (instance == null) {
            instance = new AlarmCacheManager();
        }
        return instance;
    }

    /**
     * Clears the shared instance whichever instance it is called on; the next getInstance builds a
     * new one, and isInitialized checks for one without creating it.
     */
    public void release() {
        synchronized (AlarmCacheManager.class) {
            instance = null;
        }
    }
}
