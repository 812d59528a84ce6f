/*
 * Shared bench for the settings screen tests: a reset simulated camera, the app's Camera entity
 * logged in to it and stored for screens to find, and helpers that open a screen through its full
 * lifecycle and fetch the newest dialog. Tests call simulatedCamera before currentCamera, because
 * the first clears every simulated camera and the Camera the second builds carries the UID, MAC
 * and credentials of the one the first adds.
 */
package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.MainLooper.idle;

import android.app.Activity;
import android.app.Dialog;

import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.SimulatedCamera;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.entity.Camera;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screens' test bench: a simulated camera the app has logged in to and put in the
 * object store as the current camera (as the live screen does before opening a settings screen).
 */
public final class SettingTestSupport {

    public static final String UID = "SIMCAM0123456789ABCDEFGH";
    public static final String MAC = "C0FFEE000001";

    private SettingTestSupport() {
    }

    /** A fresh simulated camera on the LAN. */
    public static SimulatedCamera simulatedCamera() {
        // Clears simulated cameras left by earlier tests, so each test starts with only this one.
        SimulatedCamera.reset();
        return SimulatedCamera.add(UID, MAC, "admin", "secret");
    }

    /** The app's Camera for the simulated one, logged in and stored as the current camera. */
    public static Camera currentCamera() {
        Camera camera = new Camera();
        camera.setMacAddr(MAC);
        camera.setIpcUid(UID);
        camera.setUsername("admin");
        camera.setPassword("secret");
        camera.setOemCode("OEM1");
        camera.setProductAllInfo(new ProductAllInfo());
        // Logs in through the app's own command layer, with null as the second argument; screens
        // then find the camera as the object stored next.
        new CameraCommandsImpl().login(camera, null);
        ZendevoApplication.getInstance().putObject("global_current_camera", camera);
        return camera;
    }

    /** Opens the screen (created, started, resumed, visible) and runs what it posted. */
    public static <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller.get();
    }

    public static Dialog latestDialog() {
        // Robolectric returns the last dialog created even after it was dismissed, so callers
        // check isShowing themselves.
        return ShadowDialog.getLatestDialog();
    }
}
