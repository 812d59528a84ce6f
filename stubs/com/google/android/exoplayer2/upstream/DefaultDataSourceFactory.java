/*
 * Stand-in for ExoPlayer 2's DefaultDataSourceFactory: keeps the context and user agent the plain
 * MediaPlayer-based player opens a file or URL with.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Unlike ExoPlayer's class, it makes no data sources.
 */
public class DefaultDataSourceFactory {
    public final Context context;
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userAgent = userAgent;
    }
}
