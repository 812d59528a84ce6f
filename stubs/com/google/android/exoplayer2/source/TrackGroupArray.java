/*
 * Stand-in for ExoPlayer 2's TrackGroupArray (passed to listeners, never read).
 */
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
