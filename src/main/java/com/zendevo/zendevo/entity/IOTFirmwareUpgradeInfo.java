/*
 * Plain holder of one firmware offer, filled by setters and read by getters, with no checks
 * between fields.
 */
package com.zendevo.zendevo.entity;

/**
 * Newest firmware the IoT platform offers a camera: its version and description, how the app
 * should prompt ("appRemind" or "appForced"), and the auto-upgrade flags of firmware and user.
 */
public class IOTFirmwareUpgradeInfo {
    private String firmwareDescription;
    private String version;
    /**
     * Kept as a plain string; values other than the two named ones are stored without any check.
     */
    private String mode;
    /**
     * False until set; what the firmware supports is kept apart from what the user switched on.
     */
    private boolean firmwareSupportAutoUpgrade;
    /**
     * False until set; nothing here combines it with firmwareSupportAutoUpgrade, so any rule
     * joining the two lives with the caller.
     */
    private boolean userAutoUpgradeSwitch;

    public String getFirmwareDescription() {
        return firmwareDescription;
    }

    public void setFirmwareDescription(String firmwareDescription) {
        this.firmwareDescription = firmwareDescription;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isFirmwareSupportAutoUpgrade() {
        return firmwareSupportAutoUpgrade;
    }

    public void setFirmwareSupportAutoUpgrade(boolean firmwareSupportAutoUpgrade) {
        this.firmwareSupportAutoUpgrade = firmwareSupportAutoUpgrade;
    }

    public boolean isUserAutoUpgradeSwitch() {
        return userAutoUpgradeSwitch;
    }

    public void setUserAutoUpgradeSwitch(boolean userAutoUpgradeSwitch) {
        this.userAutoUpgradeSwitch = userAutoUpgradeSwitch;
    }
}
