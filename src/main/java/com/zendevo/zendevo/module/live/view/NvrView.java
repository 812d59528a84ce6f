/*
 * Callbacks that an NVR live screen implements for quality, channel, mode, status, snapshots, raw
 * FrameData and lifecycle events.
 */
package com.zendevo.zendevo.module.live.view;

import android.graphics.Bitmap;

import com.zendevo.zendevo.entity.nvr.NVR;
import com.ivyio.sdk.FrameData;

public interface NvrView {

    void setNvrQuality(int quality);

    void setNvrChannel(int channel);

    void setNvrMode(int mode);

    void showNvrName(String name);

    void showNvrStatus(String status);

    void showNvrMessage(String message);

    void showNvrSnapshot(Bitmap bitmap);

    void saveNvrSnapshot(String path, Bitmap bitmap);

    void saveNvrFrame(String path, byte[] data, int width, int height);

    void updateNvr(NVR nvr);

    void showNvr(NVR nvr);

    /**
     * Hands over SDK FrameData as is, leaving any conversion to the implementor.
     */
    void onFrame(FrameData frameData);

    void onNvrPause();

    void onNvrStart();

    void onNvrStop();

    void setNvrIndex(int index);

    void getCurrNetFlowSpeed();

    /**
     * Same signature as LiveVideoView.setConnectState, so a class implementing both needs only one
     * method.
     */
    void setConnectState(int state);
}
