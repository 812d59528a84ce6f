/*
 * enqueue hands each task to a single daemon worker, so tasks run one at a time in the order
 * queued. run connects, streams the body into the local file and posts the listener's events to
 * the main looper. Every event goes through the same Handler, so the listener sees them in the
 * order they were posted.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one after another on a background thread and reports each to its listener on
 * the main thread.
 */
public class Downloader {

    /**
     * Daemon, so a pending or running download never keeps the process from exiting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Downloader");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Queues the task; tag names the kind of download. */
    public void enqueue(final DownloadTask task, String tag) {
        executor.execute(() -> run(task));
    }

    private void run(final DownloadTask task) {
        mainHandler.post(task.listener::onStart);
        InputStream in;
        long total;
        try {
            URLConnection connection = new URL(task.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode performs the request; any HTTP status of 400 or above becomes
            // ERROR_CONNECT before anything is written.
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                error(task, DownloadTask.ERROR_CONNECT);
                return;
            }
            in = connection.getInputStream();
            // -1 when the server sends no length, and progress is then never reported.
            total = connection.getContentLengthLong();
        } catch (IOException e) {
            error(task, DownloadTask.ERROR_CONNECT);
            return;
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(task.localPath)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // E.g. 4096 of 16384 bytes gives 0.25; every buffer read posts one event.
                    final float progress = (float) done / total;
                    mainHandler.post(() -> task.listener.onProgress(progress));
                }
            }
        } catch (IOException e) {
            // Covers both read and write failures, including a localPath that can't be opened, in
            // which case the input stream is still closed.
            error(task, DownloadTask.ERROR_INTERRUPTED);
            return;
        }
        mainHandler.post(task.listener::onComplete);
    }

    private void error(final DownloadTask task, final int errorCode) {
        mainHandler.post(() -> task.listener.onError(errorCode));
    }
}
