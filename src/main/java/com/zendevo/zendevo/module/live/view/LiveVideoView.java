/*
 * Callbacks that a live-video screen implements for connection state, speed, volume, snapshots and
 * saved frames, base-station info, audio data and lifecycle events.
 */
package com.zendevo.zendevo.module.live.view;

import android.graphics.Bitmap;

import com.zendevo.zendevo.entity.basestation.BaseStation;

public interface LiveVideoView {

    void setConnectState(int state);

    void setSpeed(int speed);

    void setVolume(int volume);

    void showSnapshot(Bitmap bitmap);

    void saveSnapshot(String path, Bitmap bitmap);

    void saveFrame(String path, byte[] data, int width, int height);

    void updateBaseStation(BaseStation baseStation);

    void showTitle(String title);

    void showStatus(String status);

    void onRetry();

    void onAudioData(byte[] data, int length);

    void onRecordStart();

    void showName(String name);

    void showBaseStation(BaseStation baseStation);

    void onFinish();

    void onStop();

    void onStart();

    void onPause();

    void onResume();

    void onReset();

    /**
     * Void like its CloudView and NvrView namesakes, so one implementing class serves all of them
     * with one method.
     */
    void getCurrNetFlowSpeed();
}
