/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: PlaybackParameters (speed and pitch).
 */
package b.f.a.a;

public class o0 {
    public final float a;
    public final float b;

    public o0(float speed, float pitch) {
        this.a = speed;
        this.b = pitch;
    }
}
