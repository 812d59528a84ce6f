/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: Player, and its EventListener (a_2).
 */
package b.f.a.a;

import b.f.a.a.m1.d0;
import b.f.a.a.o1.h;

public interface r0 {

    /** Player events. z: playWhenReady and state (1 idle, 2 buffering, 3 ready, 4 ended); j: error. */
    interface a_2 {
        void z(boolean playWhenReady, int playbackState);

        void j(b0 error);

        void e(boolean isLoading);

        void n(b1 timeline, int reason);

        void C(b1 timeline, Object manifest, int reason);

        void K(d0 trackGroups, h trackSelections);

        void Q(boolean isPlaying);

        void c(o0 playbackParameters);

        void d(int reason);

        void f(int reason);

        void l();

        void onRepeatModeChanged(int repeatMode);

        void v(boolean shuffleModeEnabled);
    }
}
