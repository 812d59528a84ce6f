/*
 * Stand-in for the ExoPlayer 2 library as the app's obfuscated build names it (b.f.a.a.*): a plain
 * player over the platform's MediaPlayer. Here: DefaultTrackSelector with its Parameters (c_3) and ParametersBuilder (d_2). The plain
 * player plays the file's own tracks, so the selection is only kept.
 */
package b.f.a.a.o1;

import android.content.Context;

public class c_2 {
    private c_3 parameters;

    public c_2(Context context, a_2.d_2 trackSelectionFactory) {
    }

    public void I(c_3 parameters) {
        this.parameters = parameters;
    }

    public static class c_3 {
        final String preferredTextLanguage;

        c_3(String preferredTextLanguage) {
            this.preferredTextLanguage = preferredTextLanguage;
        }
    }

    public static class d_2 {
        private String preferredTextLanguage;

        public d_2(Context context) {
        }

        public d_2 g(String preferredTextLanguage) {
            this.preferredTextLanguage = preferredTextLanguage;
            return this;
        }

        public c_3 a() {
            return new c_3(preferredTextLanguage);
        }
    }
}
