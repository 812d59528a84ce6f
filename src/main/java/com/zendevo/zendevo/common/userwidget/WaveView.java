/*
 * Draws expanding, fading circles centred in the view while running. Every frame, onDraw works out
 * each wave's age from the time since start() and posts the next frame. A wave starts every
 * WAVE_SPACING ms and lasts WAVE_DURATION ms, so at most three are visible at once. When runTime
 * is positive, start() also posts autoStop, and stop() cancels it.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circles that grow from the centre and fade out, a new one every second, while searching. It
 * stops by itself after the time given to setmTvTime.
 */
public class WaveView extends View {

    private static final long WAVE_DURATION = 3000;
    private static final long WAVE_SPACING = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int initialRadius;
    private int color = Color.BLUE;
    private long runTime;
    private long startTime;
    private boolean running;

    /**
     * Both start and stop remove this runnable, so a restart never inherits the previous run's
     * timeout.
     */
    private final Runnable autoStop = this::stop;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setInitialRadius(int radius) {
        initialRadius = radius;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** How long one start() runs, in milliseconds (0 = until stop()). */
    public void setmTvTime(long time) {
        runTime = time;
    }

    public void start() {
        running = true;
        // Resetting the start time makes the animation begin again from a single new circle.
        startTime = SystemClock.uptimeMillis();
        removeCallbacks(autoStop);
        if (runTime > 0) {
            postDelayed(autoStop, runTime);
        }
        invalidate();
    }

    public void stop() {
        running = false;
        removeCallbacks(autoStop);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning without posting a frame is what ends the redraw loop after stop().
        if (!running) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // born is each wave's age, from the youngest up. At elapsed 2500 the ages are 500, 1500
        // and 2500, so three circles are drawn. At elapsed 300 the only age is 300, because no
        // older wave exists yet.
        for (long born = elapsed % WAVE_SPACING; born < WAVE_DURATION && born <= elapsed; born += WAVE_SPACING) {
            float fraction = born / (float) WAVE_DURATION;
            paint.setColor(color);
            // Opacity falls linearly with age. A wave 1500 ms old, at fraction 0.5, is drawn at
            // half the colour's alpha.
            paint.setAlpha((int) (Color.alpha(color) * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * fraction, paint);
        }
        // Requests the next frame on the display's animation timing, which keeps the waves moving
        // while the view is running.
        postInvalidateOnAnimation();
    }
}
