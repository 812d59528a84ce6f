/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: the default (empty) bodies of Player.EventListener's methods.
 */
package b.f.a.a;

import b.f.a.a.m1.d0;
import b.f.a.a.o1.h;

public final class q0 {
    private q0() {
    }

    public static void a(r0.a_2 listener, boolean isPlaying) {
    }

    public static void b(r0.a_2 listener, boolean isLoading) {
    }

    public static void c(r0.a_2 listener, o0 playbackParameters) {
    }

    public static void d(r0.a_2 listener, int reason) {
    }

    public static void f(r0.a_2 listener, int reason) {
    }

    public static void g(r0.a_2 listener, int repeatMode) {
    }

    public static void h(r0.a_2 listener) {
    }

    public static void i(r0.a_2 listener, boolean shuffleModeEnabled) {
    }

    public static void j(r0.a_2 listener, b1 timeline, int reason) {
    }

    public static void k(r0.a_2 listener, b1 timeline, Object manifest, int reason) {
    }

    public static void l(r0.a_2 listener, d0 trackGroups, h trackSelections) {
    }
}
