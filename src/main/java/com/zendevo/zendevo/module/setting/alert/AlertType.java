/*
 * A plain enum with no fields: motion detection and face detection.
 */
package com.zendevo.zendevo.module.setting.alert;

/**
 * Which detection an alert settings screen edits.
 */
public enum AlertType {
    MOTION_DETECT,
    FACE_DETECT
}
