/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: ExoPlaybackException; a is its type, 0 for a source (I/O) error.
 */
package b.f.a.a;

public class b0 extends Exception {
    public final int a;

    public b0(int type, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.a = type;
    }
}
