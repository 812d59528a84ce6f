/*
 * Stand-in for the Huawei HMS Scan Kit class com.huawei.hms.ml.scan.HmsScanBase: the scan format
 * constants and the decoded text.
 */
package com.huawei.hms.ml.scan;

public class HmsScanBase {

    public static final int QRCODE_SCAN_TYPE = 1;

    final String originalValue;

    HmsScanBase(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
