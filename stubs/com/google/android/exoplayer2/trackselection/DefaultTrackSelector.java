/*
 * Stand-in for ExoPlayer 2's DefaultTrackSelector with its Parameters and ParametersBuilder. The plain
 * player plays the file's own tracks, so the selection is only kept.
 */
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public class DefaultTrackSelector {
    private Parameters parameters;

    public DefaultTrackSelector(Context context, AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static class Parameters {
        final String preferredTextLanguage;

        Parameters(String preferredTextLanguage) {
            this.preferredTextLanguage = preferredTextLanguage;
        }
    }

    public static class ParametersBuilder {
        private String preferredTextLanguage;

        public ParametersBuilder(Context context) {
        }

        public ParametersBuilder setPreferredTextLanguage(String preferredTextLanguage) {
            this.preferredTextLanguage = preferredTextLanguage;
            return this;
        }

        public Parameters build() {
            return new Parameters(preferredTextLanguage);
        }
    }
}
