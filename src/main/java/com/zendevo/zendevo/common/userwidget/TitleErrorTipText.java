/*
 * Single-line text view under the title bar, in two modes that share one hide runnable. A notice
 * stays until something else replaces it. An error also schedules the hide, after ERROR_SHOW_TIME.
 * Each show cancels any pending hide first, so a notice shown after an error is never hidden by
 * the error's timer.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.xvimtech.XvimSmart.R;

/**
 * The one-line tip under the title bar. showText shows a notice that scrolls when it is too long;
 * showErrorText shows an error on the error colour that hides itself after a few seconds.
 */
public class TitleErrorTipText extends AppCompatTextView
{
	private static final long ERROR_SHOW_TIME = 3000;

	private final Runnable hideTask = new Runnable()
	{
		@Override
		public void run()
		{
			setVisibility(View.GONE);
		}
	};

	public TitleErrorTipText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee scroll forever rather than a fixed number of
		// times.
		setMarqueeRepeatLimit(-1);
		setTextColor(ContextCompat.getColor(context, R.color.shell_tip_text));
	}

	public void showText(String text)
	{
		removeCallbacks(hideTask);
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.shell_tip_notice_bg));
		setText(text);
		setVisibility(View.VISIBLE);
		// A marquee scrolls only while the view is selected. Without this line, long text would
		// stay cut off.
		setSelected(true);
	}

	public void showErrorText(String text)
	{
		removeCallbacks(hideTask);
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.shell_tip_error_bg));
		setText(text);
		setVisibility(View.VISIBLE);
		setSelected(true);
		// The hide is posted anew on each call, so the most recent error always gets the full 3000
		// ms.
		postDelayed(hideTask, ERROR_SHOW_TIME);
	}

	public void showErrorRes(int resId)
	{
		showErrorText(getContext().getString(resId));
	}

	/** Stops the scrolling and the pending hide (the screen is leaving). */
	public void stop()
	{
		removeCallbacks(hideTask);
		// The view stays visible. Only the scrolling and the timer stop.
		setSelected(false);
	}
}
