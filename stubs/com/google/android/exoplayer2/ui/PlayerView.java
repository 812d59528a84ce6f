/*
 * Stand-in for ExoPlayer 2's PlayerView: a FrameLayout holding a SurfaceView that the plain
 * MediaPlayer-based player (b.f.a.a.a1) draws into, with a shutter colour behind it.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import b.f.a.a.a1;
import b.f.a.a.r0;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private r0 player;

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(r0 player) {
        if (this.player instanceof a1) {
            ((a1) this.player).setDisplay(null);
        }
        this.player = player;
        if (player instanceof a1) {
            ((a1) player).setDisplay(surfaceView.getHolder());
        }
    }

    public void setShutterBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
