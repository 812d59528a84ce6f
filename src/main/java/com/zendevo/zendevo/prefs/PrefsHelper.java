/*
 * Static getters and setters over a single SharedPreferences file, usable without holding a
 * preferences object. Getters wrap the read in try/catch, print the stack trace and fall back to a
 * fixed value. Setters take a fresh editor, put one value and call apply(), which updates memory
 * at once and writes to disk in the background without reporting failure.
 */
package com.zendevo.zendevo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendevo.zendevo.ZendevoApplication;

public class PrefsHelper
{
    /**
     * SharedPreferences.getBoolean throws ClassCastException when the key holds another type; that
     * case returns false whatever defValue is.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue)
    {
        try
        {
            return getPrefs(context).getBoolean(key, defValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each call makes a new Editor, so every put below is its own apply(). getPrefs handles a null
     * context as well, so both branches reach the same file.
     */
    private static SharedPreferences.Editor getEditor(Context context)
    {
        if (context == null)
        {
            context = ZendevoApplication.getAppContext();
            return getPrefs(context).edit();
        }
        else
            return getPrefs(context).edit();
    }

    /**
     * On an exception this returns 0 rather than defValue. getLong does the same, and getString
     * returns "".
     */
    public static int getInt(Context context, String key, int defValue)
    {
        try
        {
            return getPrefs(context).getInt(key, defValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getLong(Context context, String key, long defValue)
    {
        try
        {
            return getPrefs(context).getLong(key, defValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * All methods share the private "XvimSmart" file. A null context falls back to
     * ZendevoApplication.getAppContext().
     */
    private static SharedPreferences getPrefs(Context context)
    {
        if (context == null)
        {
            context = ZendevoApplication.getAppContext();
            return context.getSharedPreferences("XvimSmart", Context.MODE_PRIVATE);
        }
        else
            return context.getSharedPreferences("XvimSmart", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue)
    {
        try
        {
            return getPrefs(context).getString(key, defValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static void putBoolean(Context context, String key, boolean value)
    {
        // Returns before the disk write ends, but an immediate read still sees the value because
        // apply() updates the in-memory map first.
        getEditor(context).putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value)
    {
        getEditor(context).putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value)
    {
        getEditor(context).putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value)
    {
        getEditor(context).putString(key, value).apply();
    }
}
