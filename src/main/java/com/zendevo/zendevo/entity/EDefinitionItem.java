/*
 * Maps each camera model to the ordered string resources of its definition menu.
 * getResolutionItem() resolves them through a Context into a new array on each call, in the same
 * order, so array index i matches stream index i.
 */
package com.zendevo.zendevo.entity;

import android.content.Context;

import com.xvimtech.XvimSmart.R;

/**
 * The definition labels a camera model offers in the resolution menu, indexed by stream type or
 * stream mode.
 */
public enum EDefinitionItem {
    NORMAL(R.string.live_video_definition_hd, R.string.live_video_definition_sd),
    R5(R.string.live_video_definition_hd, R.string.live_video_definition_sd),
    IVY_R3(R.string.live_video_definition_hd, R.string.live_video_definition_sd),
    /**
     * The only model with three plain entries: index 2 is the low definition.
     */
    LOWEST(R.string.live_video_definition_hd, R.string.live_video_definition_sd, R.string.live_video_definition_ld),
    MSTAR_313E(R.string.live_video_definition_hd, R.string.live_video_definition_sd),
    /**
     * Here the first entry is 4MP, which moves HD to index 1 and SD to index 2, unlike NORMAL.
     */
    MSTAR_400W(R.string.live_video_definition_4mp, R.string.live_video_definition_hd, R.string.live_video_definition_sd),
    Mstar_337DE_400W(R.string.live_video_definition_4mp, R.string.live_video_definition_hd, R.string.live_video_definition_sd);

    private final int[] labels;

    EDefinitionItem(int... labels) {
        this.labels = labels;
    }

    public String[] getResolutionItem(Context context) {
        String[] items = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Needs a live Context because each entry is looked up as a string resource at call
            // time, so the labels follow the device's current language.
            items[i] = context.getString(labels[i]);
        }
        return items;
    }
}
