/*
 * Plain data holder with public mutable fields and no logic; callers read and fill the fields
 * directly.
 */
package com.zendevo.zendevo.module.setting.firmware;

/**
 * Firmware upgrade offered to a camera. remind: 0 no prompt, 1 reminder the user may decline, 2
 * forced. downloadUri is kept Base64-encoded.
 */
public class FirmwareUpgradeInfo {
    public int remind;
    public int type;
    public String desc;
    public String version;
    public String downloadUri;
}
