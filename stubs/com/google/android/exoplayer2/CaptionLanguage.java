/*
 * Stand-in for the ExoPlayer 2 helper that reads the system captioning language for the track selector.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import java.util.Locale;

public final class CaptionLanguage {
    private CaptionLanguage() {
    }

    public static String get(Context context) {
        return Locale.getDefault().getLanguage();
    }
}
