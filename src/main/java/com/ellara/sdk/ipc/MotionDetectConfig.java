/*
 * Motion detection settings for a device, with per-area settings and per-alarm-type switches.
 */
package com.ellara.sdk.ipc;

public class MotionDetectConfig {
    public int enable;
    public int linkage;
    public int snapInterval;
    public int triggerInterval;
    public long[] schedule;
    public AreaInfo[] area_object;
    public int[] area_array;
    public int sensitivity;

    public static class AreaInfo {
        public int x;
        public int y;
        public int width;
        public int height;
        //使能开关
        public int enable;
        //灵敏度
        public int sensitivity;
    }

    public int rowNumber;
    public int colNumber;

    public int moveAlarmEnable;
    public int pirAlarmEnable;
    public int humanAlarmEnable;
    public int carAlarmEnable;

    /**
     * With isAlarm true, enable must be 1 and moveAlarmEnable OR pirAlarmEnable must equal exactly
     * 1. For example, move 1 and pir 0 gives true, but move 1 and pir 2 gives 3, so false.
     */
    public boolean getEnable(boolean isAlarm) {
        if (isAlarm) {
            return enable == 1 && (moveAlarmEnable | pirAlarmEnable) == 1;
        } else {
            return 1 == enable;
        }
    }
}
