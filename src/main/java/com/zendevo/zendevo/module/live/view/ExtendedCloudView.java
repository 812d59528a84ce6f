/*
 * Adds loading and ready callbacks to the full CloudView set.
 */
package com.zendevo.zendevo.module.live.view;

public interface ExtendedCloudView extends CloudView {
    void showLoading();

    void onCloudReady();
}
