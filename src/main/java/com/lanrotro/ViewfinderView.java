/*
 * Callers set a frame rectangle in the view's own coordinates and optional tip text, and each
 * setter only schedules a redraw. onDraw dims the four strips around the frame, strokes its edge
 * when asked and writes the tip beneath it. Listener callbacks come only from layout passes, never
 * from setFrame.
 */
package com.lanrotro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scanner overlay: darkens everything outside the scan frame, outlines the frame and shows a tip
 * under it. Once laid out it tells its listeners where the frame is and how much height is left
 * below it.
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect frame;
    private String tip;
    private boolean showFrame;
    private RemainingHeightListener remainingHeightListener;
    private ScanFindViewListener scanFindViewListener;

    public interface RemainingHeightListener {
        void onHeightChanged(int height);
    }

    public interface ScanFindViewListener {
        void onScanFindView();
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame(Rect frame) {
        this.frame = frame;
        invalidate();
    }

    /** Shows the text under the frame, or hides it. It is also the view's content description. */
    public void showTip(boolean show, String text) {
        tip = show ? text : null;
        setContentDescription(tip);
        invalidate();
    }

    public void setup(Activity activity, boolean showFrame) {
        this.showFrame = showFrame;
        requestLayout();
    }

    public void setRemainingHeightListeners(RemainingHeightListener listener) {
        this.remainingHeightListener = listener;
    }

    public void setScanFindViewListener(ScanFindViewListener listener) {
        this.scanFindViewListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Listeners hear only when this pass changed the bounds and a frame is already set; a
        // frame set after the last size change produces no call.
        if (!changed || frame == null) {
            return;
        }
        if (remainingHeightListener != null) {
            // Height left under the frame, floored at 0: a view 1920 tall with frame.bottom 1400
            // reports 520, and a frame reaching past the bottom reports 0.
            remainingHeightListener.onHeightChanged(Math.max(0, bottom - top - frame.bottom));
        }
        if (scanFindViewListener != null) {
            scanFindViewListener.onScanFindView();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // The top and bottom strips span the full width and the side strips only the frame's
        // height, so the four never overlap or cover the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        if (showFrame) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
        }
        if (tip != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // 14sp converted to pixels through scaledDensity, so the tip follows the user's font
            // size; at scaledDensity 3 that is 42px.
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            // Centred on the frame with its baseline two text heights below the frame's bottom:
            // 84px under it in the 42px example.
            canvas.drawText(tip, frame.centerX(), frame.bottom + paint.getTextSize() * 2, paint);
        }
    }
}
