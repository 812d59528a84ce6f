/*
 * Image view that sets a drawable resource and, when that drawable is Animatable, starts it at
 * once. release stops it again and clears the image. setSize changes the layout parameters the
 * view already has.
 */
package com.zendevo.zendevo.common.userwidget.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows an animated picture at a given size, playing it when it is animatable.
 */
public class GifView extends ImageView {

    /** How frames are shown while the picture is decoded. */
    public enum GifImageType {
        COVER
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
        // Only animatable drawables play. Any other drawable is shown as a still picture.
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    /** Shows the picture width x height pixels. */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // When the view has no layout parameters yet, for example before it is added to a parent,
        // the size is not changed.
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** Frames are always shown as they come (COVER), the only type. */
    public void setGifImageType(GifImageType type) {
    }

    public void release() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
        // Clearing the drawable drops the view's reference to it after the animation stops.
        setImageDrawable(null);
    }
}
