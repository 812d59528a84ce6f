/*
 * Pulls the camera's audio for the handle and plays it. start spawns a daemon thread that loops on
 * EllaRaJNI.GetAudioData into a 1024-byte buffer and writes each successful read to the
 * AudioOutput. ownsOutput, fixed by the constructor that was used, decides whether stop also
 * releases the output.
 */
package com.zendevo.zendevo.module.live.presenter;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.IvyIoInteger;
import com.si.audio.media.javaimpl.VqeWrapper;

import stream.LiveStreamController;

/**
 * Live audio of a camera: while started, a thread reads the camera's audio for the handle and
 * plays it. With the VQE engine the session plays through an output of its own (released on stop);
 * otherwise through the shared AudioOutput, which its owner releases.
 */
public class LiveStreamSession {

    private final int handle;
    private final AudioOutput output;
    private final boolean ownsOutput;
    /**
     * Volatile: stop clears it on the caller's thread while the reader thread checks it on each
     * pass.
     */
    private volatile boolean running;
    private Thread thread;

    /**
     * controller: the stream the audio comes with, may be null (the handle is read directly).
     * audioEnabled: the controller already renders the audio; unused without a controller.
     */
    public LiveStreamSession(int handle, LiveStreamController controller, boolean audioEnabled, VqeWrapper vqeWrapper) {
        this.handle = handle;
        this.output = new AudioOutput();
        this.ownsOutput = true;
    }

    public LiveStreamSession(int handle, LiveStreamController controller, boolean audioEnabled, AudioOutput output) {
        this.handle = handle;
        this.output = output;
        this.ownsOutput = false;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            IvyIoInteger length = new IvyIoInteger(0);
            while (running) {
                // A zero return means data is ready and length holds its byte count; any other
                // return waits 10 ms before asking again.
                if (EllaRaJNI.GetAudioData(handle, buffer, length) == 0) {
                    output.write(buffer, length.intValue());
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // An interrupt from stop during the wait ends the thread at once.
                        return;
                    }
                }
            }
        }, "LiveStreamSession");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        // A shared output is left open for its owner to release.
        if (ownsOutput) {
            output.release();
        }
    }
}
