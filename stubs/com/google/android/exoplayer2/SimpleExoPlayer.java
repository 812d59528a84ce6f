/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer and its Builder: a plain player over the platform's MediaPlayer.
 * Listener calls come on the main looper: STATE_BUFFERING while preparing, STATE_READY when ready,
 * STATE_ENDED at the end, STATE_IDLE after stop; a source that cannot be opened gives an error of type
 * TYPE_SOURCE with an IOException cause.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;
    private boolean playWhenReady;
    private boolean prepared;
    private int state = STATE_IDLE;
    private float volume = 1.0f;
    private float speed = 1.0f;

    SimpleExoPlayer() {
    }

    /** Adds an event listener. */
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Prepares the media source; playback starts when ready if playWhenReady is set. */
    public void prepare(ProgressiveMediaSource mediaSource) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        prepared = false;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.setVolume(volume, volume);
            applySpeed();
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        if (display != null) {
            mediaPlayer.setDisplay(display);
        }
        setState(STATE_BUFFERING);
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", mediaSource.dataSourceFactory.userAgent);
            mediaPlayer.setDataSource(mediaSource.dataSourceFactory.context, mediaSource.uri, headers);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    /** Sets playWhenReady: plays a prepared source or pauses it. Listeners hear of a change only. */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        // Listeners hear of the change only while a prepared source is ready, whereas the real
        // ExoPlayer reports every playWhenReady change along with the current state.
        if (mediaPlayer != null && prepared && state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
            notifyState();
        }
    }

    public void seekTo(long positionMs) {
        // A seek before preparing is dropped here, while the real ExoPlayer keeps the position and
        // starts from it once the source is ready.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** Stops playback; the player goes idle until the next prepare. */
    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        state = STATE_IDLE;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, STATE_IDLE);
        }
    }

    /** Releases the player. */
    public void release() {
        releasePlayer();
        listeners.clear();
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        // This gives 0 while nothing is prepared, where the real ExoPlayer returns C.TIME_UNSET.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Playback speed. */
    public void setPlaybackParameters(PlaybackParameters parameters) {
        // Pitch is ignored here, unlike ExoPlayer, which applies both speed and pitch.
        speed = parameters.speed;
        applySpeed();
    }

    /** Volume from 0 to 1. */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** The surface of the PlayerView showing this player, or null. */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private void applySpeed() {
        // Below API 23 the speed is ignored here, while ExoPlayer changes speed on every API
        // level.
        if (mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= 23) {
            try {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (IllegalStateException | IllegalArgumentException ignored) {
                // Speed is not adjustable for this source; it plays at normal speed.
            }
        }
    }

    private void setState(int newState) {
        state = newState;
        notifyState();
    }

    private void notifyState() {
        final boolean pwr = playWhenReady;
        final int s = state;
        handler.post(() -> {
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(pwr, s);
            }
        });
    }

    private void fail(IOException cause) {
        releasePlayer();
        state = STATE_IDLE;
        final ExoPlaybackException error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, cause);
        handler.post(() -> {
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(error);
            }
        });
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the track selector; the plain player plays the source's own tracks. */
        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
