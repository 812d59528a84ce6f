/*
 * Callbacks the home device list presenter makes into its screen. CameraListPresenter pushes the
 * camera and IoT lists through showCameraList or showListByMode. It ends pull-to-refresh through
 * stopPullRefresh or onRequestFailed, and brackets a shared-camera delete with showProgress and
 * hideProgress. After a removal the cloud accepts, it calls onDeviceRemoved.
 */
package com.zendevo.zendevo.module.main;

import android.os.Handler;

import com.zendevo.zendevo.base.BaseCamera;
import com.zendevo.zendevo.base.DeviceListItem;
import com.zendevo.zendevo.common.userwidget.loopbanner.LoopBanner;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;

import java.util.ArrayList;
import java.util.List;

/**
 * The home device list as CameraListPresenter drives it.
 */
public interface DeviceListView {

    /**
     * lv is the list whose pull started the load, or null when the load was started another way.
     */
    void onRequestFailed(int errno, String msg, PullToRefreshListView lv);

    void updateMessageState(boolean hasUnreadMessage);

    void onNvrUpdated(NVR nvr);

    void refreshBaseStationStatus(BaseStation baseStation);

    void onDataCleared();

    void setAutoRefresh(boolean autoRefresh);

    void onDeviceRemovedAndResume(BaseCamera camera);

    void onDeviceRemoved(BaseCamera camera);

    void stopPullRefresh(PullToRefreshListView lv);

    void showProgress();

    void hideProgress();

    /**
     * The handler is the presenter's main-thread handler, which the camera rows use to send
     * MSG_DELETE_SHARED_DEVICE.
     */
    void showCameraList(ArrayList<BaseCamera> cameraList, Handler uiHandler);

    void showIotList(ArrayList<DeviceListItem> deviceList);

    /**
     * Chosen by the presenter instead of showCameraList whenever deviceList holds at least one
     * device.
     */
    void showListByMode(ArrayList<BaseCamera> cameraList, ArrayList<DeviceListItem> deviceList, Handler uiHandler);

    void updateCameraList(ArrayList<BaseCamera> cameraList);

    /**
     * Reached from the presenter's handler after a long press on a camera shared with the user.
     */
    void showDeleteDialog(Camera camera);

    void showErrorMessage(int resId);

    void setBannerVisible(boolean visible);

    void notifyAdaptersChanged();

    void setBannerItems(List<String> bannerImages, LoopBanner.BannerClickListener bannerClickListener);

    void checkCloudServices();
}
