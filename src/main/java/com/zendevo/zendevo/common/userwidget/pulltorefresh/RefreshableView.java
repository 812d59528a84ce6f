/*
 * Lets callers ask whether a pull's refresh is running and end it.
 */
package com.zendevo.zendevo.common.userwidget.pulltorefresh;

/** A view the user pulls down to refresh; the refresh ends with onRefreshComplete. */
public interface RefreshableView
{
	boolean isRefreshing();

	void onRefreshComplete();
}
