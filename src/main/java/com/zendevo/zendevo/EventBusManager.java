/*
 * Eager singleton holding a list of subscribers; register adds each object once.
 */
package com.zendevo.zendevo;

import java.util.ArrayList;
import java.util.List;

/** Keeps the objects that take part in app-wide events. */
public class EventBusManager
{
	private static final EventBusManager instance = new EventBusManager();

	private final List<Object> subscribers = new ArrayList<>();

	public static EventBusManager getInstance()
	{
		return instance;
	}

	public synchronized void register(Object subscriber)
	{
		// Duplicates by equals are skipped; the check scans the whole list.
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}
}
