/*
 * Builds the shared setup for the live-screen tests: Build.MODEL is swapped, a SimulatedCamera is
 * registered and CloudServer started, and the app's Camera is put in ActivityStack.cameras and
 * stored as global_current_camera. External storage is mounted with space registered and
 * permissions are granted. open creates the activity and gives its VideoSurfaceView a
 * SurfaceTexture between create and start, and play also waits for the first frame. All of this is
 * static or global state, so one bench per test is closed by close, which stops the controller and
 * the cloud, resets the cameras and restores the model.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.MainLooper.idle;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.SimulatedCamera;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.entity.Camera;
import com.xvimtech.XvimSmart.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The live screens' bench: a simulated camera (small stream, so its frames fit the test codec)
 * with the given abilities, the cloud stand-in, and the app's Camera for it stored as the current
 * camera the way the device list stores it before opening the live view.
 */
final class LiveTestSupport {

    /**
     * The UID and MAC are shared by the simulated device and the app Camera; tests also use the
     * MAC in preference keys and cloud replies.
     */
    static final String UID = "SIMCAM0123456789ABCDEFGH";
    static final String MAC = "C0FFEE000001";

    /**
     * Tests read and replace these package fields directly; a test that destroys the controller
     * itself sets it to null so close does not destroy it twice.
     */
    SimulatedCamera device;
    CloudServer cloud;
    Camera camera;
    ActivityController<? extends Activity> controller;
    /**
     * The real model name, saved before the swap so close can put it back.
     */
    private final String model;

    LiveTestSupport(long abilities) {
        // A phone model the video view decodes in software (ARGB frames from the SDK), so the
        // picture is drawn without a hardware codec.
        model = Build.MODEL;
        // Build.MODEL is a static final field, so it can only be changed by reflection.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "Redmi 6 Pro");
        // Resetting before adding removes any simulated camera left by an earlier test.
        SimulatedCamera.reset();
        // Both stream 0 and stream 1 are set to 64 by 48 pixels.
        device = SimulatedCamera.add(UID, MAC, "admin", "secret").setStreamSize(0, 64, 48).setStreamSize(1, 64, 48);
        // The ability bitmask is stored on the device under ProductAllInfo; play waits until the
        // Camera has read it.
        device.put("ProductAllInfo", "abilities", abilities);
        cloud = CloudServer.start();
        camera = new Camera();
        camera.setMacAddr(MAC);
        camera.setIpcUid(UID);
        camera.setDeviceName("Front door");
        camera.setUsername("admin");
        camera.setPassword("secret");
        camera.setIvid("iv1");
        // Clearing first leaves this camera as the only entry in the list.
        ActivityStack.cameras.clear();
        ActivityStack.cameras.add(camera);
        ZendevoApplication.getInstance().putObject("global_current_camera", camera);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Block counts are registered for the storage directory so the screen's space check finds
        // room for snapshots and recordings.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /** Opens the screen and waits for the first picture of the camera. */
    <T extends Activity> T play(Class<T> type) {
        T activity = open(type);
        waitFor(() -> ((VideoSurfaceView) activity.findViewById(R.id.live_surface_view)).getSnapshotBitmap(false) != null
                && camera.getIsConnected() && camera.getProductAllInfo() != null);
        return activity;
    }

    /** Opens the screen on the camera and gives its video view a surface, as the window would. */
    <T extends Activity> T open(Class<T> type) {
        // Only create runs here, because the surface must be attached before start and resume.
        ActivityController<T> opened = Robolectric.buildActivity(type).create();
        controller = opened;
        VideoSurfaceView video = opened.get().findViewById(R.id.live_surface_view);
        // Texture name 0 with a reported size of 640 by 360 is enough for the view to get its
        // surface without a window.
        SurfaceTexture texture = new SurfaceTexture(0);
        video.setSurfaceTexture(texture);
        video.onSurfaceTextureAvailable(texture, 640, 360);
        opened.start().postCreate(null).resume().visible();
        return opened.get();
    }

    void close() {
        // The controller is null when no screen was opened or when a test destroyed it itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Pending main-looper work from destroying the screen runs before the cloud server stops.
        idle();
        cloud.stop();
        SimulatedCamera.reset();
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
    }

    /** A touch of the given action on the view, as a finger gives it. */
    static void touch(View view, int action) {
        // The event is built with a down time of 0, the current uptime, and a point at (1, 1)
        // inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets the handlers it posted run before the caller checks
        // anything.
        idle();
    }
}
