/*
 * Has a single constant that marks the client certificate as still waiting for a cloud check.
 */
package com.zendevo.zendevo.entity;

/**
 * Whether the app's client certificate must still be checked with the cloud.
 */
public enum EClinetCertStatus {
    NEEDCHECK
}
