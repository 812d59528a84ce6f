/*
 * Holds a preset's names and picture link, plus a loading flag that the caller sets and clears.
 */
package com.zendevo.zendevo.entity;

/**
 * One preset position of a camera: its device name and, when the cloud has a picture for it, the
 * cloud name and picture URL. loading is set while a tap on it is being handled.
 */
public class PresetInfo {
    private String name;
    private String mac;
    /**
     * Empty rather than null, so a preset built by the two-argument constructor has empty cloud
     * fields and no picture.
     */
    private String cloudName = "";
    private String downloadUrl = "";
    private boolean loading;

    public PresetInfo(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public PresetInfo(String name, String mac, String cloudName, String downloadUrl) {
        // Chains to set name and mac first, then overwrites the cloud fields, so null arguments
        // here replace the empty defaults.
        this(name, mac);
        this.cloudName = cloudName;
        this.downloadUrl = downloadUrl;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
