/*
 * Lazy singleton that acts on whichever cameras in ActivityStack.cameraList have a handler number
 * above zero at call time. pauseAll records the cameras it logs out in paused, resumeAll empties
 * that record and logs them in again on the executor, and releaseAll drops the record before
 * releasing every session. All four methods lock the instance, so these steps never interleave
 * with each other.
 */
package com.zendevo.zendevo.manager.connection;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.entity.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The device sessions of the loaded cameras (ActivityStack.cameraList) as the app comes and goes:
 * paused (logged out) in the background and logged in again on return, stopped and released on
 * exit.
 */
public class ConnectionManager {

    private static ConnectionManager instance;

    private final CameraCommands commands = new CameraCommandsImpl();
    /**
     * Cameras logged out by pauseAll and waiting for resumeAll; emptied by resumeAll and
     * releaseAll.
     */
    private final List<Camera> paused = new ArrayList<>();

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    private static List<Camera> sessions() {
        List<Camera> cameras = new ArrayList<>();
        // Iterates over a copy, so changes to the shared list during the walk do not disturb it.
        for (Camera camera : new ArrayList<>(ActivityStack.cameraList)) {
            // A handler number of 0 or below means no session, so such cameras are skipped by
            // every method.
            if (camera.getHandlerNO() > 0) {
                cameras.add(camera);
            }
        }
        return cameras;
    }

    /** Logs out every logged-in camera; resumeAll logs them in again. */
    public synchronized void pauseAll() {
        for (Camera camera : sessions()) {
            // Only cameras whose handle checks out are recorded, so resumeAll logs in just those
            // that were actually logged out.
            if (camera.checkHandle()) {
                paused.add(camera);
                commands.logout(camera, null);
            }
        }
    }

    /** Logs in again, off the main thread, the cameras pauseAll logged out. */
    public synchronized void resumeAll() {
        // Copies and clears before submitting, so a pauseAll that runs while these logins are in
        // flight starts from an empty record.
        final List<Camera> cameras = new ArrayList<>(paused);
        paused.clear();
        for (final Camera camera : cameras) {
            ActivityStack.executor.submit(new Runnable() {
                @Override
                public void run() {
                    camera.login();
                }
            });
        }
    }

    /** Stops the video and audio streams of every camera. */
    public synchronized void stopAll() {
        for (Camera camera : sessions()) {
            commands.closeVideoStream(camera);
            commands.closeAudio(camera, null);
        }
    }

    /** Ends the SDK session of every camera. */
    public synchronized void releaseAll() {
        // Cleared first, so a later resumeAll does not log in cameras that are being released.
        paused.clear();
        for (Camera camera : sessions()) {
            camera.release();
        }
    }
}
