/*
 * Blocking helper for request tests. send wraps a Request with a new CloudCall as its callback and
 * queues it with RequestManager. It then pumps the Robolectric main looper until onSuccess or
 * onFailure sets done, or until the timeout passes. The public fields keep the outcome for
 * assertions. Only onSuccess sets success, so after a failure it stays false while errorCode and
 * message are filled.
 */
package com.zendevo.zendevo.request;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;

/**
 * Test helper: sends a request through RequestManager as the app does and runs the main looper
 * until its callback came (or 5 s passed).
 */
public final class CloudCall implements RequestCallback {

    public boolean done;
    public boolean success;
    public Object data;
    public int errorCode;
    public String message;

    public static CloudCall send(Request request) {
        CloudCall call = new CloudCall();
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(call, request).build());
        return call.await();
    }

    public CloudCall await() {
        return await(5000);
    }

    /** Runs the main looper until the callback came or ms passed. */
    public CloudCall await(int ms) {
        long end = System.currentTimeMillis() + ms;
        // await returns after the timeout even if no callback came, so callers that care must
        // check done. The 5 ms sleep between idles gives background work time to post its result
        // to the looper.
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is turned into an unchecked exception, so the test fails instead of
                // running on without the callback.
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    @Override
    public void onSuccess(Request request, Object data) {
        done = true;
        success = true;
        this.data = data;
    }

    @Override
    public void onFailure(Request request, int errorCode, String message) {
        done = true;
        this.errorCode = errorCode;
        this.message = message;
    }
}
