/*
 * Immutable holder whose package-private fields Downloader reads on its worker thread; localPath
 * goes to FileOutputStream, which creates or truncates that file, and the listener receives the
 * ERROR_ codes below.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

/**
 * One file to download from url to localPath, with the listener that hears about it.
 */
public class DownloadTask {

    /** The server could not be reached or refused the file; nothing useful was written. */
    public static final int ERROR_CONNECT = 100;

    /** The transfer broke off; the part written so far stays in place. */
    public static final int ERROR_INTERRUPTED = 101;

    /**
     * Set once in the constructor and only read afterwards, so the worker thread sees the values
     * given here.
     */
    final String url;
    final String localPath;
    final DownloadListener listener;

    public DownloadTask(String url, String localPath, DownloadListener listener) {
        this.url = url;
        this.localPath = localPath;
        this.listener = listener;
    }
}
