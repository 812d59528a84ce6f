/*
 * Resolves the app's cache and file folders, creating each folder when asked for it. Paths are
 * built under external app storage when it is available and internal storage otherwise. Also
 * deletes file trees and formats transfer rates.
 */
package com.zendevo.zendevo.util;

import android.content.Context;

import com.zendevo.zendevo.ZendevoApplication;

import java.io.File;
import java.util.Locale;

/** Where the app keeps its cached files (under the app's files and cache folders). */
public class CacheFileUtils
{
	private static File filesRoot()
	{
		Context context = ZendevoApplication.getAppContext();
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, so the internal
		// files folder is used instead.
		return dir != null ? dir : context.getFilesDir();
	}

	private static File makeDir(File dir)
	{
		// The result of mkdirs is ignored. Callers still get the path even when it could not be
		// created.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** The download cache folder, ending with a separator. */
	public static String getCacheDirectory()
	{
		// The trailing separator lets callers append a file name directly.
		return makeDir(new File(ZendevoApplication.getAppContext().getCacheDir(), "download")).getPath() + File.separator;
	}

	/** The picture the home popup shows (it may not exist yet). */
	public static File getHomePopupFile()
	{
		return new File(makeDir(new File(filesRoot(), "popup")), "home_popup.jpg");
	}

	/** The folder of one device's cached pictures (no trailing separator). */
	public static String getDeviceCacheDir(String mac)
	{
		// mac is used as the folder name exactly as given.
		return makeDir(new File(new File(filesRoot(), "devices"), mac)).getPath();
	}

	/** The folder of one device's promotion pictures. */
	public static File getPromotionDir(String mac)
	{
		return makeDir(new File(new File(filesRoot(), "promotion"), mac));
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(File file)
	{
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles returns null for plain files, so only folders recurse.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// A folder is deleted only after its children, because a non-empty folder cannot be
		// deleted. Failures are ignored.
		file.delete();
	}

	/** A data rate in bytes per second as text, e.g. 512 gives "512B/s", 2048 gives "2.0KB/s". */
	public static String formatFlowSize(long bytesPerSecond)
	{
		// 1023 gives "1023B/s", and negative values such as -5 also land here as "-5B/s".
		if (bytesPerSecond < 1024) {
			return bytesPerSecond + "B/s";
		}
		if (bytesPerSecond < 1024 * 1024) {
			// Locale.US keeps the decimal point as '.' in every language. For example, 1536 gives
			// "1.5KB/s", and 1048576 gives "1.0MB/s" in the next branch.
			return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
		}
		return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
	}
}
