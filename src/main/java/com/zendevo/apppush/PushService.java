/*
 * A started service that does no work. START_STICKY asks the system to recreate it after killing
 * it, and returning null from onBind offers no binding.
 */
package com.zendevo.apppush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push connection, started when neither JPush nor FCM can be used. It stays running
 * (the device list starts it again when push is on and it has stopped).
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
