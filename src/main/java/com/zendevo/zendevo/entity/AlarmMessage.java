/*
 * A plain data holder with public, unchecked fields; read starts false and id 0 until they are
 * set.
 */
package com.zendevo.zendevo.entity;

/**
 * An alarm message of the user's account: the camera that raised it, when (ms since the epoch),
 * its kind as the cloud names it, and whether it was read.
 */
public class AlarmMessage {

    public int id;
    public String devName;
    public long time;
    public String type;
    public boolean read;
}
