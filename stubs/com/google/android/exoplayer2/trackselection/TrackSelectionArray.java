/*
 * Stand-in for ExoPlayer 2's TrackSelectionArray (passed to listeners, never read).
 */
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
