/*
 * Separates what the owner of a camera may do from what a visitor may do.
 */
package com.zendevo.zendevo.entity;

/**
 * What the signed-in user may do on a camera; the owner of a camera is ADMIN.
 */
public enum ECameraPermission {
    ADMIN,
    VISITOR
}
