/*
 * Cycles a TextView through a list. startScroll shows the first text and, when there are two or
 * more, posts nextRunnable. That runnable advances the index, slides the new text up from one view
 * height below and reposts itself every three seconds until stopScroll or the next startScroll
 * removes it.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that scrolls up to the next of its texts every three seconds, round and round,
 * until stopScroll.
 */
public class VerticalMarqueeView extends AppCompatTextView {

    private static final long INTERVAL_MS = 3000;

    private final List<String> texts = new ArrayList<>();
    private int index;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the last text, e.g. with three texts the order is 0, 1, 2, 0.
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(300);
            startAnimation(in);
            postDelayed(this, INTERVAL_MS);
        }
    };

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll(List<String> list) {
        // Removes any pending step first so a restart does not leave two chains running.
        removeCallbacks(nextRunnable);
        texts.clear();
        texts.addAll(list);
        if (texts.isEmpty()) {
            return;
        }
        index = 0;
        setText(texts.get(0));
        if (texts.size() > 1) {
            postDelayed(nextRunnable, INTERVAL_MS);
        }
    }

    public void stopScroll() {
        removeCallbacks(nextRunnable);
        clearAnimation();
    }
}
