/*
 * Holds two nested types and no state: a three-callback listener for one picture download's
 * progress, and a two-value promotion state whose ordinal is what gets stored.
 */
package com.zendevo.zendevo.module.live;

/**
 * Holder of the types the live presenter shares with its screens: the listener of a picture
 * download and the display state of a promotion.
 */
public final class LiveVideoActivity {

    /**
     * Private, so the holder is never instantiated; only its nested types are used.
     */
    private LiveVideoActivity() {
    }

    /** Progress of one download: started, finished, or failed with the reason. */
    public interface LiveVideoListener {
        void onStart();

        void onFinish();

        void onFailed(Exception e);
    }

    /** Whether a cached promotion's dialog is still to be shown (stored by ordinal). */
    public enum PromotionDisplayState {
        NOT_SHOW,
        SHOWN
    }
}
