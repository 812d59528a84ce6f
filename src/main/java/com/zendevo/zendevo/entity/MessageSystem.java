/*
 * Plain holder filled through setters and read through getters, with no logic or checks between
 * the fields.
 */
package com.zendevo.zendevo.entity;

/**
 * A system message of the user's account (cloud renewal, invitation, promotion...). jumpType
 * names the screen it opens; an empty one means the cloud-recording purchase page.
 */
public class MessageSystem {

    /**
     * 0 until setId; nothing here keeps ids unique.
     */
    private int id;
    private String code;
    private String title;
    private String jumpType;
    private String devName;
    /**
     * ipcMac and mac are stored separately, and nothing here keeps them equal or fills one from
     * the other.
     */
    private String ipcMac;
    private String mac;
    /**
     * Kept as a raw string; any parsing is left to whoever reads it.
     */
    private String dataParam;
    /**
     * False until setRead, so a newly built message counts as unread.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIpcMac() {
        return ipcMac;
    }

    public void setIpcMac(String ipcMac) {
        this.ipcMac = ipcMac;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDataParam() {
        return dataParam;
    }

    public void setDataParam(String dataParam) {
        this.dataParam = dataParam;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
