/*
 * Gives the app one shared Observable. Every notifyObservers call reaches all registered observers
 * with the given message object.
 */
package com.zendevo.zendevo.util;

import java.util.Observable;

/** App-wide source of ObservableMessage notifications (e.g. "deleteSmokeSensor"). */
public class ObservableSource extends Observable
{
	private static final ObservableSource instance = new ObservableSource();

	public static ObservableSource getInstance()
	{
		return instance;
	}

	/** Every notification through the source is a change: it reaches all observers. */
	@Override
	public void notifyObservers(Object arg)
	{
		// Observable skips delivery unless its changed flag is set. The superclass call clears the
		// flag again before notifying, so each call must set it.
		setChanged();
		super.notifyObservers(arg);
	}
}
