/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: TrackGroupArray (passed to listeners, never read).
 */
package b.f.a.a.m1;

public class d0 {
}
