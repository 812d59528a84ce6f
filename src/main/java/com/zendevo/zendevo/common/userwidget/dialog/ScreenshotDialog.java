/*
 * Shows a captured bitmap and a name field. Save trims the name and rejects an empty one with a
 * toast, leaving the dialog open. A valid name notifies onSaving and sends addPresetPoint for the
 * camera's handler. On success the bitmap is written as <name>.jpg and a new PresetInfo is
 * appended to the camera's presets. Success, error and timeout all end in finish(), so every
 * onSaving is followed by exactly one onSaved before dismissal.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.PresetInfo;
import com.zendevo.zendevo.util.BitmapUtils;
import com.zendevo.zendevo.util.CacheFileUtils;
import com.xvimtech.XvimSmart.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Saves the current position of a camera as a preset: shows the picture taken from the live view,
 * asks for a name, adds the preset on the camera and keeps the picture as
 * <device cache dir>/<name>.jpg for the preset grid.
 */
public class ScreenshotDialog extends Dialog {

    /** onSaving when the preset is sent, onSaved when the save has ended (either way). */
    public interface ScreenshotListener {
        void onSaved();

        void onSaving();
    }

    private final Camera camera;
    private final Bitmap bitmap;
    /**
     * The listener is optional. A null one just skips both notifications.
     */
    private ScreenshotListener listener;

    public ScreenshotDialog(Context context, int themeResId, Camera camera, Bitmap bitmap) {
        super(context, themeResId);
        this.camera = camera;
        this.bitmap = bitmap;
    }

    public void setScreenshotListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screenshot);
        ((ImageView) findViewById(R.id.iv_screenshot)).setImageBitmap(bitmap);
        final EditText nameText = findViewById(R.id.et_preset_name);
        findViewById(R.id.tv_screenshot_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_screenshot_save).setOnClickListener(v -> {
            // Trimming means a name of only spaces counts as empty.
            String name = nameText.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(R.string.live_video_preset_name_empty);
                return;
            }
            save(name);
        });
    }

    private void save(final String name) {
        if (listener != null) {
            listener.onSaving();
        }
        new CameraCommandsImpl().addPresetPoint(camera.getHandlerNO(), name, new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                // The trimmed name becomes the file name as typed.
                BitmapUtils.saveBitmap(bitmap, CacheFileUtils.getDeviceCacheDir(camera.getMacAddr()) + File.separator + name + ".jpg");
                // The camera's list is copied into a fresh ArrayList before the append, and the
                // copy replaces it through setPresets. A null list starts a new one.
                ArrayList<PresetInfo> presets = camera.getPresets() == null ? new ArrayList<>() : new ArrayList<>(camera.getPresets());
                presets.add(new PresetInfo(name, camera.getMacAddr()));
                camera.setPresets(presets);
                finish();
            }

            @Override
            public void onError(Object result, int errorCode) {
                // On failure nothing is saved locally or added to the camera's presets.
                ToastUtil.showToast(R.string.live_video_add_preset_fail);
                finish();
            }

            @Override
            public void onTimeout() {
                ToastUtil.showToast(R.string.live_video_add_preset_fail);
                finish();
            }
        });
    }

    /**
     * finish() is the single exit for every outcome, so onSaved always runs before the dialog
     * closes.
     */
    private void finish() {
        if (listener != null) {
            listener.onSaved();
        }
        dismiss();
    }
}
