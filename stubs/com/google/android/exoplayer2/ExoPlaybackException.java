/*
 * Stand-in for ExoPlayer 2's ExoPlaybackException; type is TYPE_SOURCE for a source (I/O) error.
 */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;

    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.type = type;
    }
}
