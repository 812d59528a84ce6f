/*
 * Stand-in for the Huawei HMS Scan Kit class com.huawei.hms.ml.scan.HmsScanAnalyzerOptions:
 * decoding options (photo mode), built by its Creator.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public final boolean photoMode;

    HmsScanAnalyzerOptions(boolean photoMode) {
        this.photoMode = photoMode;
    }

    /**
     * Unlike Scan Kit's Creator, it offers no setHmsScanTypes.
     */
    public static class Creator {

        private boolean photoMode;

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(photoMode);
        }
    }
}
