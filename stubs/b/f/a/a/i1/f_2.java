/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: DefaultExtractorsFactory (MediaPlayer reads the container itself).
 */
package b.f.a.a.i1;

public class f_2 {
    public f_2() {
    }
}
