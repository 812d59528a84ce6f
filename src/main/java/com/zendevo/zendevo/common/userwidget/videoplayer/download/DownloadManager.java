/*
 * getInstance creates the instance lazily under the class lock, so every caller shares one
 * Downloader and with it one worker thread and one queue.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

/**
 * The app's one downloader.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final Downloader downloader = new Downloader();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public Downloader getDownloader() {
        return downloader;
    }
}
