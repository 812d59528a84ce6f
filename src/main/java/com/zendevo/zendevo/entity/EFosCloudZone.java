/*
 * Names the two cloud zones an account can live in.
 */
package com.zendevo.zendevo.entity;

/**
 * The cloud zone an account lives in; toString() is the zone name compared with zone names.
 */
public enum EFosCloudZone {
    CN,
    COM
}
