/*
 * Public fields with no methods, read and written directly; unset numbers stay 0, which as
 * upgradeModel means no prompt.
 */
package com.zendevo.zendevo.entity;

/**
 * Firmware offered by the IoT cloud for a device with an ivid. upgradeModel 1 asks the user, 3
 * forces the upgrade, 0 does not prompt.
 */
public class IOTFirmwareUpgradeLink {
    public int status;
    public int id;
    public int detailsId;
    public int iotPrdTypeId;
    public int upgradeModel;
    public int firmwareType;
    public String desEnglish;
    public String desChinese;
    public String firmwareName;
    public String downloadUri;
    public String desfirmware;
    public String backupUri;
    public String firmwareVersion;
    public String path;
}
