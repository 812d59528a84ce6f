/*
 * Custom ImageView that keeps the two line ends A and B in view pixel coordinates, draws them over
 * the image and lets a drag reposition the end nearest the touch. Setters copy the given
 * coordinates and redraw; touch handling picks the end on press, moves it on drag and releases it
 * on lift or cancel. onDraw adds a red arrow from the midpoint, perpendicular to the line, whose
 * side follows drawAL.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the camera picture with the cross-detection line A-B drawn over it. Dragging moves the
 * nearer end of the line. point3 is the middle of the line, where the direction arrow starts; the
 * arrow shows the crossing direction drawAL: 0 none, 1 from A to B, 2 from B to A.
 */
public class CrossLineDetectionView extends ImageView {

    /**
     * Arrow length in pixels, independent of the line's length.
     */
    private static final int ARROW_LENGTH = 60;

    private final Point point1 = new Point();
    private final Point point2 = new Point();
    private int drawAL;
    private Point dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrossLineDetectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
        paint.setTextSize(36);
    }

    public Point getPoint1() {
        // Returns the live point, so changing it moves the end but nothing redraws until the next
        // invalidate.
        return point1;
    }

    public Point getPoint2() {
        return point2;
    }

    /** The middle of the line. */
    public Point getPoint3() {
        // Integer division truncates: A (1, 2) and B (4, 7) give (2, 4).
        return new Point((point1.x + point2.x) / 2, (point1.y + point2.y) / 2);
    }

    public void setPoint1(Point point) {
        point1.set(point.x, point.y);
        invalidate();
    }

    public void setPoint2(Point point) {
        point2.set(point.x, point.y);
        invalidate();
    }

    public int getDrawAL() {
        return drawAL;
    }

    public void setDrawAL(int drawAL) {
        this.drawAL = drawAL;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamps the touch into the view, so a drag past an edge stops at 0 or at the width or
        // height.
        int x = Math.max(0, Math.min(getWidth(), (int) event.getX()));
        int y = Math.max(0, Math.min(getHeight(), (int) event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Squared distances in long avoid both overflow and a square root; on a tie A is
                // chosen.
                long d1 = (long) (point1.x - x) * (point1.x - x) + (long) (point1.y - y) * (point1.y - y);
                long d2 = (long) (point2.x - x) * (point2.x - x) + (long) (point2.y - y) * (point2.y - y);
                dragged = d1 <= d2 ? point1 : point2;
                // The chosen end jumps to the finger on press, before any move.
                dragged.set(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.set(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.YELLOW);
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
        canvas.drawText("A", point1.x, point1.y, paint);
        canvas.drawText("B", point2.x, point2.y, paint);
        double dx = point2.x - point1.x;
        double dy = point2.y - point1.y;
        double length = Math.sqrt(dx * dx + dy * dy);
        // A zero-length line has no direction, and returning here also avoids dividing by zero
        // below.
        if (drawAL == 0 || length == 0) {
            return;
        }
        // Direction 1 points to the side (dy, -dx) of the line A->B, direction 2 to the other side,
        // as the activity stores the arrow end.
        double sign = drawAL == 1 ? 1 : -1;
        Point start = getPoint3();
        // Example: A (0, 0), B (100, 0), drawAL 1 gives dx 100, dy 0, length 100, start (50, 0)
        // and end (50, -60), which is above the line on screen since y grows downward.
        float endX = (float) (start.x + sign * dy / length * ARROW_LENGTH);
        float endY = (float) (start.y - sign * dx / length * ARROW_LENGTH);
        paint.setColor(Color.RED);
        canvas.drawLine(start.x, start.y, endX, endY, paint);
        canvas.drawCircle(endX, endY, 8, paint);
    }
}
