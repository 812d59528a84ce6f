/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: SimpleExoPlayer and its Builder (b_2).
 * Listener calls come on the main looper: state 2 while preparing, 3 when ready, 4 at the end,
 * 1 after stop; a source that cannot be opened gives an error of type 0 with an IOException cause.
 */
package b.f.a.a;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import b.f.a.a.m1.w;
import b.f.a.a.o1.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a1 implements r0 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<r0.a_2> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;
    private boolean playWhenReady;
    private boolean prepared;
    private int state = 1;
    private float volume = 1.0f;
    private float speed = 1.0f;

    a1() {
    }

    /** Adds an event listener. */
    public void q(r0.a_2 listener) {
        listeners.add(listener);
    }

    /** Prepares the media source; playback starts when ready if playWhenReady is set. */
    public void x0(w mediaSource) {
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
            setState(3);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(4));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        if (display != null) {
            mediaPlayer.setDisplay(display);
        }
        setState(2);
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", mediaSource.b.b);
            mediaPlayer.setDataSource(mediaSource.b.a, mediaSource.a, headers);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    /** Sets playWhenReady: plays a prepared source or pauses it. Listeners hear of a change only. */
    public void y(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared && state == 3) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
            notifyState();
        }
    }

    public void U(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** Stops playback; the player goes idle until the next x0. */
    public void V() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        state = 1;
        for (r0.a_2 listener : new ArrayList<>(listeners)) {
            listener.z(playWhenReady, 1);
        }
    }

    /** Releases the player. */
    public void z0() {
        releasePlayer();
        listeners.clear();
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Playback speed. */
    public void C0(o0 parameters) {
        speed = parameters.a;
        applySpeed();
    }

    /** Volume from 0 to 1. */
    public void G0(float volume) {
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
            for (r0.a_2 listener : new ArrayList<>(listeners)) {
                listener.z(pwr, s);
            }
        });
    }

    private void fail(IOException cause) {
        releasePlayer();
        state = 1;
        final b0 error = new b0(0, cause);
        handler.post(() -> {
            for (r0.a_2 listener : new ArrayList<>(listeners)) {
                listener.j(error);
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

    public static class b_2 {
        private final Context context;

        public b_2(Context context) {
            this.context = context;
        }

        /** Sets the track selector; the plain player plays the source's own tracks. */
        public b_2 c(c_2 trackSelector) {
            return this;
        }

        public a1 a() {
            return new a1();
        }
    }
}
