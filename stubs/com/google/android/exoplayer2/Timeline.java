/*
 * Stand-in for ExoPlayer 2's Timeline (passed to listeners, never read).
 */
package com.google.android.exoplayer2;

public class Timeline {
}
