/*
 * Names the four states of a camera's firmware check.
 */
package com.zendevo.zendevo.entity;

/**
 * Firmware state of a camera: not yet checked, up to date, an update exists, or no updates.
 */
public enum EFirmwareVersion {
    UNKNOW,
    LATESTVERSION,
    HASNEWVERSION,
    NOSUPPORT
}
