/*
 * Holds the version data behind the update prompt in plain fields, which other code fills in and
 * reads back.
 */
package com.zendevo.zendevo.entity;

/**
 * The latest app version the cloud lists: buildVersion is a comma-separated list of build
 * numbers (empty until fetched), with the title and text of the update prompt and whether the
 * update is required.
 */
public class AppVersionInfo {

    /**
     * Starts as the empty string rather than null, so getBuildVersion() before any fetch yields a
     * value that can be split or compared; the setter stores whatever it is given, null included.
     */
    private String buildVersion = "";
    private String title;
    private String desc;
    /**
     * False by default, so a prompt built before this is set treats the update as optional.
     */
    private boolean necessary;

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }
}
