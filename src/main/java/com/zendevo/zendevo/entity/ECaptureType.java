/*
 * Names the scan targets of the QR scanner.
 */
package com.zendevo.zendevo.entity;

/**
 * What the QR scanner is scanning for, passed as its ordinal in the "capture_type" extra.
 */
public enum ECaptureType {
    /**
     * The scanner receives the position of the constant, so the order of these constants must stay
     * fixed.
     */
    CAPTURE_UID,
    CAPTURE_SHARE_CODE,
    CAPTURE_GATEWAY_ACCESSORIES_IMEI
}
