/*
 * Keeps one lazily created instance, and isInitialized reports whether it exists without creating
 * one. release clears it under the same class lock that the static synchronized methods use, so
 * the next getInstance builds a fresh one.
 */
package com.zendevo.zendevo.core.session;

/**
 * Holder of the app's device sessions; created on first use and released on exit.
 */
public class SessionManager {

    private static SessionManager instance;

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void release() {
        synchronized (SessionManager.class) {
            instance = null;
        }
    }
}
