/*
 * An interface only; on error the device's answer and its code both reach the caller, while a
 * timeout passes nothing.
 */
package com.zendevo.zendevo.core.command;

/**
 * Outcome of one device command, called on the main thread: onSuccess with the command's result,
 * onError with what the device answered and its result code, onTimeout when it did not answer.
 */
public interface CommandCallback {
    void onSuccess(Object result);

    void onError(Object result, int errorCode);

    void onTimeout();
}
