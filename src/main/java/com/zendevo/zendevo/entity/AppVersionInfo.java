package com.zendevo.zendevo.entity;

/**
 * The latest app version the cloud lists: buildVersion is a comma-separated list of build
 * numbers (empty until fetched), with the title and text of the update prompt and whether the
 * update is required.
 */
public class AppVersionInfo {

    private String buildVersion = "";
    private String title;
    private String desc;
    private boolean necessary;

    public String get_buildVersion() {
        return buildVersion;
    }

    public void set_buildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String get_title() {
        return title;
    }

    public void set_title(String title) {
        this.title = title;
    }

    public String get_desc() {
        return desc;
    }

    public void set_desc(String desc) {
        this.desc = desc;
    }

    public boolean is_necessary() {
        return necessary;
    }

    public void set_necessary(boolean necessary) {
        this.necessary = necessary;
    }
}
