/*
 * Downloader posts onStart first, then any onProgress calls, then exactly one of onComplete or
 * onError, all through a main-looper Handler.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

/**
 * Events of one download, on the main thread: started, progress from 0 to 1, then completed,
 * cancelled or failed with a DownloadTask error code.
 */
public interface DownloadListener {
    void onProgress(float progress);

    void onError(int errorCode);

    void onCancel();

    void onComplete();

    void onStart();
}
