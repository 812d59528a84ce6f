/*
 * Stand-in for the Huawei HMS Scan Kit class com.huawei.hms.hmsscankit.RemoteView, the live camera
 * scan view. There is no camera here: a camera frame is handed to onFrame, which decodes it with
 * ZXing (through ScanUtil) and reports what it found to the result callback. The lifecycle calls
 * and the torch switch have nothing to drive.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class RemoteView extends FrameLayout {

    private final Rect boundingBox;
    private OnResultCallback callback;

    RemoteView(Activity context, Rect boundingBox) {
        super(context);
        this.boundingBox = boundingBox;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /** One camera frame: the part inside the bounding box is decoded, as the scan kit does. */
    public void onFrame(Bitmap frame) {
        Bitmap box = frame;
        if (boundingBox != null && boundingBox.width() > 0 && boundingBox.height() > 0
                && boundingBox.right <= frame.getWidth() && boundingBox.bottom <= frame.getHeight()) {
            box = Bitmap.createBitmap(frame, boundingBox.left, boundingBox.top, boundingBox.width(), boundingBox.height());
        }
        HmsScan[] result = ScanUtil.decodeWithBitmap(getContext(), box, new HmsScanAnalyzerOptions.Creator().create());
        if (callback != null && result.length > 0) {
            callback.onResult(result);
        }
    }

    public void switchLight() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public static class Builder {

        private Activity context;
        private Rect boundingBox;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        /**
         * The format is ignored and only QR codes are decoded, whereas Scan Kit limits recognition
         * to the formats given.
         */
        public Builder setFormat(int format) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox);
        }
    }
}
