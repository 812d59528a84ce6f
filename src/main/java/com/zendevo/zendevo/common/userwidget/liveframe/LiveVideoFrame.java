/*
 * A FrameLayout whose first child is the video picture, sized here to the video's aspect ratio and
 * centred. A GestureDetector turns taps into onSingleTap and long drags into one onSwipe per
 * touch. A ScaleGestureDetector, used only while scaling is allowed, zooms every child between 1x
 * and MAX_SCALE. Every lifted or cancelled touch resets the swipe flag and calls onSwipeEnd.
 * Layout is recomputed whenever the video size, stretch mode, full-screen state or frame size
 * changes.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around the live picture. It keeps the picture at the video's aspect ratio (or stretched
 * to the frame in full screen when asked), reports taps and swipes (swipes only where the camera
 * can pan), and lets the user pinch-zoom the picture once playback allows it.
 */
public class LiveVideoFrame extends FrameLayout {

    public enum SwipeDirection {
        UP, DOWN, LEFT, RIGHT
    }

    /** A single tap, a swipe in one direction, and the end of every touch. */
    public interface LiveVideoExtendsListener {
        void onSingleTap();

        void onSwipeEnd();

        void onSwipe(SwipeDirection swipeDirection);
    }

    private static final float MAX_SCALE = 4.0f;

    private LiveVideoExtendsListener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private int videoWidth;
    private int videoHeight;
    private boolean screenStretch;
    private boolean fullScreen;
    private boolean supportPtzSwipe;
    private boolean allowScaleOperate;
    private boolean swiped;
    /**
     * Current zoom, kept within 1.0 to MAX_SCALE by setPictureScale. Swipes are ignored while it
     * is above 1.
     */
    private float scale = 1.0f;

    public LiveVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector follow the rest of the gesture, so taps
                // and scrolls are reported.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Reports at most one swipe per touch, and only where panning is supported and the
                // picture is not zoomed.
                if (swiped || !supportPtzSwipe || scale > 1.0f || e1 == null || listener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The drag must pass 40 dp along one axis. At density 3 that is 120 px.
                float slop = 40 * getResources().getDisplayMetrics().density;
                if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return false;
                }
                swiped = true;
                // The larger axis wins. A drag of dx -200, dy 80 reports LEFT.
                if (Math.abs(dx) > Math.abs(dy)) {
                    listener.onSwipe(dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT);
                } else {
                    listener.onSwipe(dy > 0 ? SwipeDirection.DOWN : SwipeDirection.UP);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is applied to the current zoom and then clamped. For example, 3.0 ×
                // 1.5 = 4.5 becomes 4.0.
                setPictureScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setLiveVideoExtendsListener(LiveVideoExtendsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch events reach the scale detector only while scaling is allowed.
        if (allowScaleOperate) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The end of every touch, taps included, clears the one-swipe flag and notifies the
        // listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiped = false;
            if (listener != null) {
                listener.onSwipeEnd();
            }
        }
        // Always consuming the event keeps the whole touch stream coming to this view.
        return true;
    }

    /** Size of the decoded video, which sets the picture's aspect ratio. */
    public void setVideoSize(int width, int height) {
        // Non-positive sizes and repeats of the current size are ignored, so an unchanged size
        // triggers no relayout.
        if (width <= 0 || height <= 0 || (width == videoWidth && height == videoHeight)) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        layoutPicture(getWidth(), getHeight());
    }

    public void setIs_screen_stretch(boolean screenStretch) {
        this.screenStretch = screenStretch;
        layoutPicture(getWidth(), getHeight());
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // Entering or leaving full screen always resets the zoom to 1.
        setPictureScale(1.0f);
        layoutPicture(getWidth(), getHeight());
    }

    public void setSupportPtzSwipe(boolean supportPtzSwipe) {
        this.supportPtzSwipe = supportPtzSwipe;
    }

    /** Pinch zoom is allowed only while video plays; turning it off resets the zoom. */
    public void setAllowScaleOperate(boolean allowScaleOperate) {
        this.allowScaleOperate = allowScaleOperate;
        if (!allowScaleOperate) {
            setPictureScale(1.0f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new size is applied on a later pass, so the child's layout parameters change outside
        // the layout that reported it.
        post(() -> layoutPicture(w, h));
    }

    private void setPictureScale(float newScale) {
        scale = Math.max(1.0f, Math.min(MAX_SCALE, newScale));
        // Children scale around their own pivot, which is their centre unless it has been set
        // elsewhere.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /** Fits the picture into w x h at the video's aspect, or fills it when stretched in full screen. */
    private void layoutPicture(int w, int h) {
        // Nothing is done before the frame has a size or has a child.
        if (w <= 0 || h <= 0 || getChildCount() == 0) {
            return;
        }
        int width = w;
        int height = h;
        // Without a known video size, or when stretched in full screen, the picture fills the
        // whole frame.
        if (videoWidth > 0 && videoHeight > 0 && !(fullScreen && screenStretch)) {
            // The sizes are compared as long products to avoid int overflow. For a 1080×1920 frame
            // and 1920×1080 video, 1080×1080 is less than 1920×1920, so the height becomes
            // 1080×1080/1920 = 607.
            if ((long) w * videoHeight > (long) h * videoWidth) {
                width = (int) ((long) h * videoWidth / videoHeight);
            } else {
                height = (int) ((long) w * videoHeight / videoWidth);
            }
        }
        View picture = getChildAt(0);
        LayoutParams params = (LayoutParams) picture.getLayoutParams();
        // Parameters are set only when the size changes, which avoids a needless relayout.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            params.gravity = Gravity.CENTER;
            picture.setLayoutParams(params);
        }
    }
}
