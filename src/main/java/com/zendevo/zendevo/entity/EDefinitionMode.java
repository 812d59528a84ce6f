/*
 * Maps each mode index of a definition to its resolution and bitrate rule.
 */
package com.zendevo.zendevo.entity;

/**
 * Video definitions a camera can switch between. Each mode index has a rule {resolution index,
 * bitrate in kbit/s}; a mode without a rule cannot be set.
 */
public enum EDefinitionMode {
    NORMAL(new int[][]{{0, 2048}, {1, 512}}),
    STREAM_MODE(new int[][]{{0, 2048}, {1, 1024}, {2, 512}});

    private final int[][] rules;

    EDefinitionMode(int[][] rules) {
        this.rules = rules;
    }

    /** The rule of mode, or null when this definition has no such mode. */
    public int[] getVideoParamRule(int mode) {
        // Examples: NORMAL with mode 1 gives {1, 512}, NORMAL with mode 2 gives null, and
        // STREAM_MODE with mode 2 gives {2, 512}. The array returned is the one held here, so
        // writing to it changes the rule for every caller.
        return mode >= 0 && mode < rules.length ? rules[mode] : null;
    }
}
