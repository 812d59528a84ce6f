/*
 * Wraps PrefsHelper so that subclasses read and write preference values by key with one stored
 * Context, instead of passing a Context on every call. Each read comes in two forms: one with a
 * fixed fallback and one with a fallback the caller chooses. Every method forwards straight to
 * PrefsHelper and keeps no state of its own.
 */
package com.zendevo.zendevo.prefs;

import android.content.Context;

/**
 * Typed reads and writes of the app's preference file ("XvimSmart", through PrefsHelper).
 * Unset keys read as false, 0 or null unless a default is given.
 */
public class BasePreferences
{
	private final Context context;

	public BasePreferences(Context context)
	{
		this.context = context;
	}

	protected boolean readBoolean(String key, boolean defValue)
	{
		return PrefsHelper.getBoolean(context, key, defValue);
	}

	/**
	 * Same as readBoolean with false fixed as the fallback.
	 */
	protected boolean readFlag(String key)
	{
		return PrefsHelper.getBoolean(context, key, false);
	}

	protected int readInt(String key)
	{
		return PrefsHelper.getInt(context, key, 0);
	}

	protected int readIntOrDefault(String key, int defValue)
	{
		return PrefsHelper.getInt(context, key, defValue);
	}

	/**
	 * There is no form with a default here, so an unset key always reads as 0.
	 */
	protected long readLong(String key)
	{
		return PrefsHelper.getLong(context, key, 0);
	}

	protected String readString(String key)
	{
		return PrefsHelper.getString(context, key, null);
	}

	protected String readStringOrDefault(String key, String defValue)
	{
		return PrefsHelper.getString(context, key, defValue);
	}

	protected void writeBoolean(String key, boolean value)
	{
		PrefsHelper.putBoolean(context, key, value);
	}

	protected void writeInt(String key, int value)
	{
		PrefsHelper.putInt(context, key, value);
	}

	protected void writeLong(String key, long value)
	{
		PrefsHelper.putLong(context, key, value);
	}

	protected void writeString(String key, String value)
	{
		PrefsHelper.putString(context, key, value);
	}
}
