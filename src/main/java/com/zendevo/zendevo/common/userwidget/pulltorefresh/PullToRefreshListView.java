/*
 * Wraps a ListView in a vertical LinearLayout under a hidden ProgressBar header, and turns a
 * downward drag that starts with the list at its top into a refresh. A gesture first passes
 * onInterceptTouchEvent, which records where it began and takes it from the list once it moves
 * down past the touch slop. onTouchEvent then compares the distance pulled with pullThreshold when
 * the finger is released. The refreshing flag is set by a successful pull and cleared only by
 * onRefreshComplete; while it is set, the header stays visible and no new pull can start.
 */
package com.zendevo.zendevo.common.userwidget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView with pull-down-to-refresh: pulling the list down from its top past a threshold
 * shows the spinner and calls the OnRefreshListener; onRefreshComplete hides the spinner.
 */
public class PullToRefreshListView extends LinearLayout implements RefreshableView
{
	/** Called once per pull that reaches the threshold. */
	public interface OnRefreshListener
	{
		void onRefresh(RefreshableView refreshableView);
	}

	private final ListView listView;

	private final ProgressBar header;

	private final FrameLayout body;

	/**
	 * Distance in pixels that a release must reach: 60 dp, e.g. 120 px on a screen of density 2.0.
	 */
	private final int pullThreshold;

	private OnRefreshListener onRefreshListener;

	private boolean refreshing;

	/**
	 * Y where the current gesture went down with the list at its top; -1 means this gesture can't
	 * become a pull.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new ProgressBar(context);
		header.setVisibility(View.GONE);
		LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerParams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(header, headerParams);
		body = new FrameLayout(context);
		listView = new ListView(context);
		body.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The inner ListView (footers, selector, adapter). */
	public ListView getRefreshableView()
	{
		return listView;
	}

	public void setAdapter(ListAdapter adapter)
	{
		listView.setAdapter(adapter);
	}

	/** Shows emptyView in place of the list while the adapter is empty. */
	public void setEmptyView(View emptyView)
	{
		// A view can have only one parent, so the empty view is detached first; it then sits in
		// body over the list, and ListView switches which of the two is visible.
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		body.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(emptyView);
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		this.onRefreshListener = listener;
	}

	@Override
	public boolean isRefreshing()
	{
		return refreshing;
	}

	@Override
	public void onRefreshComplete()
	{
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	private boolean isListAtTop()
	{
		// An empty list, or one with no laid-out children yet, counts as being at the top.
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		// Otherwise the first item must be shown and not scrolled up past the list's top padding.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = isListAtTop() ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Takes the gesture over once a pull down starts at the top of the list.
				return downY >= 0 && !refreshing && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = isListAtTop() ? event.getY() : -1;
				// Returning true keeps the rest of the gesture here when no child took the down
				// event, e.g. over the empty view.
				return true;
			case MotionEvent.ACTION_UP:
				// onRefresh runs synchronously on the UI thread inside the touch event; a release
				// short of pullThreshold just ends the gesture.
				if (downY >= 0 && !refreshing && event.getY() - downY >= pullThreshold) {
					refreshing = true;
					header.setVisibility(View.VISIBLE);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh(this);
					}
				}
				downY = -1;
				return true;
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				return true;
			default:
				return true;
		}
	}
}
