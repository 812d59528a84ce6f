package com.zendevo.zendevo.common.userwidget.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;

import b.f.a.a.a1;
import b.f.a.a.b0;
import b.f.a.a.b1;
import b.f.a.a.i1.f_2;
import b.f.a.a.m1.d0;
import b.f.a.a.m1.w;
import b.f.a.a.o0;
import b.f.a.a.o1.c_2;
import b.f.a.a.o1.h;
import b.f.a.a.p1.i0;
import b.f.a.a.q0;
import b.f.a.a.r0;
import b.f.a.a.v;

import com.zendevo.zendevo.core.log.Logger;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.s;

import java.io.IOException;

/**
 * View that owns one player and tracks its own playerState. Most controls do nothing unless
 * isPlayerReady holds.
 */
public class VideoPlayer extends PlayerView
{

    private Context context;

    private a1 player;

    private w.a_2 mediaSourceFactory;

    private Uri videoUri;

    private int playerState;

    private r0.a_2 eventListener;



    /**
     * Runs the three-argument constructor first, then sets context. initPlayer reads context, so
     * it has to stay the last step.
     */
    public VideoPlayer(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);

        this.context = paramContext;
        this.player = null;

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        initPlayer();
    }

    /**
     * Ready means a player exists and playerState is not -1, 0 or 1. This class only ever assigns
     * -1, 0, 2, 3, 4 and 5.
     */
    private boolean isPlayerReady() {
        return ((this.player != null) && (this.playerState != -1) && (this.playerState != 0)
                && (this.playerState != 1));
    }

    /**
     * Does nothing until a Uri has been set. A new media source is built on every call, so reload
     * starts from a fresh source for the same Uri.
     */
    private void prepareMediaSource()
    {
        if (this.videoUri != null) {
            w mediaSource = mediaSourceFactory.a(videoUri);

            player.x0(mediaSource);
            player.y(true);// 设置当媒体加载准备完成后，就开始播放
        }
    }


    public void initPlayer()
    {
        c_2.d_2 trackSelectorParameters = new c_2.d_2(this.context);
        // i0.a is compared with API level 21. The v.a(context) setting is only applied from that
        // level on.
        if (i0.a >= 21) {
            trackSelectorParameters.g(v.a(this.context));
        }
        b.f.a.a.o1.a_2.d_2 bandwidthMeter = new b.f.a.a.o1.a_2.d_2();
        c_2.c_3 trackSelectionParameters = trackSelectorParameters.a();
        c_2 trackSelector = new c_2(this.context, bandwidthMeter);
        trackSelector.I(trackSelectionParameters);

        a1.b_2 builder = new a1.b_2(this.context);
        builder.c(trackSelector);
        this.player = builder.a();

        // Every event is handled here before eventListener sees it, so playerState is already
        // updated when the outside listener runs.
        this.player.q(new r0.a_2()
        {
            public void z(boolean paramAnonymousBoolean, int paramAnonymousInt)
            {
                Logger.info("", "onPlayerStateChanged. playWhenReady:" + paramAnonymousBoolean + ",player state:" + paramAnonymousInt);
                // For codes 1 to 4 the last assignment is the one that stays: 3 while buffering or
                // ready with playWhenReady set, otherwise 2. Any other code leaves playerState
                // unchanged.
                switch (paramAnonymousInt) {
                    case 1:
                        VideoPlayer.this.playerState = 0;
                        VideoPlayer.this.playerState = 2;
                        break;
                    case 2:
                        VideoPlayer.this.playerState = 0;
                        VideoPlayer.this.playerState = 5;
                        VideoPlayer.this.playerState = 0;
                        VideoPlayer.this.playerState = paramAnonymousBoolean ? 3 : 2;
                        break;
                    case 3:
                        VideoPlayer.this.playerState = paramAnonymousBoolean ? 3 : 2;
                        break;
                    case 4:
                        VideoPlayer.this.playerState = 5;
                        VideoPlayer.this.playerState = 0;
                        VideoPlayer.this.playerState = 2;
                }
                if (VideoPlayer.this.eventListener != null)
                    VideoPlayer.this.eventListener.z(paramAnonymousBoolean, paramAnonymousInt);
            }

            public void j(b0 paramAnonymousb0)
            {
                Logger.info("", "onPlayerError:" + paramAnonymousb0.getMessage());

                // An IOException cause marks the player failed (-1) and forwards the error.
                if ((paramAnonymousb0.getCause() instanceof IOException)) {
                    VideoPlayer.this.playerState = -1;
                    if (VideoPlayer.this.eventListener != null)
                        VideoPlayer.this.eventListener.j(paramAnonymousb0);
                } else if (paramAnonymousb0.a == 0) {
                    // With field a equal to 0, only state 3 changes: it becomes 5, and the
                    // listener gets z(false, 4), the code the presenter treats as completion. In
                    // any other state this error is not forwarded.
                    if (3 == VideoPlayer.this.playerState) {
                        VideoPlayer.this.playerState = 5;

                        if (VideoPlayer.this.eventListener != null)
                            VideoPlayer.this.eventListener.z(false, 4);
                    }
                } else {
                    // Every other error also marks -1 and is forwarded.
                    VideoPlayer.this.playerState = -1;

                    if (VideoPlayer.this.eventListener != null)
                        VideoPlayer.this.eventListener.j(paramAnonymousb0);
                }
            }

            // The remaining callbacks go to the q0 helpers and are never forwarded.
            public void e(boolean paramAnonymousBoolean)
            {
                q0.b(this, paramAnonymousBoolean);
            }

            public void n(b1 paramAnonymousb1, int paramAnonymousInt)
            {
                q0.j(this, paramAnonymousb1, paramAnonymousInt);
            }

            public void C(b1 paramAnonymousb1, Object paramAnonymousObject, int paramAnonymousInt)
            {
                q0.k(this, paramAnonymousb1, paramAnonymousObject, paramAnonymousInt);
            }

            public void K(d0 paramAnonymousd0, h paramAnonymoush)
            {
                q0.l(this, paramAnonymousd0, paramAnonymoush);
            }

            public void Q(boolean paramAnonymousBoolean)
            {
                q0.a(this, paramAnonymousBoolean);
            }

            public void c(o0 paramAnonymouso0)
            {
                q0.c(this, paramAnonymouso0);
            }

            public void d(int paramAnonymousInt)
            {
                q0.d(this, paramAnonymousInt);
            }

            public void f(int paramAnonymousInt)
            {
                q0.f(this, paramAnonymousInt);
            }

            public void l()
            {
                q0.h(this);
            }

            public void onRepeatModeChanged(int paramAnonymousInt)
            {
                q0.g(this, paramAnonymousInt);
            }

            public void v(boolean paramAnonymousBoolean)
            {
                q0.i(this, paramAnonymousBoolean);
            }
        });
        setPlayer(this.player);
        setShutterBackgroundColor(Color.TRANSPARENT);

        // One factory is built here and serves every later setVideoURI and reload.
        s dataSource = new s(this.context, i0.W(this.context, "ExoPlayerInfo"));
        mediaSourceFactory = new w.a_2(dataSource, new f_2());
    }

    public boolean isPlaying() {
        boolean result = false;
        if (isPlayerReady()) {
            // play() sets state 3, and so does a buffering or ready event with playWhenReady set.
            result = 3 == this.playerState;
        }
        return result;
    }

    public void pause()
    {
        // Only moves state 3 to 4. Pausing in any other state does nothing.
        if ((isPlayerReady()) && (3 == this.playerState)) {
            this.player.y(false);//暂停
            this.playerState = 4;
        }
    }

    public void release() {
        if (this.player != null) {
            this.player.z0();//停止并且释放资源
            this.player = null;
        }
    }

    public void reload()
    {
        prepareMediaSource();
    }

    public void seekTo(int msec) {
        if (isPlayerReady()) {
            this.player.U(msec);
        }
    }

    public void play()
    {
        if (isPlayerReady()) {
            this.player.y(true);//播放
            this.playerState = 3;
        }
    }

    public void stop()
    {
        if (this.player != null) {
            this.player.V();//停止
            // State 0 makes isPlayerReady false, so play, pause, seekTo and the getters do nothing
            // until a state callback sets playerState again.
            this.playerState = 0;
        }
    }

    public int getCurrentPosition() {
        // The long position is cast to int, so values past Integer.MAX_VALUE milliseconds (about
        // 24.8 days) wrap.
        return isPlayerReady() ? (int) this.player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // Returns -1 when not ready or while the duration is unknown (a negative value), unlike
        // getCurrentPosition, which returns 0.
        return isPlayerReady() && this.player.getDuration() >= 0 ? (int) this.player.getDuration() : -1;
    }

    /**
     * Only the first o0 argument follows the given value. For example, 2.0 passes (2.0, 1.0).
     */
    public void setDoubleSpeedValue(float doubleSpeedValue)
    {
        if (this.player != null)
            this.player.C0(new o0(doubleSpeedValue, 1.0F));
    }

    public void setMute(boolean muted)
    {
        if (this.player != null) {
            // Sends 0.0 when muted and 1.0 otherwise. No other level is kept.
            if (muted)
                this.player.G0(0.0F);
            else
                this.player.G0(1.0F);
        }
    }

    public void setOnEventListener(r0.a_2 listener) {
        this.eventListener = listener;
    }

    public void setVideoURI(Uri paramUri)
    {
        // A null Uri keeps the previous one, so passing null reloads the last video.
        if (paramUri != null) {
            this.videoUri = paramUri;
        }
        prepareMediaSource();
        requestLayout();
        invalidate();
    }

    public VideoPlayer(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr) {
        super(paramContext, paramAttributeSet, defStyleAttr);
    }
}
