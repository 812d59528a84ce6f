/*
 * Drives a live camera screen: it logs in to a device through CameraCommands, opens its video, and
 * then fans out device queries and cloud HTTP requests whose answers go to the attached CloudView.
 * Alongside that it runs the local audio side, a live listening session and a two-way talk session
 * that share one VQE or AudioOutput object, and it coordinates them through the isVideoOpen,
 * isPlaybackReady, isBusy, isStopped, needsReopen and aecMode flags. Snapshots, local recording,
 * promotion, firmware and cloud-service checks hang off the same login flow. Every asynchronous
 * callback rechecks liveView, because clearView may have detached it. setView must come before
 * connecting, reset between cameras, and release frees the audio objects and pending downloads.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import stream.LiveStreamController;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.StorageUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.core.log.EventLogger;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.core.db.CameraStorage;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.EDefinitionMode;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.EIPCType;
import com.zendevo.zendevo.entity.EPedestrianDetectType;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.HotSpotDevice;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeLink;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.zendevo.zendevo.exception.NotInUiException;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.zendevo.zendevo.module.live.view.CloudView;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.setting.firmware.FirmwareUpgradeInfo;
import com.zendevo.zendevo.request.CloudExpiredRequest;
import com.zendevo.zendevo.request.CloudGrantRequest;
import com.zendevo.zendevo.request.CloudServerStatusRequest;
import com.zendevo.zendevo.request.CloudServiceListRequest;
import com.zendevo.zendevo.request.FirmwareCloudRequest;
import com.zendevo.zendevo.request.FirmwareListRequest;
import com.zendevo.zendevo.request.GetPushPopupRequest;
import com.zendevo.zendevo.request.HumanSearchRequest;
import com.zendevo.zendevo.request.IotUpgradeRequest;
import com.zendevo.zendevo.request.ModifyPasswordRequest;
import com.zendevo.zendevo.request.PedestrianRequest;
import com.zendevo.zendevo.request.PedestrianTrialRequest;
import com.zendevo.zendevo.request.PromotionRequest;
import com.zendevo.zendevo.request.RichMediaServiceRequest;
import com.zendevo.zendevo.util.BitmapUtils;
import com.zendevo.zendevo.util.CacheFileUtils;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.util.HashUtils;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.FaceDetectConfig;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.google.gson.Gson;
import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.si.audio.media.javaimpl.VqeWrapper;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonObject;
import lib.json.JsonArray;
import lib.json.JsonException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveVideoPresenter {
    /**
     * Audio output shared by the live and talk sessions on cameras without VQE support. Whichever
     * session starts first creates it, and release frees it.
     */
    private AudioOutput audioOutput;
    /**
     * Stream controller handed to both session types. releaseSession stops, releases and destroys
     * it in that order.
     */
    private LiveStreamController liveStream;
    /**
     * Live listening session. It is non-null only between startLiveSession and stopLiveSession,
     * and startLiveSession creates one only when this is null, so a second start keeps the running
     * session.
     */
    private LiveStreamSession liveSession = null;
    /**
     * Talk session. startSecondarySession creates it and stopSecondarySession stops and drops it.
     */
    private LiveSecondarySession secondarySession = null;
    /**
     * Holds -1 until updateAecSupport runs, and again after reset. After that it is 0 when the
     * camera reports neither AEC nor VQE, and otherwise it copies streamType. Comparing it with
     * streamType decides whether talk and live audio may run together: equal values (both 1) keep
     * live audio during talk, while unequal ones (1 against 0 or -1) stop live audio while talk is
     * open.
     */
    private int aecMode = -1;
    /**
     * Only assigned here, so it stays 1 for the life of the presenter. switchStreamType's
     * parameter of the same name shadows it and leaves it unchanged.
     */
    private int streamType = 1;
    /**
     * True exactly while the live audio session is marked open: startLiveSession sets it and
     * stopLiveSession clears it. toggleAudio reads it to choose between stopping and starting live
     * audio, and the talk flows read it to decide whether live audio must be paused.
     */
    private boolean isVideoOpen = false;
    /**
     * Exposed through isStreamChanging while a definition-mode change waits for the device, or
     * during the synchronous part of switchStreamType.
     */
    private boolean isStreamChanging = false;
    /**
     * Taken from the product info in loadProductInfo. setDefinitionMode refuses to send any mode
     * while this is null or has no video parameter rule for that mode, and reset clears it between
     * cameras.
     */
    private EDefinitionMode definitionMode;
    /**
     * Set by startVideoWithRetry when opening talk forced the live audio session to stop.
     * restartVideo reads it to restart that session directly instead of going through toggleAudio's
     * toggle.
     */
    private boolean needsReopen = false;
    /**
     * VQE processor shared by both session types on VQE-capable cameras. It is created once with
     * 8000 on first use, and release releases it and sets the field to null.
     */
    private VqeWrapper vqeWrapper;
    /**
     * Passed unchanged to every session constructor. No method in this class assigns it.
     */
    private boolean isAudioEnabled = false;
    /**
     * Set by loadAudioStatus: true when the device reports audio code 0.
     */
    private boolean isMuted;
    /**
     * Device command layer. Almost every camera-side call goes through this instance;
     * loadAlexaAndOpen and the last fallback of getSnapshotBitmap build a separate
     * CameraCommandsImpl instead.
     */
    CameraCommands cameraCommands;
    /**
     * Can become null at any moment through clearView, so each callback checks it before use.
     * loadPromotionInfo also casts it to Context for preferences.
     */
    CloudView liveView;
    /**
     * Set when the user toggles audio or talk. While it is true, updateAecSupport leaves aecMode
     * alone, so a late product-info load cannot change the talk behaviour chosen earlier. reset
     * and both disconnect methods clear it.
     */
    private boolean isManualStart = false;
    /**
     * Local recording flag. toggleRecord flips it at once, and the startRecord and stopRecord
     * callbacks set it again when the device answers. While it is true, the refresh loop calls
     * onCloudStop on every tick.
     */
    private boolean isRecording = false;
    /**
     * Prevents overlapping captures in saveSnapshotFull and saveSnapshot. Each capture source
     * clears it when its result is known; the device source clears it from snapCapture's callback.
     */
    private boolean isSnapping = false;
    /**
     * True once openTalk succeeded and the talk was accepted. startSecondarySession requires it,
     * and the disconnect paths use it to close talk on the device.
     */
    private boolean isPlaybackReady = false;
    /**
     * Marks that talk is no longer wanted. startVideoWithRetry clears it before openTalk and
     * restartVideo sets it, so an openTalk success that arrives after a close request can be
     * recognised and dropped.
     */
    private boolean isStopped = true;
    /**
     * True while an openTalk or closeTalk request is pending. restartVideo uses it to avoid
     * closing a talk that is still being opened.
     */
    private boolean isBusy = false;
    /**
     * Bound to the main looper, so the refresh loop and its view calls run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One-second loop. It reposts itself before asking the view for the current network speed, so
     * the view keeps getting ticks until stopRefresh removes the pending post. While recording, it
     * also calls onCloudStop on each tick.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording && liveView != null) {
                liveView.onCloudStop();
            }

            mainHandler.postDelayed(refreshRunnable, 1000L);

            if (liveView != null) {
                liveView.getCurrNetFlowSpeed();
            }
        }
    };
    /**
     * Snapshot downloads still registered, keyed by file name. The map is created on the first
     * download.
     */
    private Map<String, AsyncTask> downloadTasks;

    private enum PresenterState {
        INITING, OPENING, CLOSE_SUCCESS
    }

    /**
     * Only the command layer is created here. The state fields keep their initial values until a
     * camera is connected.
     */
    public LiveVideoPresenter() {
        PresenterState presenterState = PresenterState.INITING;
        cameraCommands = new CameraCommandsImpl();
    }

    public void setView(CloudView view) {
        this.liveView = view;
    }

    public void clearView() {
        this.liveView = null;
    }

    /**
     * Cancels registered downloads and frees the shared audio objects. Call it once the presenter
     * is no longer used, since later sessions would create new audio objects.
     */
    public void release() {
        cancelDownloadTasks();

        if (vqeWrapper != null) {
            vqeWrapper.release();
            vqeWrapper = null;
        }

        if (audioOutput != null) {
            audioOutput.release();
        }
    }

    /**
     * Applies product info, fetching it from the device only when the camera has none cached. Both
     * branches run the same chain: definition mode, view update, pedestrian check and AEC mode.
     * Then comes exactly one of two sleep reads: the schedule-sleep config for cameras that
     * support it, or the plain sleep-state query. A timeout or error on the fetch changes nothing.
     */
    final void loadProductInfo(final Camera camera) {
        if (camera == null) {
            return;
        }

        if (camera.getProductAllInfo() == null) {
            cameraCommands.getProductAllInfo(camera, new CommandCallback() {
                @Override
                public void onTimeout() {
                }

                @Override
                public void onSuccess(Object result) {
                    ProductAllInfo info = (ProductAllInfo) result;
                    if (info == null) {
                        return;
                    }
                    definitionMode = CameraUtils.getDefinitionMode(info);
                    if (liveView != null) {
                        liveView.showProductAllInfo(info);
                    }
                    checkPedestrianService(camera);
                    updateAecSupport(camera);
                    // Cameras with schedule sleep get their sleep state from loadScheduleSleep,
                    // which sets it from the config's state field. The plain sleep-state query is
                    // used only for the other cameras.
                    if (CameraUtils.isSupportScheduleSleep(camera)) {
                        loadScheduleSleep(camera);
                    } else {
                        loadAlexaState(camera);
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                }
            });
        } else {
            definitionMode = CameraUtils.getDefinitionMode(camera.getProductAllInfo());
            if (liveView != null) {
                liveView.showProductAllInfo(camera.getProductAllInfo());
            }
            checkPedestrianService(camera);
            updateAecSupport(camera);
            if (CameraUtils.isSupportScheduleSleep(camera)) {
                loadScheduleSleep(camera);
            } else {
                loadAlexaState(camera);
            }
        }
    }

    /**
     * Requires cached product info and pedestrian-detect support. Only then is the cloud
     * pedestrian service queried.
     */
    private void checkPedestrianService(Camera camera) {
        if (camera == null) {
            return;
        }
        if (camera.getProductAllInfo() == null) {
            return;
        }
        if (CameraUtils.isSupportPedestrianDetect(camera)) {
            refreshPedestrianService(camera);
            return;
        }
    }

    /**
     * Queries the device only while the camera's migrated status is 0. A device answer of 1 makes
     * the view show the unbind state, and any other answer, timeout or error does nothing. The
     * firmware checks call this on most of their outcomes.
     */
    public void checkMigration(final Camera camera) {
        if (camera.getMigratedStatus() == 0) {
            cameraCommands.getMigratedState(camera.getHandlerNO(), new CommandCallback() {
                @Override
                public void onTimeout() {
                }

                @Override
                public void onSuccess(Object result) {
                    int status = (Integer) result;
                    if (status == 1) {
                        if (liveView != null) {
                            liveView.onCloudUnbind();
                        }
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                }
            });
        }
    }

    public boolean isStreamChanging() {
        return isStreamChanging;
    }

    /**
     * Clears the state kept for the camera shown so far, before another camera is connected.
     */
    public void reset() {
        stopRefresh();
        cancelRequests();
        definitionMode = null;
        aecMode = -1;
        isVideoOpen = false;
        isRecording = false;
        isSnapping = false;
        isPlaybackReady = false;
        isManualStart = false;
        needsReopen = false;
    }

    /**
     * Drops the cached thumbnail of the camera, so the device list reads the snapshot the live
     * view saved.
     */
    public void clearCameraCache(String mac) {
        BitmapCache.getInstance().getCache().remove(mac);
    }

    /**
     * Keeps the device session open while the live view stays on it.
     */
    public void sendKeepAlive(int handlerNO) {
        cameraCommands.keepAlive(handlerNO);
    }

    /**
     * The device reported a storage or stream change that ends its recording: a recording still
     * shown as running is stopped.
     */
    public void refreshDeviceState(int handlerNO) {
        if (isRecording) {
            stopRecord(handlerNO);
            isRecording = false;
        }
    }

    /**
     * Tells the device to move to its new cloud account after the user agreed to the migration.
     */
    public void startMigrate(int handlerNO) {
        cameraCommands.startMigrate(handlerNO, null);
    }

    /**
     * Does nothing before a stream controller exists. The three calls run in a fixed order: stop,
     * then release, then destroy.
     */
    public void releaseSession() {
        if (liveStream != null) {
            liveStream.stop();
            liveStream.release();
            liveStream.destroy();
        }
    }

    /**
     * Sends a definition mode only when product info has supplied definitionMode and that mode has
     * a video parameter rule. On success the view shows the new mode, and live audio that was open
     * is stopped both locally and on the device. A timeout or error only clears isStreamChanging.
     */
    public void setDefinitionMode(final Camera camera, final int mode) {
        if (camera == null) {
            return;
        }
        if (definitionMode == null) {
            return;
        }
        // Example: a mode with no video parameter rule returns here, and isStreamChanging is never
        // set.
        if (definitionMode.getVideoParamRule(mode) == null) {
            return;
        }

        // Stays true until the device answers; a success, failure or login error clears it.
        isStreamChanging = true;
        cameraCommands.setVideoMode(camera.getHandlerNO(), mode, new CommandCallback() {
            @Override
            public void onTimeout() {
                isStreamChanging = false;
            }

            @Override
            public void onSuccess(Object result) {
                if (liveView != null) {
                    liveView.setStreamTypeNumber(mode);
                }

                isStreamChanging = false;

                // stopLiveSession ends the local session at once. stopLiveStream then closes
                // device audio, and on non-zero SDK versions it calls stopLiveSession again from
                // its callback, which only repeats the flag and view update.
                if (isVideoOpen) {
                    stopLiveSession();
                    stopLiveStream(camera);
                    isVideoOpen = false;
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
                isStreamChanging = false;
            }
        });
    }

    /**
     * Changes the camera's stream type and reconnects. stopVideo does the reconnect: it closes
     * video, and after the device confirms, it tears down local state and logs in again from
     * scratch. isStreamChanging is set and cleared within this one call, so it does not cover that
     * asynchronous reconnect.
     */
    public void switchStreamType(final Camera camera, int streamType) {
        if (camera == null) {
            return;
        }

        isStreamChanging = true;
        // Any value other than 0 selects stream 1 on the camera: 0 stores 0, while 1 or 2 store 1.
        if (streamType == 0) {
            camera.setStreamType(0);
        } else {
            camera.setStreamType(1);
        }

        // The choice is saved locally only for devices whose SDK version is 0.
        if (IvyIoSdkJni.devSdkVer(camera.getHandlerNO()) == 0) {
            CameraStorage.saveStreamType(camera, streamType);
        }

        stopVideo(camera);
        if (liveView != null) {
            liveView.setStreamTypeNumber(streamType);
        }

        isStreamChanging = false;
    }

    /**
     * Starts one background download per file name; an empty URL or file name does nothing. An
     * entry stays in downloadTasks until cancelDownload or release clears it, so a second request
     * for the same file name is ignored until then. Tasks run on the shared thread pool, so
     * different file names download in parallel.
     */
    public void downloadSnapshot(final String url, final String fileName, LiveVideoActivity.LiveVideoListener listener) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {
            if (downloadTasks == null) {
                downloadTasks = new HashMap<>();
            }

            // The duplicate check is by file name only. The same name with a different URL is
            // still ignored.
            if (downloadTasks.containsKey(fileName)) {
                Logger.debug("LiveVideoPresentor", "下载任务已存在");
                return;
            }

            AsyncTask<Void, Void, Boolean> downloadTask = new DownloadTask(listener, url, fileName);

            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            downloadTasks.put(fileName, downloadTask);
        }
    }

    /**
     * Cancels each task with interruption and empties the map. Cancelling a task that has already
     * finished has no effect on it.
     */
    private void cancelDownloadTasks() {
        if (downloadTasks != null && downloadTasks.size() > 0) {
            for (String key : downloadTasks.keySet()) {
                AsyncTask asyncTask = downloadTasks.get(key);
                asyncTask.cancel(true);
            }
            downloadTasks.clear();
        }
    }

    /**
     * The task is removed before it is cancelled, so the same file name can be downloaded again
     * afterwards.
     */
    public void cancelDownload(String key) {
        if (downloadTasks != null && downloadTasks.containsKey(key)) {
            AsyncTask asyncTask = downloadTasks.remove(key);
            asyncTask.cancel(true);
        }
    }

    /**
     * Streams one URL into "<fileName>.jpg" inside the promotion directory for that file name. The
     * listener hears onStart before the work, and onFinish or onFailed after it, both on the UI
     * thread.
     */
    private static class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        private LiveVideoActivity.LiveVideoListener listener;
        private String url;
        private String fileName;

        DownloadTask(LiveVideoActivity.LiveVideoListener listener, String url, String fileName) {
            this.listener = listener;
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onStart();
            }
        }

        /**
         * Returns true only after the whole body has been copied and both streams closed. An empty
         * URL or file name, or a missing directory, returns false before any network access. Any
         * exception during the transfer is printed and leaves the result false.
         */
        private boolean downloadFile(String urlPath, String fileName) {
            boolean result = false;
            URL url;
            URLConnection urlConnection;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            if (TextUtils.isEmpty(urlPath)) {
                return false;
            }

            if (TextUtils.isEmpty(fileName)) {
                return false;
            }

            File file = CacheFileUtils.getPromotionDir(fileName);
            if (file == null) {
                return false;
            }
            File realFile = new File(file, fileName + ".jpg");
            Logger.debug("LiveVideoPresentor", "download-start------------------------------------>>" + realFile.getName());
            try {
                url = new URL(urlPath);
                urlConnection = url.openConnection();
                // Connect and read timeouts are 10,000 ms each, so a stalled server fails the task
                // instead of holding a pool thread indefinitely.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                inputStream = urlConnection.getInputStream();
                Logger.debug("LiveVideoPresentor", "file.length----------------->>" + urlConnection.getContentLength());

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int len;
                outputStream = new FileOutputStream(realFile);

                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                Logger.debug("LiveVideoPresentor", "download-finish------------------------------------>>" + realFile.getName());

                // These closes run on success. The finally block closes the streams again and is
                // the only close on the exception path.
                outputStream.close();
                inputStream.close();

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }

                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A task cancelled before its background step begins skips the download and reports
            // false.
            if (isCancelled()) {
                return false;
            }
            return downloadFile(url, fileName);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A cancelled task sends no callback, so cancelDownload also silences the listener.
            if (isCancelled()) {
                return;
            }
            if (listener != null) {
                if (aBoolean) {
                    listener.onFinish();
                } else {
                    listener.onFailed(new Exception("download fail"));
                }
            }
        }
    }

    /**
     * Logs out hotspot devices only; any other camera stays connected.
     */
    public void disconnectHotSpot(Camera camera) {
        if (camera != null && camera.isHotSpotDevice()) {
            cameraCommands.logout(camera, null);
        }
    }

    public void disconnectWithCallback(Camera camera, CommandCallback callback) {
        if (camera != null) {
            cameraCommands.logout(camera, callback);
        }
    }

    /**
     * Entry point for opening a camera. It shows the connecting overlay, logs in, and on success
     * opens video for the camera passed in, while initCamera receives the camera returned by
     * login. It does nothing until a view is attached. A timeout is only logged.
     */
    public void connectAndOpenLive(final Camera camera) {
        Logger.info("", "-------直播---------开始连接");
        if (camera == null) {
            return;
        }

        if (liveView == null) {
            return;
        }

        liveView.showConnecting(camera.getDeviceName());

        cameraCommands.login(camera, new CommandCallback() {
            @Override
            public void onTimeout() {
                Logger.info("", "-------直播---------连接失败");
            }

            @Override
            public void onSuccess(Object result) {
                Logger.info("", "-------直播---------连接成功");
                Camera cam = (Camera) result;
                if (cam == null) {
                    return;
                }

                if (liveView == null) {
                    return;
                }

                openVideo(camera);
                initCamera(cam);
            }

            @Override
            public void onError(Object result, int errorCode) {
                Logger.info("", "-------直播---------连接失败：" + errorCode);
                // An error with no result, or with a result that still reports a connection,
                // changes nothing.
                Camera cam = (Camera) result;
                if (cam == null) {
                    return;
                }

                if (cam.getIsConnected()) {
                    return;
                }

                if (liveView == null) {
                    return;
                }

                // The camera is logged out before the code is turned into a status message,
                // whatever the code.
                cameraCommands.logout(cam, null);

                // Code mapping: 2 and 6 both show s_err_login_refused, 8 shows s_exceed_max_user,
                // 11 shows s_login_timeout, 14 shows s_camera_outline, 16 shows
                // fs_setup_permission_err, and any other code shows s_login_fail. For code 3, the
                // message depends on the UID.
                switch (errorCode) {
                    case 2:
                        liveView.updateCameraStatus(cam, R.string.s_err_login_refused);
                        break;

                    case 3:
                        if (!TextUtils.isEmpty(cam.getIpcUid()) && cam.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFfIiJj][0-9A-Za-z]+$")) {
                            if (cam.getPassword().equals(IvyCryptoJni.generatePassword(cam.getIpcUid()))) {
                                liveView.updateCameraStatus(cam, R.string.connect_fail_reset_note);
                            } else {
                                cam.setPassword(IvyCryptoJni.generatePassword(cam.getIpcUid()));
                                liveView.updateCameraStatus(cam, R.string.s_login_fail);
                            }
                        } else if (!TextUtils.isEmpty(cam.getIpcUid()) && cam.getIpcUid().matches("^[0-9A-Za-z]{22}[89AaBbGgHh][0-9A-Za-z]+$")) {
                            if (cam.getPassword().equals(IvyCryptoJni.generatePassword(cam.getIpcUid()))) {
                                liveView.updateCameraStatus(cam, R.string.s_err_userorpwd);
                                liveView.showCloudName(cam.getMacAddr());
                            } else {
                                cam.setUsername("admin");
                                cam.setPassword(IvyCryptoJni.generatePassword(cam.getIpcUid()));
                                liveView.updateCameraStatus(cam, R.string.s_login_fail);
                            }
                        } else {
                            // A UID of any other shape, or an empty one, goes straight to the
                            // user/password error with the MAC.
                            liveView.updateCameraStatus(cam, R.string.s_err_userorpwd);
                            liveView.showCloudName(cam.getMacAddr());
                        }
                        break;

                    case 6:
                        liveView.updateCameraStatus(cam, R.string.s_err_login_refused);
                        break;

                    case 8:
                        liveView.updateCameraStatus(cam, R.string.s_exceed_max_user);
                        break;

                    case 11:
                        liveView.updateCameraStatus(cam, R.string.s_login_timeout);
                        break;

                    case 14:
                        liveView.updateCameraStatus(cam, R.string.s_camera_outline);
                        break;

                    case 16:
                        liveView.updateCameraStatus(cam, R.string.fs_setup_permission_err);
                        break;

                    default:
                        liveView.updateCameraStatus(cam, R.string.s_login_fail);
                        break;
                }
            }
        });
    }

    /**
     * Same flow and error handling as connectAndOpenLive, except that the connecting overlay appears
     * only when isShowName is true. disconnectCamera passes false when it re-logs in.
     */
    public void connectCameraWithName(final Camera camera, boolean isShowName) {
        Logger.info("", "-------直播---------开始连接");
        if (camera == null) {
            return;
        }

        if (liveView == null) {
            return;
        }

        if (isShowName) {
            liveView.showConnecting(camera.getDeviceName());
        }

        cameraCommands.login(camera, new CommandCallback() {
            @Override
            public void onTimeout() {
                Logger.info("", "-------直播---------连接失败");
            }

            @Override
            public void onSuccess(Object result) {
                Logger.info("", "-------直播---------连接成功");
                Camera cam = (Camera) result;
                if (cam == null) {
                    return;
                }

                if (liveView == null) {
                    return;
                }

                openVideo(camera);
                initCamera(cam);
            }

            @Override
            public void onError(Object result, int errorCode) {
                Logger.info("", "-------直播---------连接失败：" + errorCode);
                Camera cam = (Camera) result;
                if (cam == null) {
                    return;
                }

                if (cam.getIsConnected()) {
                    return;
                }

                if (liveView == null) {
                    return;
                }

                cameraCommands.logout(cam, null);

                switch (errorCode) {
                    case 2:
                        liveView.updateCameraStatus(cam, R.string.s_err_login_refused);
                        break;

                    case 3:
                        if (!TextUtils.isEmpty(cam.getIpcUid()) && cam.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFfIiJj][0-9A-Za-z]+$")) {
                            if (cam.getPassword().equals(IvyCryptoJni.generatePassword(cam.getIpcUid()))) {
                                liveView.updateCameraStatus(cam, R.string.connect_fail_reset_note);
                            } else {
                                cam.setPassword(IvyCryptoJni.generatePassword(cam.getIpcUid()));
                                liveView.updateCameraStatus(cam, R.string.s_login_fail);
                            }
                        } else if (!TextUtils.isEmpty(cam.getIpcUid()) && cam.getIpcUid().matches("^[0-9A-Za-z]{22}[89AaBbGgHh][0-9A-Za-z]+$")) {
                            if (cam.getPassword().equals(IvyCryptoJni.generatePassword(cam.getIpcUid()))) {
                                liveView.updateCameraStatus(cam, R.string.s_err_userorpwd);
                                liveView.showCloudName(cam.getMacAddr());
                            } else {
                                cam.setUsername("admin");
                                cam.setPassword(IvyCryptoJni.generatePassword(cam.getIpcUid()));
                                liveView.updateCameraStatus(cam, R.string.s_login_fail);
                            }
                        } else {
                            liveView.updateCameraStatus(cam, R.string.s_err_userorpwd);
                            liveView.showCloudName(cam.getMacAddr());
                        }
                        break;

                    case 6:
                        liveView.updateCameraStatus(cam, R.string.s_err_login_refused);
                        break;

                    case 8:
                        liveView.updateCameraStatus(cam, R.string.s_exceed_max_user);
                        break;

                    case 11:
                        liveView.updateCameraStatus(cam, R.string.s_login_timeout);
                        break;

                    case 14:
                        liveView.updateCameraStatus(cam, R.string.s_camera_outline);
                        break;

                    case 16:
                        liveView.updateCameraStatus(cam, R.string.fs_setup_permission_err);
                        break;

                    default:
                        liveView.updateCameraStatus(cam, R.string.s_login_fail);
                        break;
                }
            }
        });
    }

    /**
     * Shows the connecting overlay and logs in again. A successful login follows the same
     * openVideo and initCamera path as connectAndOpenLive.
     */
    public void reconnectCamera(final Camera camera) {
        if (camera == null) {
            return;
        }

        if (liveView == null) {
            return;
        }

        liveView.showConnecting(camera.getDeviceName());
        // Unlike connectAndOpenLive, login errors are ignored here, so the status view is not updated.
        cameraCommands.login(camera, new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                Camera cam = (Camera) result;
                if (cam == null) {
                    return;
                }

                if (liveView == null) {
                    return;
                }

                openVideo(camera);
                initCamera(cam);
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Sends a handle release with no callback, so its result is never seen here.
     */
    public void releaseHandle(int handlerNO) {
        cameraCommands.releaseHandle(handlerNO, null);
    }

    /**
     * Order: the live session stops before the stream, recording stops, and open talk is closed
     * without restarting live audio. Only then is the camera marked disconnected and shown stopped.
     */
    public void disconnectAndStop(Camera camera) {
        if (camera == null) {
            return;
        }
        if (isVideoOpen) {
            stopLiveSession();
            stopLiveStream(camera);
            isVideoOpen = false;
        }

        if (isRecording) {
            stopRecord(camera.getHandlerNO());
            isRecording = false;
        }

        if (isPlaybackReady) {
            restartVideo(camera, false);
        }

        isManualStart = false;

        camera.setIsConnected(false);

        if (liveView != null) {
            liveView.onStreamStopped();
        }
    }

    /**
     * Full disconnect followed by a silent reconnect. Local state is torn down as in
     * disconnectAndStop, but the camera is marked disconnected first and the refresh loop is
     * stopped. Once logout succeeds, connectCameraWithName logs in again without the connecting
     * overlay. A logout timeout or error leaves the camera disconnected.
     */
    public void disconnectCamera(final Camera camera) {
        if (camera == null) {
            return;
        }
        camera.setIsConnected(false);

        if (isVideoOpen) {
            stopLiveSession();
            stopLiveStream(camera);
            isVideoOpen = false;
        }

        if (isRecording) {
            stopRecord(camera.getHandlerNO());
            isRecording = false;
        }

        if (isPlaybackReady) {
            restartVideo(camera, false);
        }

        stopRefresh();

        isManualStart = false;

        if (liveView != null) {
            liveView.onStreamStopped();
        }

        if (liveView != null) {
            liveView.reconnectVideo(camera);
        }

        // The reconnect starts only from logout's success callback, so login never overlaps the
        // logout it follows.
        cameraCommands.logout(camera, new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                connectCameraWithName(camera, false);
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Marks the camera connected and online. If live audio was marked open, startLiveSession runs
     * again; it only refreshes the flag and view when liveSession still exists.
     */
    public void onCameraConnected(Camera camera) {
        if (camera == null) {
            return;
        }
        camera.setIsConnected(true);
        camera.setOnline(true);
        if (isVideoOpen) {
            startLiveSession(camera);
        }
    }

    /**
     * Toggles live audio: an open session is closed (device side, then local), and a closed one is
     * opened. Without a camera, without a connection or while the camera sleeps, only a toast
     * appears. restartVideo also uses this after talk closes, so these checks apply there too.
     */
    public void toggleAudio(Camera camera) {
        if (camera == null) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        isModel7000Series(camera.getProductAllInfo());

        // Set before toggling, so a later updateAecSupport keeps the current aecMode.
        isManualStart = true;

        // isVideoOpen tracks the live audio session, so this branch closes audio and the other
        // opens it with the camera's stream type.
        if (isVideoOpen) {
            EventTracker.getInstance().trackEvent("Tur_sou_on", null, camera);
            stopLiveStream(camera);
        } else {
            EventTracker.getInstance().trackEvent("Tur_sou_off", null, camera);
            startVideoStream(camera, camera.getStreamType());
        }
    }

    /**
     * open asks the device for talk through startVideoWithRetry. close goes through restartVideo
     * with restarting live audio allowed. The connection and sleep checks are the same as
     * toggleAudio's, except that a null camera returns without a toast.
     */
    public void switchTalk(Camera camera, boolean open) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        isModel7000Series(camera.getProductAllInfo());

        isManualStart = true;

        if (open) {
            startVideoWithRetry(camera);
        } else {
            restartVideo(camera, true);
        }
    }

    public void toggleRecord(Camera camera) {
        if (camera == null) {
            return;
        }

        // MJ-type devices return here, before the connection and storage checks.
        if (camera.getDeviceType().equals(EIPCType.MJ.type())) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            liveView.resetRecordButton();
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
            liveView.resetRecordButton();
            return;
        }

        if (isRecording) {
            stopRecord(camera.getHandlerNO());
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtil.showToast(R.string.live_video_not_find_sdcard);
                return;
            }

            // 1024 * 1024 * 250 = 262,144,000, compared with the free bytes getAvailableSpace returns.
            // Below that, recording does not start and isRecording is left unchanged.
            if (StorageUtil.getAvailableSpace() < 1024 * 1024 * 250) {
                ToastUtil.showToast(R.string.live_video_not_enough_sdsize);
                return;
            }

            startRecord(camera);
        }

        // Both branches end here. The flag takes the requested state at once, before the device
        // answers, and the success callbacks of startRecord and stopRecord later set the same
        // value. The early returns above leave it unchanged.
        isRecording = !isRecording;
    }

    public void setVideoFlip(Camera camera, final int flipMode) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        // The requested flip mode reaches the view on both outcomes: through setCloudOption on
        // failure and setCloudRemain on success.
        cameraCommands.setFlip(camera.getHandlerNO(), flipMode, new CommandCallback() {
            @Override
            public void onTimeout() {
                if (liveView != null) {
                    liveView.setCloudOption(flipMode);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (liveView != null) {
                    liveView.setCloudRemain(flipMode);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Sends the focal length only when product info reports optical or digital zoom; the command
     * has no callback.
     */
    public void zoomCamera(Camera camera, final int focalLength, boolean showToast) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        ProductAllInfo productAllInfo = camera.getProductAllInfo();
        if (productAllInfo == null) {
            return;
        }

        if (CameraUtils.isSupportOpticalZoom(productAllInfo) || CameraUtils.isSupportDigitalZoom(productAllInfo)) {
            cameraCommands.zoom(camera.getHandlerNO(), focalLength);
            return;
        }

        // The not-supported toast appears only when showToast is false; passing true keeps the
        // refusal silent.
        if (!showToast) {
            ToastUtil.showToast(R.string.live_video_not_support_zoom);
        }
    }

    /**
     * Shared cameras are left out. The names are in the order of ActivityStack.realCameras, the
     * list getCameraIndex searches and the switcher picks from.
     */
    public String[] getCameraNames() {
        List<String> names = new ArrayList<String>();
        for (Camera camera : ActivityStack.realCameras) {
            if (camera.getShareType() != ESharedType.SHARED) {
                names.add(camera.getDeviceName());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Returns the index in ActivityStack.realCameras, which also contains shared cameras. Example:
     * with cameras [A, shared S, B], B is at index 2 here but third... B is at index 2 here, while
     * getCameraNames lists only A and B. A null camera, a missing or empty list, or no match all
     * give -1.
     */
    public int getCameraIndex(Camera camera) {
        if (camera == null) {
            return -1;
        }
        List<Camera> cameras = ActivityStack.realCameras;
        if (cameras != null && cameras.size() > 0) {
            for (int i = 0; i < cameras.size(); i++) {
                // Compared by reference, so a Camera object that is equal but distinct does not
                // match.
                if (cameras.get(i) == camera) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Saves a user snapshot from up to three sources, tried in order: the bitmap the view has
     * already rendered, the current raw frame converted by the native SDK, and a picture taken by
     * the device itself. isSnapping blocks a second request until the active source finishes. The
     * view gets the file path on success.
     */
    public void saveSnapshotFull(final Camera camera, final VideoSurfaceView videoView) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(R.string.live_video_not_find_sdcard);
            return;
        }

        // Only one capture at a time; requests made while one is pending are dropped without a
        // message.
        if (isSnapping) {
            return;
        }
        isSnapping = true;
        String filePath = null;
        if (camera.isHotSpotDevice()) {
            filePath = CameraUtils.getHotSpotSnapshotPath();
        } else {
            filePath = CameraUtils.getSnapshotPath(camera);
        }
        Logger.debug("LiveVideoPresentor", "snapAction path=" + filePath);
        if (TextUtils.isEmpty(filePath)) {
            isSnapping = false;
            return;
        }

        // The bitmap the view has already rendered is the fastest source. When it is present,
        // nothing else is tried.
        Bitmap snapBitmap = videoView.getSnapshotBitmap(true);
        Logger.debug("LiveVideoPresentor", "snapAction snapBitmap:" + snapBitmap);
        if (snapBitmap != null) {
            BitmapUtils.saveBitmap(snapBitmap, filePath);
            isSnapping = false;
            if (liveView != null) {
                liveView.showCloudMessage(filePath);
            }
            return;
        }

        // With no rendered bitmap, the last decoded frame is converted by the SDK.
        FrameData mFrameData = videoView.getSnapshotFrame(true);
        Logger.debug("LiveVideoPresentor", "snapAction FrameData=" + mFrameData);
        if (mFrameData != null && mFrameData.data != null) {
            // The SDK writes the image into a 1,048,576-byte (1024 * 1024) buffer, and only a
            // return of 0 leads to decoding and saving. Any other result saves nothing, shows
            // nothing and just clears isSnapping.
            byte[] rawdata = new byte[1024 * 1024];
            IvyIoInteger imageLen = new IvyIoInteger(-1);
            int result = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), mFrameData.data, rawdata, imageLen, 0);
            if (result == 0) {
                snapBitmap = BitmapFactory.decodeByteArray(rawdata, 0, rawdata.length);
                BitmapUtils.saveBitmap(snapBitmap, filePath);
                if (liveView != null) {
                    liveView.showCloudMessage(filePath);
                }
            }
            isSnapping = false;
            return;
        } else {
            // With no raw frame, the device takes the picture itself. snapCapture's callback
            // clears isSnapping and reports the path.
            Logger.debug("LiveVideoPresentor", "snapAction  sdkSnapCapture=" + mFrameData);
            snapCapture(camera.getHandlerNO(), filePath, true);
        }
    }

    /**
     * Quieter variant of saveSnapshotFull. It writes "<fileName>.jpg" into the camera's cache
     * directory, named by its MAC, and never notifies the view of the result. It uses the same
     * three sources in the same order, passing false to the view's capture calls.
     */
    public void saveSnapshot(Camera camera, VideoSurfaceView videoView, String fileName) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
            return;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(R.string.live_video_not_find_sdcard);
            return;
        }

        if (isSnapping) {
            return;
        }
        isSnapping = true;
        String filePath = CacheFileUtils.getDeviceCacheDir(camera.getMacAddr()) + File.separator + fileName + ".jpg";
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // A rendered bitmap is saved directly. Nothing else is tried and isSnapping is cleared.
        Bitmap snapBitmap = videoView.getSnapshotBitmap(false);
        if (snapBitmap != null) {
            BitmapUtils.saveBitmap(snapBitmap, filePath);
            isSnapping = false;
            return;
        }

        FrameData mFrameData = videoView.getSnapshotFrame(false);
        if (mFrameData != null && mFrameData.data != null) {
            byte[] rawdata = new byte[1024 * 1024];
            IvyIoInteger imageLen = new IvyIoInteger(-1);
            int result = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), mFrameData.data, rawdata, imageLen, 0);
            if (result == 0) {
                snapBitmap = BitmapFactory.decodeByteArray(rawdata, 0, rawdata.length);
                BitmapUtils.saveBitmap(snapBitmap, filePath);
            }
            isSnapping = false;
        } else {
            snapCapture(camera.getHandlerNO(), filePath, true);
        }
    }

    /**
     * Asks the device to save a snapshot at filePath. With isPrintLog, the callbacks clear
     * isSnapping and report the path to the view. Without it, no callback is given, so isSnapping
     * is not touched.
     */
    public void snapCapture(int handlerNO, final String filePath, boolean isPrintLog) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Both snapshot methods pass true, so their device captures always release isSnapping.
        if (isPrintLog) {
            cameraCommands.snapPicture(handlerNO, filePath, new CommandCallback() {
                @Override
                public void onTimeout() {
                    isSnapping = false;
                    Logger.debug("LiveVideoPresentor", "snapAction sdkSnapCapture fail");
                }

                @Override
                public void onSuccess(Object result) {
                    isSnapping = false;
                    if (liveView != null) {
                        Logger.debug("LiveVideoPresentor", "snapAction sdkSnapCapture succ");
                        liveView.showCloudMessage(filePath);
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                    isSnapping = false;
                    Logger.debug("LiveVideoPresentor", "snapAction sdkSnapCapture login error");
                }
            });
        } else {
            cameraCommands.snapPicture(handlerNO, filePath, null);
        }
    }

    /**
     * Returns a bitmap from the view or from the converted raw frame, or null. When neither source
     * is available, it sends a device snapshot through a separate command instance and returns
     * null at once; that request's callbacks do nothing.
     */
    public Bitmap getSnapshotBitmap(Camera camera, VideoSurfaceView videoView) {
        Bitmap bitmap = null;
        if (camera == null) {
            return null;
        }
        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return bitmap;
        }

        bitmap = videoView.getSnapshotBitmap(false);
        if (bitmap != null) {
            return bitmap;
        }

        FrameData mFrameData = videoView.getSnapshotFrame(false);
        if (mFrameData != null && mFrameData.data != null) {
            byte[] rawdata = new byte[1024 * 1024];
            IvyIoInteger imageLen = new IvyIoInteger(-1);
            int result = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), mFrameData.data, rawdata, imageLen, 0);
            if (result == 0) {
                bitmap = BitmapFactory.decodeByteArray(rawdata, 0, rawdata.length);
                return bitmap;
            }
            return bitmap;
        } else {
            // This request runs on its own CameraCommandsImpl, not on the shared cameraCommands
            // instance.
            new CameraCommandsImpl().snapPicture(camera.getHandlerNO(), "", new CommandCallback() {
                @Override
                public void onTimeout() {
                }

                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(Object result, int errorCode) {
                }
            });

            return bitmap;
        }
    }

    /**
     * Silent capture into the standard snapshot directory that uses only the raw-frame source. A
     * failed check or a non-zero SDK result ends without a toast, and isSnapping is neither
     * checked nor set.
     */
    public void captureFrame(Camera camera, VideoSurfaceView videoView) {
        if (camera == null) {
            return;
        }
        if (!camera.getIsConnected()) {
            return;
        }

        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            return;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // The path is the snapshot directory joined directly with the camera's snapshot name and
        // ".jpg", with no separator added here.
        String filePath = CameraUtils.getSnapshotDir() + CameraUtils.getSnapshotName(camera) + ".jpg";
        FrameData mFrameData = videoView.getSnapshotFrame(false);
        Logger.debug("LiveVideoPresentor", "snapAction FrameData=" + mFrameData);
        if (mFrameData != null && mFrameData.data != null) {
            byte[] rawdata = new byte[1024 * 1024];
            IvyIoInteger imageLen = new IvyIoInteger(-1);
            int result = EllaRaJNI.SnapshotRawVideoData(camera.getHandlerNO(), mFrameData.data, rawdata, imageLen, 0);
            if (result == 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(rawdata, 0, rawdata.length);
                BitmapUtils.saveBitmap(bitmap, filePath);
            }
        }
    }

    /**
     * Uses the promotion cached for this MAC in preferences. Inside its time window it shows
     * either the dialog or the banner; outside the window it deletes the cached promotion files.
     * With no stored JSON, Gson returns null and nothing happens.
     */
    public void loadPromotion(String mac) {
        AppPreferences preferences = new AppPreferences(ZendevoApplication.getAppContext());

        long currentTime = System.currentTimeMillis();

        String jsonPromotion = preferences.getPrefString("promotion_product_" + mac);
        Gson gson = new Gson();
        CloudProductInfo productInfo = gson.fromJson(jsonPromotion, CloudProductInfo.class);
        if (productInfo != null) {
            long startTime = productInfo.getStartTime();
            long endTime = productInfo.getEndTime();

            Logger.debug("LiveVideoPresentor", "promotion startTime--->>" + startTime + ",,promotion endTime----->>" + endTime + ",,currentTime--->>" + currentTime);

            // Both bounds are inclusive: with start 1000 and end 2000, the promotion is shown at
            // 2000 and its files are deleted at 2001.
            if (startTime <= currentTime && endTime >= currentTime) {
                // The dialog is shown only while the stored display state equals NOT_SHOW and the
                // promotion has an activity code. Every other case inside the window shows the
                // banner.
                if (LiveVideoActivity.PromotionDisplayState.NOT_SHOW.ordinal() == preferences.getIntPref("promotion_status_" + mac) && productInfo.getActivityCode() != null) {
                    if (liveView != null) {
                        liveView.showPromotionDialog(productInfo, true);
                    }
                } else {
                    if (liveView != null) {
                        liveView.showPromotionBanner(productInfo);
                    }
                }
            } else {
                // The directory for this MAC is deleted, but the stored JSON stays. A later call
                // finds it again and deletes again.
                CacheFileUtils.deleteFile(CacheFileUtils.getPromotionDir(mac));
            }
        }
    }

    /**
     * Asks the cloud when the camera's service expires. The expired notice appears only for a
     * positive expire time. onCloudExpiredChecked fires on both success and failure whenever a
     * view is attached, so the view is told the check ended either way.
     */
    public void loadCloudServiceExpired(Camera camera, String zone) {
        if (camera == null) {
            return;
        }

        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }
        CloudExpiredRequest request = new CloudExpiredRequest(camera.getMacAddr(), zone);
        Request httpRequest = RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onFailure(Request request, int retCode, String retMsg) {
                if (liveView != null) {
                    liveView.onCloudExpiredChecked();
                }
            }

            @Override
            public void onSuccess(Request request, Object response) {
                if (liveView != null) {
                    CloudServiceExpiredInfo expiredInfo = (CloudServiceExpiredInfo) response;
                    // An expire time of 0 or less, or no info, skips the notice but still reports
                    // that the check ran.
                    if (expiredInfo != null && 0L < expiredInfo.getExpireTime()) {
                        liveView.showCloudExpired(expiredInfo);
                    }

                    liveView.onCloudExpiredChecked();
                }
            }
        }, request);
        RequestManager.getInstance().sendRequest(httpRequest.build());
    }

    /**
     * Fetches the live-page promotion unless the account disables promotion ads (value 1), or the
     * camera is null or has no device info. A fresh promotion flagged "1" for both popup and
     * activity replaces the cached one and resets its display state. Any other answer, and a
     * failure, falls back to the cached promotion through loadPromotion.
     */
    public void loadPromotionInfo(Camera camera) {
        Account account = Account.getInstance();
        if (account != null) {
            if (1 == account.getDisablePromotionAd()) {
                return;
            }
        }

        if (camera == null) {
            return;
        }

        if (camera.getDeviceInfo() == null) {
            return;
        }

        final Camera cam = camera;
        PromotionRequest request = new PromotionRequest(camera, AppConstants.PromotionPosition.LIVE_BOTTOM);
        Request httpRequest = RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onFailure(Request request, int retCode, String retMsg) {
                loadPromotion(cam.getMacAddr());
            }

            @Override
            public void onSuccess(Request request, Object response) {
                CloudProductInfo productInfo = (CloudProductInfo) response;
                if (productInfo != null) {
                    AppPreferences preferences;
                    productInfo.setIpcName(cam.getDeviceName());

                    if (liveView != null) {
                        // A new active popup clears the old promotion files, stores NOT_SHOW as
                        // its display state and saves the promotion JSON, so loadPromotion later
                        // shows the dialog again.
                        if ("1".equals(productInfo.getPopupFlag()) && "1".equals(productInfo.getActivityFlag())) {
                            CacheFileUtils.deleteFile(CacheFileUtils.getPromotionDir(cam.getMacAddr()));

                            // liveView is used as the Android Context here, so this path needs the
                            // attached view to be a Context.
                            preferences = new AppPreferences((Context) liveView);
                            preferences.setIntPref("promotion_status_" + productInfo.getIpcMac(), LiveVideoActivity.PromotionDisplayState.NOT_SHOW.ordinal());

                            Gson gson = new Gson();
                            String str = gson.toJson(productInfo);
                            preferences.setPrefValue("promotion_product_" + cam.getMacAddr(), str);

                            if (productInfo.getActivityCode() != null) {
                                liveView.showPromotionDialog(productInfo, true);
                            }
                        } else {
                            loadPromotion(cam.getMacAddr());
                        }
                    }
                }
            }
        }, request);
        // Tagged so cancelRequests can drop it between cameras.
        RequestManager.getInstance().sendTaggedRequest(httpRequest.build(), "fetch_promotion_tag");
    }

    /**
     * Queries the cloud pedestrian service only for a non-empty MAC; failures are ignored.
     */
    private void refreshPedestrianService(final Camera camera) {
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }

        PedestrianRequest request = new PedestrianRequest(camera.getMacAddr(), "1");
        Request httpRequest = RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onFailure(Request request, int retCode, String retMsg) {
            }

            @Override
            public void onSuccess(Request request, Object response) {
                // 3 means the rich media service has expired
                if (3 == ((Integer) response).intValue()) {
                    return;
                }
                // Cameras whose pedestrian detect type is OML go on to the human-search check;
                // other types show the pedestrian promotion.
                if (CameraUtils.getPedestrianDetectType(camera) == EPedestrianDetectType.OML.ordinal()) {
                    checkHumanSearchService(camera);
                } else {
                    if (liveView != null) {
                        liveView.showPedestrianPromotion();
                    }
                }
            }
        }, request);
        RequestManager.getInstance().sendRequest(httpRequest.build());
    }

    /**
     * The HTTP response itself is not read. The decision comes from the rich media services in
     * camera.getActiveGrant(), and only the first human-search service found counts. When none is
     * activated, pedestrian detection is switched on on the device.
     */
    public void checkHumanSearchService(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }

        HumanSearchRequest request = new HumanSearchRequest(camera);
        Request httpRequest = RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onFailure(Request request, int retCode, String retMsg) {
            }

            @Override
            public void onSuccess(Request request, Object response) {
                boolean isHumanSearchServiceBought = false;
                List<CloudRecordService> richMediaServiceList = camera.getActiveGrant().getRichMediaServiceList();
                // Only the first human search service decides
                for (CloudRecordService service : richMediaServiceList) {
                    if (!"REKOGNITION__HUMAN_SEARCH".equals(service.getBelongServer())) {
                        continue;
                    }
                    if (AppConstants.GRANT_STATUS_ACTIVATED.equals(service.getGrantStatus())) {
                        isHumanSearchServiceBought = true;
                    }
                    break;
                }

                // Example: the first human-search service has a status other than activated, so
                // detection is enabled even if a later entry is activated.
                if (!isHumanSearchServiceBought) {
                    enablePedestrianDetectIfNeeded(camera);
                }
            }
        }, request);
        RequestManager.getInstance().sendRequest(httpRequest.buildNoCache());
    }

    /**
     * Offers the free cloud service only outside the COM zone, when promotion ads are allowed and
     * the camera does not support face AI (a value of 1). Only a FREE_SERVICE status reaches the
     * view; a failure does nothing.
     */
    public void loadFreeCloudService(final Camera camera) {
        if (Account.getInstance().getZone() != null && Account.getInstance().getZone() == EFosCloudZone.COM) {
            return;
        }

        if (camera == null) {
            return;
        }

        if (1 == Account.getInstance().getDisablePromotionAd()) {
            return;
        }

        if (camera.getSupportFaceAi() == 1) {
            return;
        }

        CloudServerStatusRequest request = new CloudServerStatusRequest(camera.getMacAddr());
        Request httpRequest = RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onFailure(Request request, int retCode, String retMsg) {
            }

            @Override
            public void onSuccess(Request request, Object response) {
                CurrentCloudServcer currentCloudServcer = (CurrentCloudServcer) response;
                if (currentCloudServcer.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
                    if (liveView != null) {
                        liveView.showFreeCloudService(currentCloudServcer);
                    }
                }
            }
        }, request);
        RequestManager.getInstance().sendRequest(httpRequest.build());
    }

    /**
     * Decides which cloud prompt to show. A camera already marked in preferences, or one skipped
     * by CameraUtils, goes straight to the push popup. Otherwise the cloud service list decides,
     * as described inside, and a failed list request also falls back to the popup.
     */
    public void checkCloudPopup(final Camera camera) {
        if (camera != null && !CameraUtils.shouldSkipFreeCloudTip()) {
            // A stored value of 1 skips the service-list request entirely; the key defaults to 0
            // when missing.
            if (new AppPreferences(ZendevoApplication.getAppContext()).getIntPrefOrDefault("freecloudservice_pop_tip_" + camera.getMacAddr(), 0) == 1) {
                showCloudPopup(camera);
                return;
            }

            CloudServiceListRequest request = new CloudServiceListRequest(camera.getMacAddr());
            Request httpRequest = RequestManager.createRequest(new RequestCallback() {
                @Override
                public void onFailure(Request request, int retCode, String retMsg) {
                    showCloudPopup(camera);
                }

                @Override
                public void onSuccess(Request request, Object response) {
                    List serverList = (List) response;
                    // No service or more than one means the popup. A single free
                    // SMARTCUSTOMIZESERVICE updates the cloud view, any other free service is
                    // shown, and everything else falls back to the popup.
                    if (serverList.size() != 1) {
                        if (liveView != null) {
                            showCloudPopup(camera);
                        }
                        return;
                    }
                    // Reached only when the list has exactly one entry.
                    CurrentCloudServcer currentCloudServcer = (CurrentCloudServcer) serverList.get(0);
                    if ("SMARTCUSTOMIZESERVICE".equals(currentCloudServcer.getActivityCode())
                            && currentCloudServcer.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
                        if (liveView != null) {
                            liveView.updateCloudServer(currentCloudServcer);
                        }
                        return;
                    }
                    if (currentCloudServcer.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
                        if (liveView != null) {
                            liveView.showCloudServer(currentCloudServcer);
                        }
                        return;
                    }
                    if (liveView != null) {
                        showCloudPopup(camera);
                    }
                }
            }, request);
            RequestManager.getInstance().sendRequest(httpRequest.build());
            return;
        }

        showCloudPopup(camera);
    }

    /**
     * Fetches a push popup of kind 2 and turns it into a link. Missing fields default to 0 or an
     * empty string. Type 2 builds an activity URL with the activity code, and every other non-zero
     * type URL-decodes the location before building the popup URL. The popup id and the final link
     * go to showCloudError.
     */
    public void showCloudPopup(final Camera camera) {
        GetPushPopupRequest request = new GetPushPopupRequest(camera, 2);
        Request httpRequest = RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onFailure(Request request, int retCode, String retMsg) {
            }

            @Override
            public void onSuccess(Request request, Object response) {
                if (response != null && camera != null) {
                    JsonObject info = (JsonObject) response;
                    int type = 0;
                    int id = 0;
                    String link = "";
                    String activityCode = "";
                    if (!info.isNull("uploadType")) {
                        type = info.getInt("uploadType");
                    }
                    if (!info.isNull("id")) {
                        id = info.getInt("id");
                    }
                    if (!info.isNull("location")) {
                        link = info.getString("location");
                    }
                    if (!info.isNull("activityCode")) {
                        activityCode = info.getString("activityCode");
                    }

                    // A type of 0 or an empty link shows nothing. Example: uploadType 1 with an
                    // empty location returns here.
                    if (type == 0 || TextUtils.isEmpty(link)) {
                        return;
                    }

                    // Only type 2 keeps the location as it is and adds the activity code. Every
                    // other type is URL-decoded before it is built into a link.
                    if (type == 2) {
                        link = CameraUtils.buildActivityUrl(camera, link, activityCode);
                    } else {
                        link = CameraUtils.buildPopupUrl(URLDecoder.decode(link), camera);
                    }

                    if (liveView != null) {
                        liveView.showCloudError(id, link, camera);
                    }
                }
            }
        }, request);
        RequestManager.getInstance().sendRequest(httpRequest.build());
    }

    /**
     * Applies only to cameras whose active grant lists at least one cloud record service. After
     * the device enables cloud recording, each service still UNACTIVATED gets its own grant
     * request to the cloud. The view learns true on success and false on timeout; an error changes
     * nothing.
     */
    public void checkCloudRecordService(final Camera camera) {
        if (camera == null) {
            return;
        }

        if (camera.getActiveGrant() != null) {
            if (camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
                cameraCommands.enableCloudRecord(camera, new CommandCallback() {
                    @Override
                    public void onTimeout() {
                        if (liveView != null) {
                            liveView.setCloudEnabled(false);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        boolean isGrant = false;
                        List<CloudRecordService> serviceList = camera.getActiveGrant().getCloudRecordServiceList();
                        // Grants are read from the camera again inside the callback, so a list
                        // replaced while the command was pending is the one used.
                        for (CloudRecordService service : serviceList) {
                            if (AppConstants.GRANT_STATUS_UNACTIVATED.equals(service.getGrantStatus())) {
                                CloudGrantRequest request = new CloudGrantRequest(service.getGrantID(), camera.getMacAddr());
                                // Only the first grant request carries a callback, and that
                                // callback does nothing; the rest are sent without one. Either
                                // way, the results are not read.
                                if (!isGrant) {
                                    RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
                                        @Override
                                        public void onFailure(Request request, int retCode, String retMsg) {
                                        }

                                        @Override
                                        public void onSuccess(Request request, Object response) {
                                        }
                                    }, request).build());
                                    isGrant = true;
                                } else {
                                    RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, request).build());
                                }
                            }
                        }
                        if (liveView != null) {
                            liveView.setCloudEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Object result, int errorCode) {
                    }
                });
            }
        }
    }

    /**
     * Rich media needs CameraUtils support, getSupportRichMedia() equal to 1 and a non-empty rich
     * media list. After the device enables it, the cloud gets a service request with 2, and each
     * UNACTIVATED grant is sent for activation without a callback.
     */
    public void activateRichMediaService(final Camera camera) {
        if (camera == null) {
            return;
        }

        if (!CameraUtils.isSupportRichMediaService(camera)) {
            return;
        }

        if (1 == camera.getSupportRichMedia()) {
            if (camera.getActiveGrant() != null && camera.getActiveGrant().getRichMediaServiceList().size() > 0) {
                cameraCommands.enableRichMedia(camera, new CommandCallback() {
                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // This request goes out only after the device accepted enableRichMedia; a
                        // timeout or error sends nothing to the cloud.
                        RichMediaServiceRequest request = new RichMediaServiceRequest(camera, 2);
                        Request httpRequest = RequestManager.createRequest(new RequestCallback() {
                            @Override
                            public void onFailure(Request request, int retCode, String retMsg) {
                            }

                            @Override
                            public void onSuccess(Request request, Object response) {
                            }
                        }, request);
                        RequestManager.getInstance().sendRequest(httpRequest.build());

                        // Each UNACTIVATED grant gets its own request; activated ones are skipped.
                        List<CloudRecordService> richMediaServiceList = camera.getActiveGrant().getRichMediaServiceList();
                        for (CloudRecordService service : richMediaServiceList) {
                            if (AppConstants.GRANT_STATUS_UNACTIVATED.equals(service.getGrantStatus())) {
                                CloudGrantRequest grantRequest = new CloudGrantRequest(service.getGrantID(), camera.getMacAddr());
                                RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, grantRequest).build());
                            }
                        }
                    }

                    @Override
                    public void onError(Object result, int errorCode) {
                    }
                });
            }
        }
    }

    /**
     * Picks the firmware check for the camera. When device info or its product name is missing and
     * no upgrade is running, the info is fetched first, and only that branch also loads the
     * promotion. Otherwise the check runs at once. New IOT platform cameras use
     * checkNewIotFirmware, cameras without an ivid use the firmware list, and the rest use the IOT
     * cloud check.
     */
    private void checkFirmwareUpdate(final Camera camera) {
        if (camera == null) {
            return;
        }

        // A camera that is upgrading skips the device-info fetch even when info is missing and
        // goes straight to the check, which then usually sees no device info.
        if ((camera.getDeviceInfo() == null || camera.getDeviceInfo().productName == null) && !camera.getIsFirmwareUpgrading()) {
            cameraCommands.getDevInfo(camera, new CommandCallback() {
                @Override
                public void onTimeout() {
                }

                @Override
                public void onSuccess(Object result) {
                    DevInfo devInfo = (DevInfo) result;
                    if (devInfo == null) {
                        return;
                    }

                    loadPromotionInfo(camera);

                    // The same three-way choice appears in both branches, so the order of platform
                    // tests must be kept in step.
                    if (camera.isNewIOTPlatform()) {
                        Logger.debug("LiveVideoPresentor", "getNewIOTLastFirmware");
                        checkNewIotFirmware(camera);
                    } else if (TextUtils.isEmpty(camera.getIvid())) {
                        Logger.debug("LiveVideoPresentor", "getLastestFirmware");
                        checkLatestFirmware(camera);
                    } else {
                        Logger.debug("LiveVideoPresentor", "getIOTLastestFirmware");
                        checkIotFirmware(camera);
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                }
            });
        } else {
            if (camera.isNewIOTPlatform()) {
                checkNewIotFirmware(camera);
            } else if (TextUtils.isEmpty(camera.getIvid())) {
                checkLatestFirmware(camera);
            } else {
                checkIotFirmware(camera);
            }
        }
    }

    /**
     * Checks new-IOT cameras by device ID; there is no request without a TSL mode. checkMigration
     * runs at the end right away, whether or not a request was sent, and the success path with
     * remind 0 calls it again.
     */
    private void checkNewIotFirmware(final Camera camera) {
        IvyTSLMode ivyTSLMode = camera.getIvyTSLMode();
        if (ivyTSLMode != null) {
            IotUpgradeRequest request = new IotUpgradeRequest(ivyTSLMode.getDeviceId());
            Request httpRequest = RequestManager.createRequest(new RequestCallback() {
                @Override
                public void onFailure(Request request, int retCode, String retMsg) {
                    if (liveView != null) {
                        liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                    }
                }

                @Override
                public void onSuccess(Request request, Object response) {
                    IOTFirmwareUpgradeInfo upgradeInfo = (IOTFirmwareUpgradeInfo) response;
                    if (upgradeInfo != null) {
                        if (liveView != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(upgradeInfo);
                            Logger.debug("LiveVideoPresentor", "getNewIOTLastFirmware upgradeInfo=" + json);
                            liveView.showFirmwareVersion(EFirmwareVersion.HASNEWVERSION);

                            FirmwareUpgradeInfo upgradeLinkInfo = new FirmwareUpgradeInfo();
                            upgradeLinkInfo.desc = upgradeInfo.getFirmwareDescription();
                            upgradeLinkInfo.version = upgradeInfo.getVersion();

                            // remind comes from the upgrade mode: appRemind gives 1 and appForced
                            // gives 2. Any other mode leaves remind as the new FirmwareUpgradeInfo
                            // has it.
                            if ("appRemind".equals(upgradeInfo.getMode())) {
                                upgradeLinkInfo.remind = 1;
                            }

                            if ("appRemind".equals(upgradeInfo.getMode())) {
                                upgradeLinkInfo.remind = 1;
                            }

                            if ("appForced".equals(upgradeInfo.getMode())) {
                                upgradeLinkInfo.remind = 2;
                            }

                            // When both the firmware and the user have auto upgrade on, the
                            // reminder is cleared unless the mode is forced. Example: mode
                            // appRemind with both flags true ends with remind 0, the view showing
                            // UNKNOW, and only the migration check.
                            if (upgradeInfo.isFirmwareSupportAutoUpgrade() && upgradeInfo.isUserAutoUpgradeSwitch()) {
                                if (!"appForced".equals(upgradeInfo.getMode())) {
                                    upgradeLinkInfo.remind = 0;
                                    liveView.showFirmwareVersion(EFirmwareVersion.UNKNOW);
                                }
                            }

                            if (upgradeLinkInfo.remind != 0) {
                                liveView.applySettings(upgradeLinkInfo, camera);
                            } else {
                                checkMigration(camera);
                            }
                        }
                    } else {
                        if (liveView != null) {
                            liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                        }
                    }
                }
            }, request);
            RequestManager.getInstance().sendRequest(httpRequest.build());
        }

        // This runs synchronously, before the request above has answered.
        checkMigration(camera);
    }

    /**
     * Since && binds tighter than ||, the condition reads as (state is neither UNKNOW nor
     * HASNEWVERSION) or no device info. In both cases only the migration check runs, so only
     * UNKNOW or HASNEWVERSION cameras with device info reach the cloud.
     */
    private void checkIotFirmware(final Camera camera) {
        if (camera.getFirmwareState() != EFirmwareVersion.UNKNOW && camera.getFirmwareState() != EFirmwareVersion.HASNEWVERSION
                || camera.getDeviceInfo() == null) {
            checkMigration(camera);
            return;
        }

        FirmwareCloudRequest request = new FirmwareCloudRequest(camera.getIvid(), camera.getDeviceInfo().firmwareVer, camera.getDeviceInfo().hardwareVer);
        Request httpRequest = RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onFailure(Request request, int retCode, String retMsg) {
                // On failure the upgrading flag is cleared and migration is checked before the
                // view is touched. Code 10120 then shows LATESTVERSION, 10121 and 10122 show
                // NOSUPPORT, and anything else shows UNKNOW.
                camera.setIsFirmwareUpgrading(false);
                checkMigration(camera);
                if (liveView == null) {
                    return;
                }
                // These are the cloud's return codes, the same set checkLatestFirmware handles.
                switch (retCode) {
                    case 10120:
                        liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                        break;
                    case 10121:
                    case 10122:
                        liveView.showFirmwareVersion(EFirmwareVersion.NOSUPPORT);
                        break;
                    default:
                        liveView.showFirmwareVersion(EFirmwareVersion.UNKNOW);
                        break;
                }
            }

            @Override
            public void onSuccess(Request request, Object response) {
                camera.setIsFirmwareUpgrading(false);
                if (liveView == null) {
                    return;
                }
                JsonObject json = (JsonObject) response;
                Logger.debug("LiveVideoPresentor", json.toString());
                if (json.isNull("data")) {
                    liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                    checkMigration(camera);
                } else {
                    try {
                        JsonArray data = json.getJsonArray("data");
                        Logger.warn("LiveVideoPresentor", "data length =" + data.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");
                        // Only the first entry of data is parsed. A non-zero upgradeModel opens
                        // the IOT upgrade dialog; 0 leads only to the migration check.
                        if (data.length() > 0) {
                            liveView.showFirmwareVersion(EFirmwareVersion.HASNEWVERSION);
                            IOTFirmwareUpgradeLink upgradeLink = parseUpgradeLink(data);
                            if (upgradeLink.upgradeModel != 0) {
                                liveView.showIotFirmwareUpgrade(upgradeLink, camera);
                            } else {
                                checkMigration(camera);
                            }
                        } else {
                            Logger.debug("LiveVideoPresentor", "升级路径有误。");
                            liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                            checkMigration(camera);
                        }
                    } catch (JsonException e) {
                        // A malformed answer shows LATESTVERSION and, unlike the other outcomes,
                        // does not run the migration check.
                        e.printStackTrace();
                        Logger.info("LiveVideoPresentor", "getFirmwareVersionFromCloud JSONException err:" + e.getMessage());
                        liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                    }
                }
            }
        }, request);
        RequestManager.getInstance().sendTaggedRequest(httpRequest.build(), "get_latest_firmware");
    }

    /**
     * Reads the first entry only. Each key that is missing or null leaves that field as the new
     * object has it, and an empty array returns the object untouched.
     */
    private IOTFirmwareUpgradeLink parseUpgradeLink(JsonArray state) {
        IOTFirmwareUpgradeLink iotFirmwareUpgradeLink = new IOTFirmwareUpgradeLink();
        if (state.length() <= 0) {
            return iotFirmwareUpgradeLink;
        }
        JsonObject object = (JsonObject) state.get(0);
        if (!object.isNull("status")) {
            iotFirmwareUpgradeLink.status = object.getInt("status");
        }
        if (!object.isNull("desEnglish")) {
            iotFirmwareUpgradeLink.desEnglish = object.getString("desEnglish");
        }
        if (!object.isNull("firmwareName")) {
            iotFirmwareUpgradeLink.firmwareName = object.getString("firmwareName");
        }
        if (!object.isNull("downloadUri")) {
            iotFirmwareUpgradeLink.downloadUri = object.getString("downloadUri");
        }
        if (!object.isNull("desChinese")) {
            iotFirmwareUpgradeLink.desChinese = object.getString("desChinese");
        }
        if (!object.isNull("desfirmware")) {
            iotFirmwareUpgradeLink.desfirmware = object.getString("desfirmware");
        }
        if (!object.isNull("id")) {
            iotFirmwareUpgradeLink.id = object.getInt("id");
        }
        if (!object.isNull("detailsId")) {
            iotFirmwareUpgradeLink.detailsId = object.getInt("detailsId");
        }
        if (!object.isNull("backupUri")) {
            iotFirmwareUpgradeLink.backupUri = object.getString("backupUri");
        }
        if (!object.isNull("iotPrdTypeId")) {
            iotFirmwareUpgradeLink.iotPrdTypeId = object.getInt("iotPrdTypeId");
        }
        if (!object.isNull("firmwareVersion")) {
            iotFirmwareUpgradeLink.firmwareVersion = object.getString("firmwareVersion");
        }
        if (!object.isNull("path")) {
            iotFirmwareUpgradeLink.path = object.getString("path");
        }
        if (!object.isNull("upgradeModel")) {
            iotFirmwareUpgradeLink.upgradeModel = object.getInt("upgradeModel");
        }
        if (!object.isNull("firmwareType")) {
            iotFirmwareUpgradeLink.firmwareType = object.getInt("firmwareType");
        }
        return iotFirmwareUpgradeLink;
    }

    /**
     * Firmware-list check for cameras without an ivid. It has the same gate, failure codes and
     * migration rules as checkIotFirmware, but the reminder level comes from parseFirmwareInfo's
     * remind and is shown through applySettings.
     */
    private void checkLatestFirmware(final Camera camera) {
        if (camera.isNewIOTPlatform()) {
            return;
        }

        if (camera.getFirmwareState() != EFirmwareVersion.UNKNOW && camera.getFirmwareState() != EFirmwareVersion.HASNEWVERSION
                || camera.getDeviceInfo() == null) {
            checkMigration(camera);
            return;
        }

        FirmwareListRequest request = new FirmwareListRequest(camera.getDeviceInfo(), camera.getMacAddr());
        Request httpRequest = RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onFailure(Request request, int retCode, String retMsg) {
                camera.setIsFirmwareUpgrading(false);
                checkMigration(camera);
                if (liveView == null) {
                    return;
                }
                switch (retCode) {
                    case 10120:
                        liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                        break;
                    case 10121:
                    case 10122:
                        liveView.showFirmwareVersion(EFirmwareVersion.NOSUPPORT);
                        break;
                    default:
                        liveView.showFirmwareVersion(EFirmwareVersion.UNKNOW);
                        break;
                }
            }

            @Override
            public void onSuccess(Request request, Object response) {
                camera.setIsFirmwareUpgrading(false);
                if (liveView == null) {
                    return;
                }
                JsonObject json = (JsonObject) response;
                Logger.debug("LiveVideoPresentor", json.toString());
                if (json.isNull("firmwareList")) {
                    liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                    checkMigration(camera);
                } else {
                    try {
                        JsonArray firmwareList = json.getJsonArray("firmwareList");
                        Logger.warn("LiveVideoPresentor", "data length =" + firmwareList.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");
                        if (firmwareList.length() > 0) {
                            liveView.showFirmwareVersion(EFirmwareVersion.HASNEWVERSION);
                            FirmwareUpgradeInfo upgradeInfo = parseFirmwareInfo(json);
                            if (upgradeInfo.remind != 0) {
                                liveView.applySettings(upgradeInfo, camera);
                            } else {
                                checkMigration(camera);
                            }
                        } else {
                            Logger.debug("LiveVideoPresentor", "升级路径有误。");
                            liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                            checkMigration(camera);
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                        Logger.info("LiveVideoPresentor", "getFirmwareVersionFromCloud JSONException err:" + e.getMessage());
                        liveView.showFirmwareVersion(EFirmwareVersion.LATESTVERSION);
                    }
                }
            }
        }, request);
        RequestManager.getInstance().sendTaggedRequest(httpRequest.build(), "get_latest_firmware");
    }

    /**
     * Reads the sleep state only for sleep-capable cameras, and uses a cached state without asking
     * the device. Only SLEEP reaches the view. A timeout is shown as the permission error flag,
     * and an error does nothing.
     */
    private void loadAlexaState(final Camera camera) {
        if (camera == null) {
            return;
        }

        if (!CameraUtils.isSupportSleep(camera)) {
            return;
        }

        // A null state means it was never read for this camera object. Once set, it is only
        // rechecked through the cached branch.
        if (camera.getAlexaState() == null) {
            cameraCommands.getAlexaState(camera.getHandlerNO(), new CommandCallback() {
                @Override
                public void onTimeout() {
                    if (liveView != null) {
                        liveView.onCameraFlagChanged(camera, R.string.fs_setup_permission_err);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    int state = (Integer) result;
                    camera.setAlexaState(EAlexaState.fromValue(state));
                    if (camera.getAlexaState() == EAlexaState.SLEEP) {
                        if (liveView != null) {
                            liveView.showAlexaSleep(camera);
                        }
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                }
            });
        } else {
            if (camera.getAlexaState() == EAlexaState.SLEEP) {
                if (liveView != null) {
                    liveView.showAlexaSleep(camera);
                }
            }
        }
    }

    /**
     * Recomputes aecMode unless the user has already toggled audio or talk, and needs product info
     * and an attached view. Example: a camera with neither AEC nor VQE gets 0, while one with
     * either gets streamType, 1, so the talk flows keep live audio running for it.
     */
    private void updateAecSupport(Camera camera) {
        if (camera == null) {
            return;
        }
        if (camera.getProductAllInfo() == null) {
            return;
        }
        if (liveView == null) {
            return;
        }

        if (!isManualStart) {
            // aecMode is 0 only when both AEC and VQE are unsupported; support for either one
            // copies streamType.
            aecMode = !CameraUtils.isSupportAec(camera) && !CameraUtils.isSupportVqe(camera) ? 0 : streamType;

            Logger.debug("LiveVideoPresentor", "isSupportAec-------------------------->>>>>>>>>" + aecMode);
        }
    }

    /**
     * Removes any pending tick before posting, so repeated calls never start a second one-second
     * chain.
     */
    public void scheduleRefresh() {
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.post(refreshRunnable);
    }

    /**
     * Reads the device's pedestrian config and, when it is present, turns detection on. A timeout,
     * an error or a null config does nothing.
     */
    public void enablePedestrianDetectIfNeeded(final Camera camera) {
        if (camera == null) {
            return;
        }

        cameraCommands.getPedestrianDetectConfig(camera.getHandlerNO(), new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                PedestrianDetectConfig pedestrianDetectConfig = (PedestrianDetectConfig) result;
                if (pedestrianDetectConfig != null) {
                    enablePedestrianDetect(pedestrianDetectConfig, camera);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * The caller's config object is changed in place and written back. After the device accepts
     * it, a trial request with "3" for this MAC goes to the cloud, with a callback that ignores
     * the result.
     */
    private void enablePedestrianDetect(PedestrianDetectConfig config, final Camera camera) {
        if (camera == null) {
            return;
        }

        // Only isEnable is changed; every other setting is written back exactly as the device
        // reported it.
        config.isEnable = 1;
        cameraCommands.setPedestrianDetectConfig(camera.getHandlerNO(), config, new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                PedestrianTrialRequest trailRequest = new PedestrianTrialRequest(camera.getMacAddr(), "3");
                Request trailHttpRequest = RequestManager.createRequest(new RequestCallback() {
                    @Override
                    public void onFailure(Request request, int retCode, String retMsg) {
                    }

                    @Override
                    public void onSuccess(Request request, Object response) {
                    }
                }, trailRequest);
                RequestManager.getInstance().sendRequest(trailHttpRequest.build());
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Reads the schedule-sleep config for cameras that support both sleep and schedule sleep. It
     * goes through Gson by way of the JSON text and stores the config on the camera. A timeout
     * shows the sleep view, and an error does nothing.
     */
    public void loadScheduleSleep(final Camera camera) {
        if (camera == null) {
            return;
        }

        if (!CameraUtils.isSupportSleep(camera) || !CameraUtils.isSupportScheduleSleep(camera)) {
            return;
        }

        cameraCommands.getScheduleSleepConfig(camera, new CommandCallback() {
            @Override
            public void onTimeout() {
                if (liveView != null) {
                    liveView.showAlexaSleep(camera);
                }
            }

            @Override
            public void onSuccess(Object result) {
                JsonObject json = (JsonObject) result;

                Gson gson = new Gson();
                String jsonResult = json.toString();
                ScheduleSleepConfig scheduleSleep = gson.fromJson(jsonResult, ScheduleSleepConfig.class);
                // state 0 sets SLEEP and state 1 sets WAKE; any other value keeps the previous
                // state, and only SLEEP reaches the view.
                if (scheduleSleep.state == 0) {
                    camera.setAlexaState(EAlexaState.SLEEP);
                } else if (scheduleSleep.state == 1) {
                    camera.setAlexaState(EAlexaState.WAKE);
                }

                camera.setScheduleSleepConfig(scheduleSleep);

                if (camera.getAlexaState() == EAlexaState.SLEEP) {
                    if (liveView != null) {
                        liveView.showAlexaSleep(camera);
                    }
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Sends a new schedule-sleep config. On success the camera is treated as awake and video is
     * opened again, whatever the response holds. A timeout shows the sleep view.
     */
    public void setScheduleSleep(final Camera camera, ScheduleSleepConfig scheduleSleep) {
        if (camera == null) {
            return;
        }

        liveView.showConnecting(camera.getDeviceName());
        if (!CameraUtils.isSupportSleep(camera) || !CameraUtils.isSupportScheduleSleep(camera)) {
            return;
        }

        cameraCommands.setScheduleSleepConfig(camera, scheduleSleep, new CommandCallback() {
            @Override
            public void onTimeout() {
                if (liveView != null) {
                    liveView.showAlexaSleep(camera);
                }
            }

            @Override
            public void onSuccess(Object result) {
                JsonObject json = (JsonObject) result;

                // WAKE is set before openVideo, so the sleep checks of the audio, talk and
                // snapshot actions pass afterwards.
                camera.setAlexaState(EAlexaState.WAKE);

                openVideo(camera);
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Wakes the device through a separate command instance, stores the state it returns, and opens
     * video whatever that state is. A timeout shows the sleep view; an error does nothing.
     */
    public void loadAlexaAndOpen(final Camera camera) {
        if (camera == null) {
            return;
        }

        liveView.showConnecting(camera.getDeviceName());
        new CameraCommandsImpl().wakeUp(camera.getHandlerNO(), new CommandCallback() {
            @Override
            public void onTimeout() {
                if (liveView != null) {
                    liveView.showAlexaSleep(camera);
                }
            }

            @Override
            public void onSuccess(Object result) {
                int state = (Integer) result;
                camera.setAlexaState(EAlexaState.fromValue(state));
                openVideo(camera);
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Opens the video channel. Success results are acted on only for cameras with ADMIN
     * permission, and only modes 0 and 15 do anything. Mode 0 with an empty password asks for a
     * new password and closes the stream; otherwise the view shows video and the camera is marked
     * connected. Mode 15 closes the stream and either changes the password itself or asks the
     * user, depending on the UID.
     */
    final void openVideo(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (liveView != null) {
            liveView.onVideoOpening(camera);
        }
        Logger.info("", "-------直播---------开启openVideo");
        try {
            cameraCommands.openVideo(camera, new CommandCallback() {
                @Override
                public void onTimeout() {
                    Logger.info("", "-------直播---------openVideo失败");
                }

                @Override
                public void onSuccess(Object result) {
                    if (liveView == null) {
                        return;
                    }
                    // Non-admin cameras get no success handling here, so the view is not told that
                    // video opened.
                    if (camera.getPermission() == ECameraPermission.ADMIN) {
                        Logger.info("", "-------直播---------openVideo成功");
                        int mode = (Integer) result;
                        switch (mode) {
                            case 0:
                                // An empty password is never accepted for live viewing; the stream
                                // is closed again right after it opened.
                                if (camera.getPassword().equals("")) {
                                    liveView.showModifyPassword(camera.getMacAddr());
                                    cameraCommands.closeVideoStream(camera);
                                } else {
                                    liveView.onVideoOpened(camera);
                                    camera.setIsConnected(true);

                                    // Devices with SDK version 0 need device audio opened right
                                    // after video. The result is ignored.
                                    if (IvyIoSdkJni.devSdkVer(camera.getHandlerNO()) == 0) {
                                        cameraCommands.openAudio(camera, camera.getStreamType(), new CommandCallback() {
                                            @Override
                                            public void onTimeout() {
                                            }

                                            @Override
                                            public void onSuccess(Object result) {
                                            }

                                            @Override
                                            public void onError(Object result, int errorCode) {
                                            }
                                        });
                                    }
                                }

                                break;

                            case 15:
                                cameraCommands.closeVideoStream(camera);
                                if (!TextUtils.isEmpty(camera.getIpcUid()) && camera.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFfIiJj][0-9A-Za-z]+$")) {
                                    loginAfterPasswordChange(camera);
                                } else {
                                    liveView.showModifyPassword(camera.getMacAddr());
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                    Logger.info("", "-------直播---------openVideo失败：" + errorCode);
                    // Errors 11, 13 and 14 also log the camera out. Every error flags the camera
                    // with the permission message.
                    switch (errorCode) {
                        case 11:
                        case 13:
                        case 14:
                            cameraCommands.logout(camera, null);
                            break;
                        default:
                            break;
                    }

                    if (liveView != null) {
                        liveView.onCameraFlagChanged(camera, R.string.fs_setup_permission_err);
                    }
                }
            });
        } catch (NotInUiException e) {
            // A NotInUiException from the call is only logged; nothing changes on the view.
            Logger.error("LiveVideoPresentor", "openLiveVideo: NotInUIException", e);
        }
    }

    /**
     * Closes video and, after the device answers or times out, closes its audio as well. An error
     * leaves audio open.
     */
    public void closeVideo(final Camera camera) {
        if (camera != null) {
            Logger.info("", "-------直播---------开始closeVideo");
            try {
                cameraCommands.closeVideo(camera, new CommandCallback() {
                    @Override
                    public void onTimeout() {
                        Logger.info("", "-------直播---------closeVideo失败");
                        cameraCommands.closeAudio(camera, null);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        Logger.info("", "-------直播---------closeVideo成功");
                        cameraCommands.closeAudio(camera, null);
                    }

                    @Override
                    public void onError(Object result, int errorCode) {
                        Logger.info("", "-------直播---------closeVideo失败：" + errorCode);
                    }
                });
            } catch (NotInUiException e) {
                Logger.error("LiveVideoPresentor", "closeLiveVideo: NotInUIException", e);
            }
        }
    }

    /**
     * Used for stream switches. After the device closes video, local state is torn down with
     * disconnectAndStop and the camera is logged in and opened again from scratch. A timeout or
     * error leaves the video closed state as it is.
     */
    public void stopVideo(final Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            cameraCommands.closeVideo(camera, new CommandCallback() {
                @Override
                public void onTimeout() {
                }

                @Override
                public void onSuccess(Object result) {
                    disconnectAndStop(camera);
                    connectAndOpenLive(camera);
                }

                @Override
                public void onError(Object result, int errorCode) {
                }
            });
        } catch (NotInUiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops everything, sets a random 8-character password on the device and, on success, records
     * the new credentials. Timeout or error shows a login failure with the old camera object.
     */
    private void loginAfterPasswordChange(final Camera cam) {
        disconnectAndStop(cam);

        // The new password exists only in this local variable until the device confirms it. Only
        // hotspot devices keep it in preferences as well.
        final String newPassword = HashUtils.randomString(8);
        cameraCommands.modifyPassword(cam, cam.getUsername(), newPassword, new CommandCallback() {
            @Override
            public void onTimeout() {
                if (liveView != null) {
                    liveView.updateCameraStatus(cam, R.string.s_login_fail);
                }
            }

            @Override
            public void onSuccess(Object result) {
                Camera cameraItem = (Camera) result;
                if (cameraItem == null) {
                    return;
                }
                // Support flags are copied back only when the helper reports 1.
                if (1 == CameraUtils.getSupportRichMedia(cameraItem)) {
                    cameraItem.setSupportRichMedia(CameraUtils.getSupportRichMedia(cameraItem));
                }
                if (1 == CameraUtils.getSupportStore(cameraItem)) {
                    cameraItem.setSupportStore(CameraUtils.getSupportStore(cameraItem));
                }

                Logger.info("", "modifyPwdSucc");
                ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest(cameraItem);
                Request httpRequest = RequestManager.createRequest(null, modifyPasswordRequest);
                RequestManager.getInstance().sendRequest(httpRequest.build());

                // The reconnect uses the camera returned by modifyPassword, which carries the new
                // credentials.
                connectAndOpenLive(cameraItem);

                // Hotspot credentials are saved as JSON under the MAC, so a later hotspot login
                // can use the new password.
                if (cameraItem.isHotSpotDevice()) {
                    AppPreferences pref = new AppPreferences(ZendevoApplication.getAppContext());
                    Gson gson = new Gson();
                    String hotSpot = gson.toJson(new HotSpotDevice(cameraItem.getUsername(), newPassword, cameraItem.getIpcUid(), cameraItem.getMacAddr()));
                    pref.setHotSpotDevice(cameraItem.getMacAddr(), hotSpot);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
                if (liveView != null) {
                    liveView.updateCameraStatus(cam, R.string.s_login_fail);
                }
            }
        });
    }

    /**
     * Reads extra device config and passes the raw JSON to the view; a timeout or error does
     * nothing.
     */
    public void loadDevExtras(final Camera camera) {
        cameraCommands.getExtraConfig(camera.getHandlerNO(), new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                JsonObject json = (JsonObject) result;
                if (liveView != null) {
                    liveView.bindCloudCallback(json);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Fan-out after login: optional cloud expiry and popup checks, then checkHandle, the firmware
     * check, product info, audio status, the motion config read on a background executor and, for
     * cameras that support it, extra config. Each reports to the view on its own; none waits for
     * another.
     */
    private void initCamera(final Camera camera) {
        if (camera == null) {
            return;
        }

        // The cloud checks run unless CheckHandle returns 11 and the UID lacks the C/D/E/F/I/J
        // character at position 23. Example: 11 with a UID whose 23rd character is D still runs
        // them, 11 with any other UID skips them, and any other handle result runs them.
        if (11 != EllaRaJNI.CheckHandle(camera.getHandlerNO()) || !TextUtils.isEmpty(camera.getIpcUid()) && camera.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFfIiJj][0-9A-Za-z]+$")) {
            loadCloudServiceExpired(camera, CameraUtils.getCloudZone());
            checkCloudPopup(camera);
        }

        camera.checkHandle();

        checkFirmwareUpdate(camera);

        loadProductInfo(camera);

        loadAudioStatus(camera.getHandlerNO());

        collectMotionConfig(camera);

        if (CameraUtils.isSupportExtraConfig(camera)) {
            loadDevExtras(camera);
        }
    }

    /**
     * Makes sure device info exists, fetching it when missing, then asks the view to check the
     * free cloud service. A fetch that returns null, times out or fails skips that step.
     */
    public void loadDevInfo(Camera camera) {
        if (camera == null) {
            return;
        }

        Log.e("getDevInfo", "getDevInfostart");
        if (camera.getDeviceInfo() == null) {
            cameraCommands.getDevInfo(camera, new CommandCallback() {
                @Override
                public void onTimeout() {
                }

                @Override
                public void onSuccess(Object result) {
                    DevInfo devInfo = (DevInfo) result;
                    if (devInfo == null) {
                        return;
                    }
                    Log.e("getDevInfo", "end2");
                    if (liveView != null) {
                        liveView.checkFreeCloudService();
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                }
            });
        } else {
            Log.e("getDevInfo", "end1");
            if (liveView != null) {
                liveView.checkFreeCloudService();
            }
        }
    }

    /**
     * Passes the device's time zone index to setCloudStatus; a failure does nothing.
     */
    public void loadTimeZone(int handlerNO) {
        cameraCommands.getTimeZone(handlerNO, new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                int index = (Integer) result;
                if (liveView != null) {
                    liveView.setCloudStatus(index);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * The device's answer is an int mode that goes to setStreamTypeNumber; a failure leaves the
     * view unchanged.
     */
    public void setVideoParams(int handlerNO, int cameraSpeed, int value) {
        cameraCommands.setStreamParam(handlerNO, cameraSpeed, value, new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                int mode = (Integer) result;
                if (liveView != null) {
                    liveView.setStreamTypeNumber(mode);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Sends the same value, 1 for on and 0 for off, for both light arguments. The device's answer
     * is ignored.
     */
    public void setLightEnabled(Camera camera, boolean isOpen) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        int state = isOpen ? 1 : 0;
        cameraCommands.setLight(camera, state, state, new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * The requested mirror state reaches the view on both outcomes.
     */
    public void setMirror(Camera camera, final int position) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        cameraCommands.setMirror(camera.getHandlerNO(), position, new CommandCallback() {
            @Override
            public void onTimeout() {
                if (liveView != null) {
                    liveView.setCloudTimeout(position);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (liveView != null) {
                    liveView.setCloudQuality(position);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * The requested rotation reaches the view on both outcomes.
     */
    public void setRotation(Camera camera, final int direction) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            return;
        }

        cameraCommands.setPtzDirection(camera.getHandlerNO(), direction, new CommandCallback() {
            @Override
            public void onTimeout() {
                if (liveView != null) {
                    liveView.setCloudOption(direction);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (liveView != null) {
                    liveView.setCloudRemain(direction);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Silent: needs a connection, product info, and EPT support from either the product info or a
     * non-zero camera flag. The command has no callback.
     */
    public void setEptMode(Camera camera, int eptMode) {
        if (camera == null) {
            return;
        }

        if (!camera.getIsConnected()) {
            return;
        }

        ProductAllInfo productAllInfo = camera.getProductAllInfo();
        if (productAllInfo == null) {
            return;
        }
        // Either source is enough. Example: product info without EPT support but getIsSupportEpt()
        // equal to 1 still sends the mode.
        if (!CameraUtils.isSupportEpt(productAllInfo) && camera.getIsSupportEpt() == 0) {
            return;
        }
        cameraCommands.setEptMode(camera.getHandlerNO(), eptMode);
    }

    /**
     * Reports Wi-Fi quality. The JSON command forwards its "quality" field, and the CGI reply is
     * parsed for the number between SignalLevel tags. Example:
     * "...<SignalLevel>73</SignalLevel>..." gives 73. A missing tag, a non-number, a timeout or an
     * error calls onWifiQualityFailed, while a JSON answer without a quality field produces no
     * callback at all.
     */
    public void loadWifiQuality(Camera camera) {
        if (CameraUtils.isSupportWifiQualityJson(camera)) {
            cameraCommands.getWifiQuality(camera.getHandlerNO(), new CommandCallback() {
                @Override
                public void onTimeout() {
                    if (liveView != null) {
                        liveView.onWifiQualityFailed();
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    JsonObject json = (JsonObject) result;
                    if (json == null) {
                        return;
                    }
                    if (!json.isNull("quality")) {
                        if (liveView != null) {
                            liveView.setCloudPlan(json.getInt("quality"));
                        }
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                    if (liveView != null) {
                        liveView.onWifiQualityFailed();
                    }
                }
            });
        } else {
            cameraCommands.sendCgiCommand(camera, "cmd=getCurrentwifiLinkQuality", new CommandCallback() {
                @Override
                public void onTimeout() {
                    if (liveView != null) {
                        liveView.onWifiQualityFailed();
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    String str = result.toString();
                    Logger.info("", "getCurrentwifiLinkQuality" + str);

                    int indexSrt;
                    int indexEnd;
                    String SignalLevelStr;
                    int SignalLevel;
                    try {
                        // Both tags must be present; a missing tag reports failure instead of
                        // throwing from substring.
                        if (!str.contains("<SignalLevel>") || !str.contains("</SignalLevel>")) {
                            if (liveView != null) {
                                liveView.onWifiQualityFailed();
                            }
                            return;
                        }
                        indexSrt = str.indexOf("<SignalLevel>");
                        indexEnd = str.indexOf("</SignalLevel>");
                        SignalLevelStr = str.substring(indexSrt + "<SignalLevel>".length(), indexEnd);

                        SignalLevel = Integer.parseInt(SignalLevelStr);
                        if (liveView != null) {
                            liveView.setCloudPlan(SignalLevel);
                        }
                    } catch (Exception e) {
                        if (liveView != null) {
                            liveView.onWifiQualityFailed();
                        }
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                    if (liveView != null) {
                        liveView.onWifiQualityFailed();
                    }
                }
            });
        }
    }

    /**
     * Builds upgrade info from a firmwareList response: remind from the top level, everything else
     * from the first list entry. A JSON error returns whatever was filled in up to that point.
     */
    private FirmwareUpgradeInfo parseFirmwareInfo(JsonObject info) {
        FirmwareUpgradeInfo firmwareUpgradeInfo = new FirmwareUpgradeInfo();

        try {
            JsonArray jsonArray = info.getJsonArray("firmwareList");

            if (!info.isNull("remind")) {
                firmwareUpgradeInfo.remind = info.getInt("remind");
            }

            JsonObject json = (JsonObject) jsonArray.get(0);

            if (!json.isNull("type")) {
                firmwareUpgradeInfo.type = json.getInt("type");
            }
            if (!json.isNull("downloadUri")) {
                // downloadUri is stored Base64-encoded with NO_WRAP, from the string's bytes in
                // the platform default charset.
                firmwareUpgradeInfo.downloadUri = Base64.encodeToString(json.getString("downloadUri").getBytes(), Base64.NO_WRAP);
            }

            String version1 = "", version2 = "", version3 = "", version4 = "", version5 = "";
            if (!json.isNull("version1")) {
                version1 = json.getString("version1");
            }
            if (!json.isNull("version2")) {
                version2 = json.getString("version2");
            }
            if (!json.isNull("version3")) {
                version3 = json.getString("version3");
            }
            if (!json.isNull("version4")) {
                version4 = json.getString("version4");
            }
            if (!json.isNull("patchVersion")) {
                version5 = json.getString("patchVersion");
            }

            if (firmwareUpgradeInfo.type == 3 && !TextUtils.isEmpty(version5)) {
                firmwareUpgradeInfo.version = version1 + "." + version2 + "." + version3 + "." + version4 + "_p" + version5;
            } else {
                firmwareUpgradeInfo.version = version1 + "." + version2 + "." + version3 + "." + version4;
            }

            if (!json.isNull("name")) {
                json.getString("name");
            }
            // desc is itself a JSON string. Locale country CN prefers "zh" and falls back to "en";
            // every other country uses "en" only, and desc stays unset when that key is missing.
            if (!json.isNull("desc")) {
                String desc = json.getString("desc");
                JsonObject descJson = new JsonObject(desc);
                if (ZendevoApplication.getAppContext().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    if (!descJson.isNull("zh")) {
                        firmwareUpgradeInfo.desc = descJson.getString("zh");
                    } else {
                        if (!descJson.isNull("en")) {
                            firmwareUpgradeInfo.desc = descJson.getString("en");
                        }
                    }
                } else {
                    if (!descJson.isNull("en")) {
                        firmwareUpgradeInfo.desc = descJson.getString("en");
                    }
                }
            }
        } catch (JsonException e) {
            Logger.warn("LiveVideoPresentor", "analyseUpgradeLink: JSONException=" + e.getMessage());
            return firmwareUpgradeInfo;
        }

        return firmwareUpgradeInfo;
    }

    /**
     * Drops pending promotion and firmware requests by their tags; other requests continue.
     */
    public void cancelRequests() {
        RequestManager.getInstance().cancelByTag("fetch_promotion_tag");
        RequestManager.getInstance().cancelByTag("get_latest_firmware");
    }

    /**
     * Marks live audio open and tells the view, even when a session is already running; a new
     * session is created only when none exists. VQE-capable cameras get the shared VqeWrapper and
     * the others the shared AudioOutput, and the talk session reuses the same object.
     */
    private void startLiveSession(Camera camera) {
        if (liveView == null) {
            return;
        }

        isVideoOpen = true;
        liveView.onAudioOpened();

        // Session reuse: a second call while a session runs does not start another, so
        // stopLiveSession must run before a session can be rebuilt.
        if (liveSession == null) {
            if (CameraUtils.isSupportVqe(camera)) {
                if (vqeWrapper == null) {
                    vqeWrapper = new VqeWrapper(8000);
                }
                liveSession = new LiveStreamSession(camera.getHandlerNO(), liveStream, isAudioEnabled, vqeWrapper);
            } else {
                if (audioOutput == null) {
                    audioOutput = new AudioOutput();
                }
                liveSession = new LiveStreamSession(camera.getHandlerNO(), liveStream, isAudioEnabled, audioOutput);
            }
            liveSession.start();
        }
    }

    /**
     * Clears the flag and updates the view first, then stops and drops the session. With no
     * session, only the flag and view change.
     */
    private void stopLiveSession() {
        isVideoOpen = false;
        if (liveView != null) {
            liveView.onAudioClosed();
        }

        if (liveSession != null) {
            liveSession.stop();
            liveSession = null;
        }
    }

    /**
     * Updates isMuted from the device's audio code: only 0 counts as muted. A timeout or error
     * leaves the previous value.
     */
    public void loadAudioStatus(int handlerNO) {
        cameraCommands.getAudioStatus(handlerNO, new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                int audioCode = (Integer) result;
                isMuted = audioCode == 0;
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Devices with SDK version 0 start the local session directly. Other versions open device
     * audio first, start the session on success and show an open failure on timeout; an error does
     * nothing. streamType here is the argument, not the field.
     */
    private void startVideoStream(final Camera camera, final int streamType) {
        if (IvyIoSdkJni.devSdkVer(camera.getHandlerNO()) == 0) {
            startLiveSession(camera);
        } else {
            cameraCommands.openAudio(camera, streamType, new CommandCallback() {
                @Override
                public void onTimeout() {
                    if (liveView != null) {
                        ToastUtil.showToast(R.string.s_open_fail);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    startLiveSession(camera);
                }

                @Override
                public void onError(Object result, int errorCode) {
                }
            });
        }
    }

    /**
     * Devices with SDK version 0 stop the local session at once. Other versions close device audio
     * first and stop the local session on success or timeout, while an error leaves it running and
     * isVideoOpen true.
     */
    private void stopLiveStream(final Camera cam) {
        if (IvyIoSdkJni.devSdkVer(cam.getHandlerNO()) == 0) {
            stopLiveSession();
        } else {
            cameraCommands.closeAudio(cam, new CommandCallback() {
                @Override
                public void onTimeout() {
                    stopLiveSession();
                }

                @Override
                public void onSuccess(Object result) {
                    stopLiveSession();
                }

                @Override
                public void onError(Object result, int errorCode) {
                }
            });
        }
    }

    /**
     * Records to the hotspot path or the per-camera path; an empty path sends nothing. Only
     * success sets isRecording and tells the view; a timeout or error changes nothing.
     */
    public void startRecord(final Camera camera) {
        if (camera == null) {
            return;
        }
        String filePath = null;
        if (camera.isHotSpotDevice()) {
            filePath = CameraUtils.getHotSpotRecordPath();
        } else {
            filePath = CameraUtils.getRecordPath(camera);
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        cameraCommands.startRecord(camera.getHandlerNO(), filePath, new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                isRecording = true;
                if (liveView != null) {
                    liveView.onRecordStarted();
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * The view switches to stopped before the device answers. Only success clears isRecording.
     */
    public void stopRecord(int handlerNO) {
        if (liveView != null) {
            liveView.onRecordStopped();
        }
        cameraCommands.stopRecord(handlerNO, new CommandCallback() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onSuccess(Object result) {
                isRecording = false;
            }

            @Override
            public void onError(Object result, int errorCode) {
            }
        });
    }

    /**
     * Removes the pending tick, which ends the one-second loop until scheduleRefresh posts again.
     */
    public void stopRefresh() {
        mainHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * Hands the native config reads to ActivityStack.executor, so they run off the calling thread.
     * The StringBuilder passed along collects the motion fields for the log.
     */
    private void collectMotionConfig(final Camera camera) {
        final StringBuilder stringBuilder = new StringBuilder();
        if (camera == null) {
            return;
        }

        ActivityStack.executor.submit(() -> {
            reportMotionDetectConfig(camera, stringBuilder);
        });
    }

    /**
     * Does nothing once a motion config is cached on the camera. Otherwise it fetches and caches
     * the config and logs a "cloudService" event with its fields as a pipe-separated string. Still
     * inside that same check, it then logs the face and pedestrian detect configs when they are
     * supported. A failing fetch still logs an empty "cloudService" string.
     */
    private void reportMotionDetectConfig(final Camera camera, StringBuilder stringBuilder) {
        if (camera.getDetectConfig().getMotionDetectConfig() == null) {
            Logger.debug("LiveVideoPresentor", "getMotionDetectConfig start.");
            MotionDetectConfig detectConfig = new MotionDetectConfig();
            int result = EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), detectConfig);
            Logger.debug("LiveVideoPresentor", "getMotionDetectConfig end. result=" + result);
            if (result == 0) {
                camera.getDetectConfig().setMotionDetectConfig(detectConfig);

                // Each field is written as "|name:value". Example:
                // "|enable:1|isMoveAlarmEnable:0|isPirAlarmEnable:1|linkage:3|..." follows, then
                // schedules, areas, sensitivity and valid.
                stringBuilder.append("|enable:").append(detectConfig.enable);
                stringBuilder.append("|isMoveAlarmEnable:").append(detectConfig.moveAlarmEnable);
                stringBuilder.append("|isPirAlarmEnable:").append(detectConfig.pirAlarmEnable);
                stringBuilder.append("|linkage:").append(detectConfig.linkage);
                stringBuilder.append("|snapInterval:").append(detectConfig.snapInterval);
                stringBuilder.append("|triggerInterval:").append(detectConfig.triggerInterval);

                // Schedule values are joined with "_" and no trailing separator; a null schedule
                // leaves the section empty.
                stringBuilder.append("|schedules:");
                if (detectConfig.schedule != null) {
                    for (int i = 0; i < detectConfig.schedule.length; i++) {
                        if (i == 0) {
                            stringBuilder.append(detectConfig.schedule[i]);
                        } else {
                            stringBuilder.append("_").append(detectConfig.schedule[i]);
                        }
                    }
                }

                stringBuilder.append("|areas:");
                // Areas come from area_array when present: its values are joined with "_",
                // followed by one sensitivity and an empty valid section. Otherwise area_object is
                // used: each area is written as x+y+width+height joined by "_", and the
                // sensitivities and enable flags follow as their own "_" lists. Example: areas
                // (0,0,10,10) and (5,5,20,20) give "0+0+10+10_5+5+20+20".
                if (detectConfig.area_array != null) {
                    for (int i = 0; i < detectConfig.area_array.length; i++) {
                        if (i == 0) {
                            stringBuilder.append(detectConfig.area_array[i]);
                        } else {
                            stringBuilder.append("_").append(detectConfig.area_array[i]);
                        }
                    }
                    stringBuilder.append("|sensitivity:").append(detectConfig.sensitivity);
                    stringBuilder.append("|valid:");
                } else if (detectConfig.area_object != null) {
                    for (int i = 0; i < detectConfig.area_object.length; i++) {
                        if (i == 0) {
                            stringBuilder.append(detectConfig.area_object[i].x);
                            stringBuilder.append("+").append(detectConfig.area_object[i].y);
                            stringBuilder.append("+").append(detectConfig.area_object[i].width);
                            stringBuilder.append("+").append(detectConfig.area_object[i].height);
                        } else {
                            stringBuilder.append("_").append(detectConfig.area_object[i].x);
                            stringBuilder.append("+").append(detectConfig.area_object[i].y);
                            stringBuilder.append("+").append(detectConfig.area_object[i].width);
                            stringBuilder.append("+").append(detectConfig.area_object[i].height);
                        }
                    }

                    stringBuilder.append("|sensitivity:");
                    for (int i = 0; i < detectConfig.area_object.length; i++) {
                        if (i == 0) {
                            stringBuilder.append(detectConfig.area_object[i].sensitivity);
                        } else {
                            stringBuilder.append("_").append(detectConfig.area_object[i].sensitivity);
                        }
                    }

                    stringBuilder.append("|valid:");
                    for (int i = 0; i < detectConfig.area_object.length; i++) {
                        if (i == 0) {
                            stringBuilder.append(detectConfig.area_object[i].enable);
                        } else {
                            stringBuilder.append("_").append(detectConfig.area_object[i].enable);
                        }
                    }
                }
            }

            // Logged even when the fetch failed, then with an empty string.
            EventLogger.logEvent(camera.getMacAddr(), "cloudService", stringBuilder.toString());

            if (CameraUtils.isSupportFaceDetect(camera)) {
                String result2;
                Logger.info("LiveVideoPresentor", "setDevNameUnicode " + "cmd=getFaceDetectConfig");
                // Face config is read through a CGI command. The reply counts only when the text
                // between the result tags is "0".
                result2 = EllaRaJNI.doCGI(camera.getHandlerNO(), "cmd=getFaceDetectConfig");
                Logger.info("LiveVideoPresentor", "setDevNameUnicode" + result2);
                String realResult = "";
                if (!TextUtils.isEmpty(result2) && result2.contains("<result>") && result2.contains("</result>")) {
                    realResult = result2.substring(result2.indexOf("<result>") + "<result>".length(), result2.indexOf("</result>"));
                }

                // Each tag that is present is parsed into the config. A parse failure stops at
                // that tag, but the fields read up to then are still logged.
                if (!TextUtils.isEmpty(result2) && "0".equals(realResult)) {
                    FaceDetectConfig faceDetectConfig = new FaceDetectConfig();
                    try {
                        if (result2.contains("<isEnable>") && result2.contains("</isEnable>")) {
                            int start = result2.indexOf("<isEnable>") + "<isEnable>".length();
                            int end = result2.indexOf("</isEnable>");

                            String value = result2.substring(start, end);
                            faceDetectConfig.isEnable = Integer.parseInt(value);
                        }

                        if (result2.contains("<isTrackEnable>") && result2.contains("</isTrackEnable>")) {
                            int start = result2.indexOf("<isTrackEnable>") + "<isTrackEnable>".length();
                            int end = result2.indexOf("</isTrackEnable>");

                            String value = result2.substring(start, end);
                            faceDetectConfig.isTrackEnable = Integer.parseInt(value);
                        }

                        if (result2.contains("<sensitivity>") && result2.contains("</sensitivity>")) {
                            int start = result2.indexOf("<sensitivity>") + "<sensitivity>".length();
                            int end = result2.indexOf("</sensitivity>");

                            String value = result2.substring(start, end);
                            faceDetectConfig.sensitivity = Integer.parseInt(value);
                        }

                        if (result2.contains("<linkage>") && result2.contains("</linkage>")) {
                            int start = result2.indexOf("<linkage>") + "<linkage>".length();
                            int end = result2.indexOf("</linkage>");

                            String value = result2.substring(start, end);
                            faceDetectConfig.linkage = Integer.parseInt(value);
                        }

                        if (result2.contains("<snapInterval>") && result2.contains("</snapInterval>")) {
                            int start = result2.indexOf("<snapInterval>") + "<snapInterval>".length();
                            int end = result2.indexOf("</snapInterval>");

                            String value = result2.substring(start, end);
                            faceDetectConfig.snapInterval = Integer.parseInt(value);
                        }

                        if (result2.contains("<triggerInterval>") && result2.contains("</triggerInterval>")) {
                            int start = result2.indexOf("<triggerInterval>") + "<triggerInterval>".length();
                            int end = result2.indexOf("</triggerInterval>");

                            String value = result2.substring(start, end);
                            faceDetectConfig.triggerInterval = Integer.parseInt(value);
                        }

                        if (result2.contains("<reserve>") && result2.contains("</reserve>")) {
                            int start = result2.indexOf("<reserve>") + "<reserve>".length();
                            int end = result2.indexOf("</reserve>");

                            String value = result2.substring(start, end);
                            faceDetectConfig.reserve = Integer.parseInt(value);
                        }

                        if (result2.contains("<activeState>") && result2.contains("</activeState>")) {
                            int start = result2.indexOf("<activeState>") + "<activeState>".length();
                            int end = result2.indexOf("</activeState>");

                            String value = result2.substring(start, end);
                            faceDetectConfig.activeState = Integer.parseInt(value);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The logged string lists activeState first, then the enable, tracking,
                    // linkage, sensitivity and interval fields. reserve is parsed but not logged.
                    String faceDetect = "activeState:" + faceDetectConfig.activeState + "|isEnable:" + faceDetectConfig.isEnable + "|isTrackEnable:" + faceDetectConfig.isTrackEnable
                            + "|linkage:" + faceDetectConfig.linkage + "|sensitivity:" + faceDetectConfig.sensitivity
                            + "|snapInterval:" + faceDetectConfig.snapInterval + "|triggerInterval:" + faceDetectConfig.triggerInterval;
                    EventLogger.logEvent(camera.getMacAddr(), "getFaceDetectConfig", faceDetect);
                }
            }

            if (CameraUtils.isSupportPedestrianDetect(camera)) {
                // The pedestrian config is read asynchronously and logged from the callback under
                // getPedestrianDetectConfig; a timeout or error logs nothing.
                cameraCommands.getPedestrianDetectConfig(camera.getHandlerNO(), new CommandCallback() {
                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        PedestrianDetectConfig faceDetectConfig = (PedestrianDetectConfig) result;
                        if (faceDetectConfig != null) {
                            String faceDetect = "isEnable:" + faceDetectConfig.isEnable + "|isTrackEnable:" + faceDetectConfig.isTrackEnable
                                    + "|linkage:" + faceDetectConfig.linkage + "|sensitivity:" + faceDetectConfig.sensitivity
                                    + "|snapInterval:" + faceDetectConfig.snapInterval + "|triggerInterval:" + faceDetectConfig.triggerInterval;
                            EventLogger.logEvent(camera.getMacAddr(), "getPedestrianDetectConfig", faceDetect);
                        }
                    }

                    @Override
                    public void onError(Object result, int errorCode) {
                    }
                });
            }
        }
    }

    /**
     * True only for models above 7000 up to and including 8000: 7000 gives false, 7001 and 8000
     * give true, and 8001 gives false. A null product info gives false.
     */
    private boolean isModel7000Series(ProductAllInfo productAllInfo) {
        if (productAllInfo == null) {
            return false;
        }
        if (productAllInfo.model <= 7000 || productAllInfo.model > 8000) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing until openTalk has succeeded, that is, until isPlaybackReady is true. The
     * session is created once with the shared VQE object or AudioOutput; cameras without VQE also
     * get the talk tip. Its status changes are forwarded to the view while one is attached.
     */
    private void startSecondarySession(Camera camera) {
        if (liveView == null) {
            return;
        }
        if (isPlaybackReady) {
            liveView.onTalkOpened();

            if (secondarySession == null) {
                if (CameraUtils.isSupportVqe(camera)) {
                    if (vqeWrapper == null) {
                        vqeWrapper = new VqeWrapper(8000);
                    }
                    secondarySession = new LiveSecondarySession(camera.getHandlerNO(), liveStream, isAudioEnabled, vqeWrapper);
                } else {
                    liveView.showTalkTip();
                    if (audioOutput == null) {
                        audioOutput = new AudioOutput();
                    }
                    secondarySession = new LiveSecondarySession(camera.getHandlerNO(), liveStream, isAudioEnabled, audioOutput);
                }
                secondarySession.setSessionListener(new LiveSecondarySession.SessionListener() {
                    @Override
                    public void onStatusChanged(int status) {
                        if (liveView != null) {
                            liveView.onTalkStatusChanged(status);
                        }
                    }
                });
            }
            // start(false) is called on every invocation, also for a session that already exists.
            secondarySession.start(false);
        }
    }

    /**
     * Tells the view first, then stops and drops the session. With no session, only the view
     * changes.
     */
    private void stopSecondarySession() {
        if (liveView != null) {
            liveView.onTalkClosed();
        }

        if (secondarySession != null) {
            secondarySession.stop();
            secondarySession = null;
        }
    }

    /**
     * Closes talk on the device and, when modes differ, restores live audio afterwards. When the
     * device answers, playback is no longer ready and the view resumes. The timeout branch
     * restores live audio whatever useLiveSession is, while the success branch does so only when
     * it is true. An error only clears isBusy.
     */
    private void restartVideo(final Camera camera, final boolean useLiveSession) {
        if (camera == null) {
            return;
        }
        // isStopped is set before anything else, so a pending openTalk success is dropped, and the
        // local talk session ends at once, even when no close is sent.
        isStopped = true;
        stopSecondarySession();
        try {
            // Equal modes with a request still pending send nothing. startVideoWithRetry's success
            // sees isStopped and calls back here once isBusy is cleared.
            if (isBusy && streamType == aecMode) {
                return;
            }

            isBusy = true;

            // Unequal modes still send closeTalk while a request is pending. That success then
            // sees isStopped and returns without further action.
            cameraCommands.closeTalk(camera, new CommandCallback() {
                @Override
                public void onTimeout() {
                    isBusy = false;
                    isPlaybackReady = false;
                    if (streamType != aecMode) {
                        // needsReopen means live audio was open before talk and was stopped for
                        // it. startLiveSession reopens it directly; otherwise toggleAudio's toggle
                        // decides.
                        if (needsReopen) {
                            startLiveSession(camera);
                        } else {
                            toggleAudio(camera);
                        }
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    isBusy = false;
                    isPlaybackReady = false;
                    if (liveView != null) {
                        liveView.onCloudResume();
                    }
                    // Example: aecMode 0 and talk opened while live audio was on, so needsReopen
                    // is true and live audio is restarted directly. With live audio off
                    // beforehand, toggleAudio runs and switches it on.
                    if (streamType != aecMode && useLiveSession) {
                        if (needsReopen) {
                            startLiveSession(camera);
                        } else {
                            toggleAudio(camera);
                        }
                    }
                }

                @Override
                public void onError(Object result, int errorCode) {
                    isBusy = false;
                }
            });
        } catch (NotInUiException e) {
            isBusy = false;
            e.printStackTrace();
        }
    }

    /**
     * Opens talk. The cloud control is hidden while the request is pending and shown again on
     * every outcome, and a timeout or error shows an open failure. After an accepted success,
     * unequal modes stop open live audio and remember to reopen it, equal modes switch live audio
     * on if it was off, and then the talk session starts.
     */
    private void startVideoWithRetry(final Camera camera) {
        try {
            // isStopped is cleared before the request. A restartVideo call that arrives before the
            // answer sets it again and turns the answer into a no-op.
            isStopped = false;
            isBusy = true;
            liveView.setCloudVisible(false);
            cameraCommands.openTalk(camera, new CommandCallback() {
                @Override
                public void onTimeout() {
                    isBusy = false;
                    if (liveView != null) {
                        liveView.setCloudVisible(true);
                        ToastUtil.showToast(R.string.s_open_fail);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (liveView != null) {
                        liveView.setCloudVisible(true);
                    }
                    // Set by restartVideo while openTalk was pending. The talk has already been
                    // abandoned, so this late success is dropped without marking playback ready.
                    // With equal modes restartVideo skipped its close for this pending open, so
                    // the talk the device just opened is closed now.
                    if (isStopped) {
                        if (streamType == aecMode) {
                            isBusy = false;
                            restartVideo(camera, false);
                        }
                        return;
                    }
                    // From here on, restartVideo has to close the talk on the device, and
                    // disconnects close it too.
                    isPlaybackReady = true;
                    isBusy = false;

                    // Example: aecMode 0 with live audio open sets needsReopen to true and stops
                    // live audio before talk starts; with aecMode 1 and live audio off,
                    // toggleAudio switches it on so both run together.
                    if (streamType != aecMode) {
                        if (isVideoOpen) {
                            needsReopen = true;
                            stopLiveSession();
                        } else {
                            needsReopen = false;
                        }
                    } else if (!isVideoOpen) {
                        toggleAudio(camera);
                    }

                    startSecondarySession(camera);
                }

                @Override
                public void onError(Object result, int errorCode) {
                    if (liveView != null) {
                        liveView.setCloudVisible(true);
                        ToastUtil.showToast(R.string.s_open_fail);
                    }
                    isBusy = false;
                }
            });
        } catch (NotInUiException e) {
            // On this exception, the control is shown again and isBusy is cleared, while isStopped
            // stays false and no toast appears.
            liveView.setCloudVisible(true);
            isBusy = false;
            e.printStackTrace();
        }
    }
}
