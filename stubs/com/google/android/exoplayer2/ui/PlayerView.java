/*
 * Stand-in for ExoPlayer 2's PlayerView: a FrameLayout holding a SurfaceView that the plain
 * MediaPlayer-based player (SimpleExoPlayer) draws into, with a shutter colour behind it.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private Player player;

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) this.player).setDisplay(null);
        }
        this.player = player;
        if (player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) player).setDisplay(surfaceView.getHolder());
        }
    }

    public void setShutterBackgroundColor(int color) {
        // This colours the whole view here, whereas ExoPlayer's PlayerView colours a separate
        // shutter view that covers the video until the first frame.
        setBackgroundColor(color);
    }
}
