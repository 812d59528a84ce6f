/*
 * The caller runs this on its own thread. It can set or swap the session number and the Handler
 * from other threads while the loop is running, because both are read fresh on every pass. The
 * loop drains events without pausing while they keep coming, and sleeps POLL_MS between empty
 * polls. It ends on stop() or on an interrupt.
 */
package com.zendevo.zendevo.service;

import android.os.Handler;
import android.os.Message;

import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;

/**
 * The device event poller of the live screens: run on its own thread, it asks the SDK for the
 * events of one camera session and posts each to the handler as a Message whose what is the
 * event type and whose obj is the event's JSON text, until stop().
 */
public class StreamService implements Runnable {

    /**
     * The wait in milliseconds after a poll that delivered nothing.
     */
    private static final long POLL_MS = 100;

    /**
     * volatile so that values set from the UI thread are seen by the polling thread on its next
     * pass.
     */
    private volatile int handlerNO;
    private volatile Handler handler;
    private volatile boolean running;

    public void setHandlerNO(int handlerNO) {
        this.handlerNO = handlerNO;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        // running is set to true here, so stop() only takes effect once run() has begun.
        running = true;
        IvyIoInteger type = new IvyIoInteger(0);
        while (running) {
            // A handlerNO of 0 or less means there is no session yet, so the loop skips the SDK
            // and sleeps.
            String event = handlerNO > 0 ? IvyIoSdkJni.getEvent(handlerNO, type) : null;
            // The field is read once, so the null check and the send use the same Handler even if
            // setHandler runs in between.
            Handler target = handler;
            if (event != null && target != null) {
                // getEvent fills type alongside the text, and that value becomes Message.what.
                target.sendMessage(Message.obtain(target, type.intValue(), event));
                // After an event the loop polls again at once, so a burst of events is drained
                // without 100 ms gaps.
                continue;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the thread the same way stop() does.
                return;
            }
        }
    }
}
