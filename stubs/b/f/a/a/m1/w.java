/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: ProgressiveMediaSource (one file or URL) and its Factory (a_2).
 */
package b.f.a.a.m1;

import android.net.Uri;

import b.f.a.a.i1.f_2;

import com.google.android.exoplayer2.upstream.s;

public class w {
    public final Uri a;
    public final s b;

    w(Uri uri, s dataSourceFactory) {
        this.a = uri;
        this.b = dataSourceFactory;
    }

    public static class a_2 {
        private final s dataSourceFactory;

        public a_2(s dataSourceFactory, f_2 extractorsFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public w a(Uri uri) {
            return new w(uri, dataSourceFactory);
        }
    }
}
