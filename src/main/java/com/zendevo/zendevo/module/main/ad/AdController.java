/*
 * Holds no state; release returns at once.
 */
package com.zendevo.zendevo.module.main.ad;

/**
 * Owner of the home screen's ad views; DeviceListFragment2 releases it when it is destroyed.
 */
public class AdController {

    public void release() {
    }
}
