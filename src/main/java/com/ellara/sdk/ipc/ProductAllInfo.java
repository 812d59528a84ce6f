/*
 * Plain holder: ints for the model and flags, one boolean, and abilities as a long so up to 64
 * feature bits fit.
 */
package com.ellara.sdk.ipc;

/**
 * Product description a camera reports: model number and the features it has.
 */
public class ProductAllInfo {
    public int model;
    public int isEnablePIRDetect;
    public int outdoorFlag;
    public int platType;
    public boolean bStreamMode;
    /** Features of the product, a set of CameraUtils.ABILITY_* bits. */
    public long abilities;
}
