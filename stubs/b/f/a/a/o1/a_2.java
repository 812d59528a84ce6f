/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: AdaptiveTrackSelection; d_2 is its Factory.
 */
package b.f.a.a.o1;

public class a_2 {
    public static class d_2 {
        public d_2() {
        }
    }
}
