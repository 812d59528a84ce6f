/*
 * A service with no binding whose only work is to send one device-debug-list request each time it
 * is started. GetDevDebugListRequest decides what happens with the reply.
 */
package com.zendevo.zendevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.request.GetDevDebugListRequest;

/**
 * Remote-debug state of the user's cameras, started when the device list has loaded and stopped
 * with it. On start it fetches the debug list, which marks the cameras under debug.
 */
public class DeviceDebugService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One request goes out per start command. Starting the service twice sends two requests,
        // because nothing here removes duplicates.
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, new GetDevDebugListRequest()).build());
        // START_NOT_STICKY means that if the system kills the process, the service is not
        // recreated, so the fetch does not repeat by itself.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
