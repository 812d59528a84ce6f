/*
 * Callbacks that a live-video screen implements to reflect cloud-service status and plans,
 * promotions, talk and audio changes, recording, firmware upgrades, stream settings and camera
 * status. Every method returns void, so information only flows into the view, and the implementor
 * decides how each value is shown.
 */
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

public interface CloudView {
    void showCloudName(String name);

    void showFreeCloudService(CurrentCloudServcer currentServer);

    void onStreamStopped();

    void setCloudEnabled(boolean enabled);

    void showCloudTip(String tip);

    void showCloudServer(CurrentCloudServcer currentServer);

    void showCloudExpired(CloudServiceExpiredInfo currentServer);

    void setCloudRemain(int cloudRemain);

    void setCloudPlan(int cloudPlan);

    void showConnecting(String name);

    void showPromotionDialog(CloudProductInfo info, boolean isUpgrade);

    void setCloudTimeout(int cloudTimeout);

    void setCloudLevel(int cloudLevel);

    void showPromotionBanner(CloudProductInfo info);

    void onCloudNone();

    void setCloudStatus(int cloudStatus);

    void resetRecordButton();

    void showPedestrianPromotion();

    void showCloudMessage(String snapshotPath);

    void updateCloudServer(CurrentCloudServcer currentServer);

    void onTalkStatusChanged(int level);

    void onWifiQualityFailed();

    void showAlexaSleep(Camera camera);

    void onCloudUnbind();

    void showTalkTip();

    void setCloudOption(int cloudOption);

    void showFirmwareVersion(EFirmwareVersion upgradeVersion);

    /**
     * The camera is passed along with the IOT link, so the view knows which device the upgrade is
     * for.
     */
    void showIotFirmwareUpgrade(IOTFirmwareUpgradeLink iotLink, Camera camera);

    void applySettings(FirmwareUpgradeInfo firmwareUpgradeInfo, Camera camera);

    void updateCameraStatus(Camera camera, int visible);

    void onVideoOpened(Camera camera);

    void showProductAllInfo(ProductAllInfo productAllInfo);

    void reconnectVideo(Camera camera);

    /**
     * Declared void, so despite its name it is a request to the view rather than a query.
     * LiveVideoView and NvrView declare the same signature, so one class can satisfy all three
     * interfaces with a single method.
     */
    void getCurrNetFlowSpeed();

    /**
     * Receives a raw lib.json JsonObject and leaves any parsing to the implementor.
     */
    void bindCloudCallback(JsonObject callback);

    void onCloudStop();

    void onRecordStopped();

    void onRecordStarted();

    void onCloudResume();

    void onAudioClosed();

    void onTalkOpened();

    void showCloudError(int popupId, String popupUrl, Camera camera);

    void onTalkClosed();

    void setCloudVisible(boolean visible);

    void showModifyPassword(String macAddr);

    void onCameraFlagChanged(Camera camera, int visible);

    void onAudioOpened();

    void onVideoOpening(Camera camera);

    void onCloudExpiredChecked();

    void checkFreeCloudService();

    void setStreamTypeNumber(int streamType);

    void setCloudQuality(int cloudQuality);
}
