/*
 * Decodes a saved picture into this image view and shows it over the live view. In full screen it
 * is scaled up by half around its pivot. A delayed runnable hides it after SHOW_MS, and each new
 * snapshot restarts that timer.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.zendevo.zendevo.entity.Camera;

/**
 * Thumbnail of the picture just taken over the live view. It shows for three seconds, a little
 * larger in full screen.
 */
public class SnapLiveVideoView extends AppCompatImageView {

    private static final long SHOW_MS = 3000;

    private final Runnable hideRunnable = () -> setVisibility(View.GONE);

    public SnapLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * path is the saved picture. isVideo and camera (null for a hotspot camera) tell where the
     * file belongs; the thumbnail looks the same for all of them.
     */
    public void showSnapshot(String path, boolean fullScreen, boolean isVideo, Camera camera) {
        setImageBitmap(BitmapFactory.decodeFile(path));
        float scale = fullScreen ? 1.5f : 1.0f;
        setScaleX(scale);
        setScaleY(scale);
        setVisibility(View.VISIBLE);
        // Dropping the pending hide first gives a snapshot taken within three seconds of the last
        // one its own full three seconds, instead of vanishing early.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_MS);
    }
}
