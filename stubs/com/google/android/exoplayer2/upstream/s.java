/*
 * Stand-in for ExoPlayer 2's DefaultDataSourceFactory (obfuscated as upstream.s): keeps the
 * context and user agent the plain MediaPlayer-based player opens a file or URL with.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class s {
    public final Context a;
    public final String b;

    public s(Context context, String userAgent) {
        this.a = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.b = userAgent;
    }
}
