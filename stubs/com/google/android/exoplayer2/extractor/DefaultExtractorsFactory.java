/*
 * Stand-in for ExoPlayer 2's DefaultExtractorsFactory (MediaPlayer reads the container itself).
 */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
    public DefaultExtractorsFactory() {
    }
}
