/*
 * Carries the bell sound of each device as a list of beans, filled through setters and then
 * written out as JSON. Each bean ties a file name to a device's MAC address, channel and message
 * type.
 */
package com.zendevo.zendevo.entity;

import java.util.List;

/**
 * The audio-bell sound settings of devices as the cloud keeps them; written to JSON with Gson, so
 * the field names are the cloud's keys.
 */
public class AudioBellDevice {

    /**
     * Null until setAudioBellDevices() is called; there is no default list.
     */
    private List<AudioBellDevicesBean> audioBellDevices;

    public void setAudioBellDevices(List<AudioBellDevicesBean> audioBellDevices) {
        this.audioBellDevices = audioBellDevices;
    }

    /**
     * One device's bell sound: the file name is "<name>.wav", or "system" to follow the phone.
     */
    public static class AudioBellDevicesBean {
        /**
         * Because the field names are the JSON keys, renaming any field here, including msgTpye,
         * changes the key the cloud receives.
         */
        private String channelId;
        private String fileName;
        private String macAddr;
        private int msgTpye;

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setMacAddr(String macAddr) {
            this.macAddr = macAddr;
        }

        public void setMsgTpye(int msgTpye) {
            this.msgTpye = msgTpye;
        }
    }
}
