/*
 * Stand-in for ExoPlayer 2's ProgressiveMediaSource (one file or URL) and its Factory.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ProgressiveMediaSource {
    public final Uri uri;
    public final DefaultDataSourceFactory dataSourceFactory;

    ProgressiveMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public static class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        /**
         * The extractors factory is ignored here; in ExoPlayer it picks the extractors for the
         * container.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri, dataSourceFactory);
        }
    }
}
