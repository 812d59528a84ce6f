/*
 * Checks Android runtime permissions. One path checks and, when anything is missing, asks the user
 * through the activity. The other path only reports whether all are granted.
 */
package com.zendevo.zendevo.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission checks. */
public class PermissionUtil
{
	/**
	 * True when every permission is granted. Otherwise the missing ones are requested and the answer
	 * arrives in the activity's onRequestPermissionsResult with requestCode.
	 */
	public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode)
	{
		// Only the permissions not yet granted are collected, so the system dialog asks only for
		// those.
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// An empty permissions array leaves this list empty and returns true without asking.
		if (missing.isEmpty()) {
			return true;
		}
		// The call returns at once; the user's answer comes later in the activity's callback. A
		// false result therefore means "asked", not "denied".
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
		return false;
	}

	/** True when every permission is granted; requests nothing. */
	public static boolean hasPermissions(Context context, String[] permissions)
	{
		// Stops at the first permission not granted; an empty array returns true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
