/*
 * Stand-in for the Huawei HMS Scan Kit class com.huawei.hms.ml.scan.HmsScan: one decoded code.
 */
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {

    public HmsScan(String originalValue) {
        super(originalValue);
    }
}
