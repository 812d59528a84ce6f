/*
 * Key strings that the preference classes pass to BasePreferences, so that the code writing a
 * value and the code reading it use the same name.
 */
package com.zendevo.zendevo.prefs;

/** Stored key names shared by the preference classes. Renaming one loses the saved value. */
public class PrefKeys
{
	public static final String DEVICE_FLAG = "device_flag";
	public static final String CONNECT_TYPE = "connect_type";
	public static final String AD_ID = "ad_id";
	public static final String SAVED_TYPE = "saved_type";
	public static final String SCAN_TIME = "scan_time";
	public static final String SELECTION_INDEX = "selection_index";
}
