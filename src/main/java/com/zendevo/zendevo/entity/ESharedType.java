/*
 * A single constant with no fields, so it can only be told apart from null.
 */
package com.zendevo.zendevo.entity;

/**
 * How the user holds a device: SHARED when another account shared it with them.
 */
public enum ESharedType {
    SHARED
}
