/*
 * Builds one text line per event and writes it to Logger at info level: the event id, then "
 * key=value" for each bundle entry, then " camera=" with the camera's MAC address. One shared
 * instance is created when the class loads.
 */
package com.zendevo.zendevo.util;

import android.os.Bundle;

import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.entity.Camera;

/** Usage analytics: records named events with optional parameters and camera. */
public class EventTracker
{
	private static final EventTracker instance = new EventTracker();

	public static EventTracker getInstance()
	{
		return instance;
	}

	public void trackEvent(String eventId, Bundle params, Camera camera)
	{
		StringBuilder text = new StringBuilder(eventId);
		if (params != null) {
			for (String key : params.keySet()) {
				// The values appear in the bundle's key-set order, which callers should not rely
				// on.
				text.append(' ').append(key).append('=').append(params.get(key));
			}
		}
		if (camera != null) {
			text.append(" camera=").append(camera.getMacAddr());
		}
		Logger.info("EventTracker", text.toString());
	}
}
