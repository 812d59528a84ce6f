/*
 * Runs camera logins and snapshot file reads for the home adapters and reports each change through
 * a Runnable. A generation counter ties every answer to the call that started it. stop()
 * increments the counter, so answers from older calls are dropped.
 */
package com.zendevo.zendevo.module.main.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseCamera;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.util.CameraUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Device state for the home lists: logs cameras in to learn whether they are online, and reads
 * their cover pictures into BitmapCache off the main thread. stop() drops the answers still
 * pending, so nothing redraws a stopped screen.
 */
public class CameraDataLoader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * MACs with a login in flight; a second check skips them, so one camera is never logged in
     * twice at once.
     */
    private final Set<String> connecting = new HashSet<>();
    /**
     * Captured by each call and compared when its answer arrives; any difference means stop() ran
     * in between.
     */
    private int generation;

    /**
     * Logs in each camera of items that is not logged in (every one with all) and not already
     * logging in. Success marks
     * it online; an error or a timeout marks it offline only when markOffline (past the grace
     * period after the app came back). onChanged runs on the main thread after each answer.
     */
    public void checkConnection(List<? extends BaseCamera> items, boolean all, final boolean markOffline, final Runnable onChanged) {
        final int current = generation;
        // Iterates a copy, so changes to the caller's list during the loop do not disturb it.
        for (BaseCamera item : new ArrayList<>(items)) {
            if (!(item instanceof Camera)) {
                continue;
            }
            final Camera camera = (Camera) item;
            // Without all, a camera that already has a handle is only marked online and is not
            // logged in again.
            if (camera.checkHandle() && !all) {
                // logged in already (by this list or another screen)
                if (!camera.isOnline()) {
                    camera.setOnline(true);
                    onChanged.run();
                }
                continue;
            }
            // Applies even with all, so an in-flight login is never duplicated.
            if (connecting.contains(camera.getMacAddr())) {
                continue;
            }
            connecting.add(camera.getMacAddr());
            new CameraCommandsImpl().login(camera, new CommandCallback() {
                @Override
                public void onSuccess(Object result) {
                    done(true);
                }

                @Override
                public void onError(Object result, int errorCode) {
                    done(false);
                }

                @Override
                public void onTimeout() {
                    done(false);
                }

                private void done(boolean online) {
                    // A stale answer returns without touching connecting; stop() has already
                    // emptied it.
                    if (current != generation) {
                        return;
                    }
                    connecting.remove(camera.getMacAddr());
                    // Success always sets online. A failure with markOffline false leaves the old
                    // state, but onChanged still runs.
                    if (online || markOffline) {
                        camera.setOnline(online);
                    }
                    onChanged.run();
                }
            });
        }
    }

    /**
     * Reads the cover picture the live screen saved for each camera into BitmapCache, off the main
     * thread; onChanged runs on the main thread when all are read.
     */
    public void loadSnapshots(List<? extends BaseCamera> items, final Runnable onChanged) {
        final int current = generation;
        // The cameras are collected on the calling thread, so the background task never reads the
        // caller's list.
        final List<Camera> cameras = new ArrayList<>();
        for (BaseCamera item : items) {
            if (item instanceof Camera) {
                cameras.add((Camera) item);
            }
        }
        ActivityStack.executor.submit(() -> {
            for (Camera camera : cameras) {
                File file = new File(CameraUtils.getSnapshotDir() + CameraUtils.getSnapshotName(camera) + ".jpg");
                // A missing or undecodable file leaves that camera's cached picture, if any, in
                // place.
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null) {
                        BitmapCache.getInstance().getCache().put(CameraUtils.getSnapshotKey(camera), bitmap);
                    }
                }
            }
            // Posted to the main looper, so the generation check and onChanged run on the main
            // thread.
            mainHandler.post(() -> {
                if (current == generation) {
                    onChanged.run();
                }
            });
        });
    }

    public void stop() {
        generation++;
        // Emptying connecting lets a later check start fresh logins for cameras whose earlier
        // answers will now be ignored.
        connecting.clear();
    }
}
