/*
 * Adds three refusals, reported before any transfer begins, to the DownloadListener events, so a
 * screen can tell the storage, space and busy cases apart from transfer errors.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

/**
 * What the screen hears about downloading the video it plays: refused (no path -1, no storage, no
 * space, already downloading), started, progress from 0 to 1, then completed, cancelled or failed
 * with a DownloadTask error code.
 */
public interface DownloadCallback {
    void onError(int errorCode);

    void onStorageUnavailable();

    void onNoSpace();

    void onBusy();

    void onProgress(float progress);

    void onCancel();

    void onComplete();

    void onStart();
}
