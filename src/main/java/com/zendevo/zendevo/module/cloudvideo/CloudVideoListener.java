/*
 * Callback contract through which a recorded-video player reports playback progress and state
 * changes to its screen, one method per event.
 */
package com.zendevo.zendevo.module.cloudvideo;

/**
 * Playback events of a recorded video: position and duration in ms once a second while playing,
 * then buffering, prepared, completion, error and pause.
 */
public interface CloudVideoListener {
    void onProgress(int position, int duration);

    void onBuffering();

    void onPrepared();

    void onCompletion();

    void onError();

    void onPause();
}
