/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: the helper that reads the system captioning language for the track selector.
 */
package b.f.a.a;

import android.content.Context;

import java.util.Locale;

public final class v {
    private v() {
    }

    public static String a(Context context) {
        return Locale.getDefault().getLanguage();
    }
}
