package com.zendevo.zendevo.module.live.view;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeLink;
import com.zendevo.zendevo.module.setting.firmware.FirmwareUpgradeInfo;
import com.ellara.sdk.ipc.ProductAllInfo;
import lib.json.JsonObject;

/**
 * Callbacks a presenter uses to drive the cloud-service, firmware and device-info parts of the
 * live screen. All methods return void, so nothing flows back to the caller.
 */
public interface CloudView {
    void showCloudName(String name);

    void showRecordMode(int recordMode);

    void showCurrentServer(CurrentCloudServcer currentServer);

    void hideCloud();

    void setCloudEnabled(boolean enabled);

    void showCloudTip(String tip);

    void showCloudServer(CurrentCloudServcer currentServer);

    void showCloudExpired(CloudServiceExpiredInfo currentServer);

    void setCloudRemain(int cloudRemain);

    void setCloudPlan(int cloudPlan);

    void showCloudUrl(String url);

    void showCloudProduct(CloudProductInfo info, boolean isUpgrade);

    void setCloudTimeout(int cloudTimeout);

    void setCloudLevel(int cloudLevel);

    void setCloudMode(int cloudMode);

    void showProductInfo(CloudProductInfo info);

    void onCloudNone();

    void setCloudStatus(int cloudStatus);

    void onCloudLoading();

    void onCloudEmpty();

    void showCloudMessage(String message);

    void updateCloudServer(CurrentCloudServcer currentServer);

    void setCloudCount(int cloudCount);

    void onCloudBind();

    void showCameraCloud(Camera camera);

    void onCloudUnbind();

    void onCloudCheckDone();

    void setCloudOption(int cloudOption);

    void showFirmwareVersion(EFirmwareVersion upgradeVersion);

    /**
     * The camera is passed along with the link, so the view can tell which device the link belongs
     * to.
     */
    void showFirmwareLink(IOTFirmwareUpgradeLink iotLink, Camera camera);

    void applySettings(FirmwareUpgradeInfo firmwareUpgradeInfo, Camera camera);

    /**
     * Visibility arrives as an int, not a boolean, so callers must pass the values the
     * implementing view expects.
     */
    void updateCameraStatus(Camera camera, int visible);

    void showCameraInfo(Camera camera);

    void showProductAllInfo(ProductAllInfo productAllInfo);

    void showCamera(Camera camera);

    void getCurrNetFlowSpeed();

    /**
     * The one method that hands a callback object to the view; the view keeps whatever it needs
     * from it.
     */
    void bindCloudCallback(JsonObject callback);

    void onCloudStop();

    void onCloudStart();

    void onCloudPause();

    void onCloudResume();

    void onCloudClose();

    void onCloudSync();

    void showCloudError(int errorType, String details, Camera camera);

    void onCloudRefresh();

    void onCloudRetry();

    void setCloudVisible(boolean visible);

    void showCloudHint(String hint);

    void onCameraFlagChanged(Camera camera, int visible);

    void onCloudFinish();
}
