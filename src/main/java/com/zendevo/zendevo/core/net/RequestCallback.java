package com.zendevo.zendevo.core.net;

/**
 * Result of a cloud request, called on the main thread.
 */
public interface RequestCallback {

    /** The reply carried no error code; data is what the request's parseResponse returned. */
    void onSuccess(Request request, Object data);

    /** The reply's error code and message, or a negative code when the server could not be read. */
    void onFailure(Request request, int errorCode, String message);
}
