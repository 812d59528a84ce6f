/*
 * Sends the phone's microphone to a camera. start spawns a daemon thread that records 640-byte
 * chunks, passes each one to EllaRaJNI.SendTalkData with the handle and, at most every 200 ms,
 * posts the chunk's peak level to the listener on the main thread. stop clears the running flag
 * and interrupts the thread, which then leaves its loop and releases the recorder. Of the
 * constructor arguments, only the handle is kept.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.si.audio.media.javaimpl.VqeWrapper;

import stream.LiveStreamController;

/**
 * Talk to a camera: while started, a thread records the microphone (8 kHz 16-bit mono PCM), sends
 * it to the camera for the handle and reports the voice level (0 to 100) about five times a
 * second on the main thread.
 */
public class LiveSecondarySession {

    /** The voice level of the talk, 0 to 100. */
    public interface SessionListener {
        void onStatusChanged(int status);
    }

    private static final int SAMPLE_RATE = 8000;

    private final int handle;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SessionListener listener;
    /**
     * Volatile because stop writes it on the caller's thread while the talk thread reads it on
     * every pass.
     */
    private volatile boolean running;
    private Thread thread;

    /**
     * controller: the stream the talk belongs to, may be null. audioEnabled and vqeWrapper belong
     * to the speaker side of the call, which this session does not touch.
     */
    public LiveSecondarySession(int handle, LiveStreamController controller, boolean audioEnabled, VqeWrapper vqeWrapper) {
        this.handle = handle;
    }

    /** As the VQE constructor; output is the speaker side of the call. */
    public LiveSecondarySession(int handle, LiveStreamController controller, boolean audioEnabled, AudioOutput output) {
        this.handle = handle;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    /** Starts talking; muted records nothing and sends nothing. Calling it while running does nothing. */
    public synchronized void start(boolean muted) {
        // A muted start returns before anything is set, so it also leaves a talk that is already
        // running untouched.
        if (running || muted) {
            return;
        }
        running = true;
        thread = new Thread(this::talk, "LiveSecondarySession");
        // Daemon, so an unfinished talk thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void talk() {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 640);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        byte[] buffer = new byte[640];
        long lastReport = 0;
        try {
            recorder.startRecording();
            while (running) {
                int read = recorder.read(buffer, 0, buffer.length);
                // Nothing read: wait 20 ms rather than spin; an interrupt during the wait ends the
                // talk.
                if (read <= 0) {
                    Thread.sleep(20);
                    continue;
                }
                EllaRaJNI.SendTalkData(handle, buffer, read);
                long now = System.currentTimeMillis();
                // lastReport starts at 0, so the first chunk is always reported; after that at
                // most one level goes out per 200 ms.
                if (now - lastReport >= 200) {
                    lastReport = now;
                    report(level(buffer, read));
                }
            }
        } catch (InterruptedException | IllegalStateException e) {
            // Stopped, or the microphone could not be opened: the talk ends.
        } finally {
            recorder.release();
        }
    }

    /** Peak of the 16-bit little-endian samples as 0 to 100. */
    private static int level(byte[] data, int length) {
        int peak = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Joins a little-endian byte pair into a signed sample, e.g. bytes 0x00 and 0x40 give
            // 16384, which the return turns into 16384*100/32768 = 50; the short cast comes before
            // abs, so -32768 becomes 32768 and reports 100.
            peak = Math.max(peak, Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8))));
        }
        return peak * 100 / 32768;
    }

    private void report(final int level) {
        // Posted to the main looper so the listener runs on the UI thread; the listener is read
        // when the post runs, so one set after the post still gets the level.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStatusChanged(level);
            }
        });
    }
}
