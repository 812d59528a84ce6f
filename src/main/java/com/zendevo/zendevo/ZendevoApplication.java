/*
 * Application subclass that stores itself in a static field during onCreate and tracks visible
 * activities through lifecycle callbacks. A keyed object map behind synchronized methods lets one
 * screen leave an object for another, and a second map holds activities by key.
 */
package com.zendevo.zendevo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The manifest's application. Holds the app-wide object store that screens use to hand objects to
 * each other (putObject / getObject / removeObject), the activities registered under a key, and the
 * push-login flags.
 */
public class ZendevoApplication extends Application
{
	/**
	 * Null until onCreate runs, so getInstance and getAppContext return null before then.
	 */
	private static ZendevoApplication instance;

	/** True while the app is in the foreground (set by CameraUtils.onAppForeground/onAppBackground). */
	public static boolean isForeground;

	/** True once the push front server accepted the FCM token. */
	public static boolean fcmServerLoggedIn;

	/** True once the push front server accepted the JPush registration id. */
	public static boolean jpushServerLoggedIn;

	/**
	 * Guarded by the synchronized store methods; keys are free text, so two screens using the same
	 * key overwrite each other.
	 */
	private final Map<String, Object> objects = new HashMap<>();

	/**
	 * Plain map with no lock; a later registration under the same key replaces the earlier
	 * activity, and entries stay until replaced.
	 */
	private final Map<String, Activity> activities = new HashMap<>();

	/** Activities created or started and not stopped since: the ones on screen or coming on. */
	private final Set<Activity> visibleActivities = new HashSet<>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{
				// Created and started both add; the set keeps one entry, so an activity counts
				// once.
				visibleActivities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity)
			{
				visibleActivities.add(activity);
			}

			@Override
			public void onActivityResumed(Activity activity)
			{
			}

			@Override
			public void onActivityPaused(Activity activity)
			{
			}

			@Override
			public void onActivityStopped(Activity activity)
			{
				// Stopped and destroyed both remove, so an activity destroyed without a stop still
				// leaves the set. With A and B started the count is 2; stopping A makes it 1.
				visibleActivities.remove(activity);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState)
			{
			}

			@Override
			public void onActivityDestroyed(Activity activity)
			{
				visibleActivities.remove(activity);
			}
		});
	}

	/**
	 * How many of the app's activities are on screen or coming on (created or started, not yet
	 * stopped); 0 means the app is in the background.
	 */
	public int getVisibleActivityCount()
	{
		return visibleActivities.size();
	}

	public static ZendevoApplication getInstance()
	{
		return instance;
	}

	public static Context getAppContext()
	{
		return instance;
	}

	public synchronized void putObject(String key, Object value)
	{
		objects.put(key, value);
	}

	/** Returns the object stored under key; with remove set, it is taken out of the store. */
	public synchronized Object getObject(String key, boolean remove)
	{
		// The read and the removal happen under one lock, so of two callers taking the same key
		// only one gets the object and the other gets null.
		return remove ? objects.remove(key) : objects.get(key);
	}

	public synchronized void removeObject(String key)
	{
		objects.remove(key);
	}

	public void registerActivity(String key, Activity activity)
	{
		activities.put(key, activity);
	}
}
