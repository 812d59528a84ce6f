/*
 * Wraps an ExoPlayer instance in a PlayerView and keeps a small integer playerState that decides
 * which control calls take effect. setVideoURI stores a URI and prepares it through a progressive
 * media source, so playback starts as soon as the player is ready. Player events first update
 * playerState and are then forwarded to one outside listener. Some errors are remapped before they
 * are forwarded. The constructor runs initPlayer, which must build the media source factory before
 * any URI is prepared. release drops the player, and only initPlayer builds a new one.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import com.google.android.exoplayer2.CaptionLanguage;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;

import com.zendevo.zendevo.core.log.Logger;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

public class VideoPlayer extends PlayerView
{

    /**
     * Set only by the two-argument constructor, before initPlayer reads it for the track selector,
     * the player builder and the data source factory.
     */
    private Context context;

    /**
     * Created in initPlayer and set to null by release; reload and setVideoURI expect it to be
     * non-null, while the other controls check for null themselves.
     */
    private SimpleExoPlayer player;

    private ProgressiveMediaSource.Factory mediaSourceFactory;

    /**
     * The last non-null URI given to setVideoURI; reload prepares this same URI again.
     */
    private Uri videoUri;

    /**
     * Codes used here: -1 after a forwarded error, 0 at start and after stop, 2 when idle, ended
     * or not set to play, 3 when playing, 4 after pause, 5 after a source error while playing. It
     * starts at 0, so the view counts as not ready until the first state event arrives.
     */
    private int playerState;

    /**
     * The single outside listener, which the presenter sets to itself; each call to
     * setOnEventListener replaces it. It receives state changes and some errors after playerState
     * has already been updated.
     */
    private Player.EventListener eventListener;



    /**
     * Delegates the view setup to the three-argument constructor, then takes focus and builds the
     * player; the context must be stored before initPlayer runs, because initPlayer reads it.
     */
    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        this.context = context;
        this.player = null;

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        initPlayer();
    }

    /**
     * Ready means a player exists and playerState is not -1, 0 or 1. For example, 2 right after an
     * idle event counts as ready, while 0 after stop does not.
     */
    private boolean isPlayerReady() {
        return ((this.player != null) && (this.playerState != -1) && (this.playerState != 0)
                && (this.playerState != 1));
    }

    /**
     * Depends on the mediaSourceFactory built at the end of initPlayer; with no URI set yet, it
     * does nothing.
     */
    private void prepareMediaSource()
    {
        if (this.videoUri != null) {
            ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(videoUri);

            player.prepare(mediaSource);
            player.setPlayWhenReady(true);// 设置当媒体加载准备完成后，就开始播放
        }
    }


    /**
     * Builds the track selector, the player, its listener and the media source factory, in that
     * order; the factory comes last, so prepareMediaSource works only after this method returns.
     */
    public void initPlayer()
    {
        DefaultTrackSelector.ParametersBuilder trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(this.context);
        // The captioning language is only applied from API level 21 on.
        if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            trackSelectorParameters.setPreferredTextLanguage(CaptionLanguage.get(this.context));
        }
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector.Parameters trackSelectionParameters = trackSelectorParameters.build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this.context, trackSelectionFactory);
        trackSelector.setParameters(trackSelectionParameters);

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this.context);
        builder.setTrackSelector(trackSelector);
        this.player = builder.build();

        // Keeps playerState in step with the player before forwarding, so an outside listener that
        // calls isPlaying or play from its callback sees the new state.
        this.player.addListener(new Player.EventListener()
        {
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
            {
                Logger.info("", "onPlayerStateChanged. playWhenReady:" + playWhenReady + ",player state:" + playbackState);
                // For each player state the last assignment is the one that stays: 3 while buffering
                // or ready with playWhenReady set, otherwise 2. Any other code leaves playerState
                // unchanged.
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        VideoPlayer.this.playerState = 0;
                        VideoPlayer.this.playerState = 2;
                        break;
                    case Player.STATE_BUFFERING:
                        VideoPlayer.this.playerState = 0;
                        VideoPlayer.this.playerState = 5;
                        VideoPlayer.this.playerState = 0;
                        VideoPlayer.this.playerState = playWhenReady ? 3 : 2;
                        break;
                    case Player.STATE_READY:
                        VideoPlayer.this.playerState = playWhenReady ? 3 : 2;
                        break;
                    case Player.STATE_ENDED:
                        VideoPlayer.this.playerState = 5;
                        VideoPlayer.this.playerState = 0;
                        VideoPlayer.this.playerState = 2;
                }
                if (VideoPlayer.this.eventListener != null)
                    VideoPlayer.this.eventListener.onPlayerStateChanged(playWhenReady, playbackState);
            }

            public void onPlayerError(ExoPlaybackException error)
            {
                Logger.info("", "onPlayerError:" + error.getMessage());

                // An error caused by an IOException is forwarded as an error whatever its type;
                // this check comes first, so a source error caused by I/O takes this branch and
                // not the next one.
                if ((error.getCause() instanceof IOException)) {
                    VideoPlayer.this.playerState = -1;
                    if (VideoPlayer.this.eventListener != null)
                        VideoPlayer.this.eventListener.onPlayerError(error);
                } else if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    // A source error only changes state 3: it becomes 5, and the listener gets
                    // onPlayerStateChanged(false, STATE_ENDED), which the presenter treats as
                    // completion. In any other state this error is not forwarded.
                    if (3 == VideoPlayer.this.playerState) {
                        VideoPlayer.this.playerState = 5;

                        if (VideoPlayer.this.eventListener != null)
                            VideoPlayer.this.eventListener.onPlayerStateChanged(false, Player.STATE_ENDED);
                    }
                } else {
                    VideoPlayer.this.playerState = -1;

                    if (VideoPlayer.this.eventListener != null)
                        VideoPlayer.this.eventListener.onPlayerError(error);
                }
            }

            // The remaining callbacks keep the listener's default bodies and are never forwarded.
            public void onLoadingChanged(boolean isLoading)
            {
                Player.EventListener.super.onLoadingChanged(isLoading);
            }

            public void onTimelineChanged(Timeline timeline, int reason)
            {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            public void onTimelineChanged(Timeline timeline, Object manifest, int reason)
            {
                Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
            }

            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
            {
                Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
            }

            public void onIsPlayingChanged(boolean isPlaying)
            {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
            }

            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
            {
                Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
            }

            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason)
            {
                Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
            }

            public void onPositionDiscontinuity(int reason)
            {
                Player.EventListener.super.onPositionDiscontinuity(reason);
            }

            public void onSeekProcessed()
            {
                Player.EventListener.super.onSeekProcessed();
            }

            public void onRepeatModeChanged(int repeatMode)
            {
                Player.EventListener.super.onRepeatModeChanged(repeatMode);
            }

            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
            {
                Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
            }
        });
        // Attaching the player to this view lets PlayerView render its output and drive its
        // controls.
        setPlayer(this.player);
        setShutterBackgroundColor(Color.TRANSPARENT);

        // DefaultDataSourceFactory serves both file and network URIs, which lets the presenter
        // play a cached local copy or a remote URL through the same factory.
        DefaultDataSourceFactory dataSource = new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, "ExoPlayerInfo"));
        mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSource, new DefaultExtractorsFactory());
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
        // Only a playing view in state 3 can pause; state 4 makes isPlaying return false, so a
        // second pause does nothing.
        if ((isPlayerReady()) && (3 == this.playerState)) {
            this.player.setPlayWhenReady(false);//暂停
            this.playerState = 4;
        }
    }

    public void release() {
        // After this, every null-checked method becomes a no-op; nothing here builds a new player,
        // only initPlayer does.
        if (this.player != null) {
            this.player.release();//停止并且释放资源
            this.player = null;
        }
    }

    public void reload()
    {
        prepareMediaSource();
    }

    /**
     * Acts only while isPlayerReady holds; otherwise the request is dropped, not queued.
     */
    public void seekTo(int msec) {
        if (isPlayerReady()) {
            this.player.seekTo(msec);
        }
    }

    public void play()
    {
        // Sets state 3 from any ready state, including 2, 4 and 5, without waiting for the player
        // to confirm it.
        if (isPlayerReady()) {
            this.player.setPlayWhenReady(true);//播放
            this.playerState = 3;
        }
    }

    public void stop()
    {
        // State 0 makes isPlayerReady false, so play, pause, seekTo and the getters are ignored or
        // return defaults until a state event assigns another value.
        if (this.player != null) {
            this.player.stop();//停止
            this.playerState = 0;
        }
    }

    public int getCurrentPosition() {
        // Returns 0 when not ready; otherwise the long position is narrowed to int.
        return isPlayerReady() ? (int) this.player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // Returns -1 when not ready or while the duration is unknown (a negative value), unlike
        // getCurrentPosition, which returns 0.
        return isPlayerReady() && this.player.getDuration() >= 0 ? (int) this.player.getDuration() : -1;
    }

    /**
     * Only the speed follows the given value; the pitch stays 1.0. For example, 2.0 passes (2.0, 1.0).
     */
    public void setDoubleSpeedValue(float doubleSpeedValue)
    {
        if (this.player != null)
            this.player.setPlaybackParameters(new PlaybackParameters(doubleSpeedValue, 1.0F));
    }

    public void setMute(boolean muted)
    {
        if (this.player != null) {
            // Volume 0 mutes and 1 is full; no other level is ever set here.
            if (muted)
                this.player.setVolume(0.0F);
            else
                this.player.setVolume(1.0F);
        }
    }

    public void setOnEventListener(Player.EventListener listener) {
        this.eventListener = listener;
    }

    public void setVideoURI(Uri uri)
    {
        // A null URI keeps the previous one, so setVideoURI(null) prepares the last video again;
        // if no URI was ever set, nothing is prepared.
        if (uri != null) {
            this.videoUri = uri;
        }
        prepareMediaSource();
        // Layout and redraw are requested even when nothing was prepared.
        requestLayout();
        invalidate();
    }

    /**
     * Only calls the PlayerView constructor; unlike the two-argument one, it stores no context and
     * builds no player.
     */
    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
