/*
 * Stand-in for the Huawei HMS Scan Kit interface com.huawei.hms.hmsscankit.OnResultCallback:
 * receives the codes the live scan view decoded.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {

    void onResult(HmsScan[] result);
}
