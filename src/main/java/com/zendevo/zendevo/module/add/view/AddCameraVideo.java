/*
 * Wraps VideoView for the add-camera guide video. startPlay and stop map to the platform playback
 * calls, and release follows stopPlayback with suspend. A finger lift flips the activity's
 * requested orientation. The hosting screen then calls setViewLandscape and later setViewPortrait,
 * in that order, because the landscape call saves the height that the portrait call restores.
 * setActivity must run before any tap can turn the screen.
 */
package com.zendevo.zendevo.module.add.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Guide video of the add-camera flow. A tap turns the screen to landscape (full screen) and back;
 * the screen then calls setViewLandscape / setViewPortrait, which resize the video and tell the
 * full-screen listener.
 */
public class AddCameraVideo extends VideoView {

    /**
     * Used only by onTouchEvent; while it is null, taps are swallowed and have no effect.
     */
    private Activity activity;
    private FullScreenListener fullScreenListener;
    /**
     * The layout height saved by setViewLandscape. It is 0 until that first call, and 0 makes
     * setViewPortrait keep the current height.
     */
    private int portraitHeight;

    public interface FullScreenListener {
        void onFullScreen();

        void onExitFullScreen();
    }

    public AddCameraVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnClickFullScreen(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public void startPlay() {
        start();
    }

    public void stop() {
        stopPlayback();
    }

    public void release() {
        stopPlayback();
        suspend();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on the lift, so one tap toggles once. Any requested orientation other than
        // landscape, such as unspecified or portrait, leads to landscape; only landscape leads
        // back to portrait.
        if (event.getAction() == MotionEvent.ACTION_UP && activity != null) {
            boolean landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view until ACTION_UP. Because super is not called, VideoView's own touch handling never
        // runs.
        return true;
    }

    public void setViewLandscape(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Saved before it is overwritten. Example: a 200 px portrait height is stored, the view
        // then fills its parent, and a later setViewPortrait puts 200 back.
        portraitHeight = params.height;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreen();
        }
    }

    public void setViewPortrait(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (portraitHeight != 0) {
            params.height = portraitHeight;
        }
        // Applied even when no height was restored, so a layout pass happens either way and the
        // listener still gets onExitFullScreen.
        setLayoutParams(params);
        if (fullScreenListener != null) {
            fullScreenListener.onExitFullScreen();
        }
    }
}
