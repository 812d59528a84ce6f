/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: TrackSelectionArray (passed to listeners, never read).
 */
package b.f.a.a.o1;

public class h {
}
