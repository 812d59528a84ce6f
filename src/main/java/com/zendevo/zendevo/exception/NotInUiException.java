/*
 * A checked exception, so every caller of a throwing command must catch it or declare it.
 */
package com.zendevo.zendevo.exception;

/**
 * Thrown by a device command that must be started from the main (UI) thread when it is not.
 */
public class NotInUiException extends Exception {
    public NotInUiException(String message) {
        super(message);
    }
}
