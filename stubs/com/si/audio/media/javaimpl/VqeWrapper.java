package com.si.audio.media.javaimpl;

/**
 * Stand-in for the native voice quality engine (echo cancelling and noise suppression for talk
 * audio): it passes audio unchanged, so it holds nothing.
 */
public class VqeWrapper {

    public VqeWrapper(int sampleRate) {
    }

    /** Releases the engine. */
    public void release() {
    }
}
