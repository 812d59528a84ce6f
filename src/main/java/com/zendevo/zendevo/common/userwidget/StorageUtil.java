/*
 * Reads the screen's pixel size from the display metrics and the free bytes on the external
 * storage directory through StatFs.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

/** Screen size and free storage. */
public class StorageUtil
{
	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}

	/** Free bytes on the storage where recordings and snapshots go. */
	public static long getAvailableSpace()
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// getAvailableBytes counts only the blocks an app may use, which can be fewer than the
		// blocks that are free in total.
		return stat.getAvailableBytes();
	}
}
