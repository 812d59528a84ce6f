/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: Util (SDK level and user agent).
 */
package b.f.a.a.p1;

import android.content.Context;
import android.os.Build;

public final class i0 {
    public static final int a = Build.VERSION.SDK_INT;

    private i0() {
    }

    public static String W(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
