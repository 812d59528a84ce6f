/*
 * A service with no binding that, on each start, sends one request for the last behaviour block id
 * held in the cloud. The reply is left to GetBehaviorLastBlockIdRequest.
 */
package com.zendevo.zendevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.request.GetBehaviorLastBlockIdRequest;

/**
 * Behaviour report of the signed-in user, started by the main screen while the app is in front.
 * On start it asks the cloud for the last block it holds (kept in ActivityStack.lastBlockId).
 */
public class UserBehaviorReportService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The request is built and sent on every start command. Nothing is kept here between
        // starts.
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, new GetBehaviorLastBlockIdRequest()).build());
        // The service is not recreated after the process is killed, so no request is sent again
        // unless it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
