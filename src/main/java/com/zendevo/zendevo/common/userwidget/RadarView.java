/*
 * Draws three concentric rings sized to the smaller half of the view and, while scanning, a sweep
 * line from the centre whose angle comes from the time since startScan. Each frame drawn while
 * scanning requests the next, so the animation runs until stopScan.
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
 * Radar picture shown while searching the LAN: rings with a sweep line turning once every two
 * seconds between startScan and stopScan.
 */
public class RadarView extends View {

    private static final long TURN_TIME = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean scanning;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF007AFF);
        paint.setStrokeWidth(3);
    }

    public void startScan() {
        scanning = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopScan() {
        scanning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, paint);
        }
        if (!scanning) {
            return;
        }
        // Elapsed time modulo one turn as a fraction of a circle: 500 ms gives a quarter turn,
        // pi/2, so the line points straight down because screen y grows downward.
        double angle = 2 * Math.PI * ((SystemClock.uptimeMillis() - startTime) % TURN_TIME) / TURN_TIME;
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), paint);
        // Reached only while scanning; after stopScan the next draw returns early and no more
        // frames are requested.
        postInvalidateOnAnimation();
    }
}
