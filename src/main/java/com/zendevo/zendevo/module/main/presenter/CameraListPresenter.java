/*
 * Presenter for the home list. It copies the global ActivityStack camera and smoke-sensor lists
 * into its own public lists and pushes them to a DeviceListView. It sends the cloud requests for
 * the device list, ad refresh, home banner and shared-device deletion, and answers each in
 * callbacks to the view. init shows what is already in memory before any fetch. loadDeviceList
 * then refreshes the lists and finally asks the view to check cloud services.
 */
package com.zendevo.zendevo.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseCamera;
import com.zendevo.zendevo.base.DeviceListItem;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudAdInfo;
import com.zendevo.zendevo.module.main.DeviceListView;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.request.AdRefreshRequest;
import com.zendevo.zendevo.request.CameraListRequest;
import com.zendevo.zendevo.request.DeleteShareDeviceRequest;
import com.zendevo.zendevo.request.DeviceRefreshRequest;
import com.zendevo.zendevo.request.GetHomeBannerAdRequest;
import com.zendevo.zendevo.service.DeviceDebugService;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's devices and system messages from the cloud for the home device list, and
 * hands the lists to the view: cameras in cameraList, IoT devices in deviceList.
 */
public class CameraListPresenter {

    /** Handler message from the adapters: the user asks to delete the shared camera in obj. */
    public static final int MSG_DELETE_SHARED_DEVICE = 1;

    /**
     * Cleared and refilled in place by refreshDevices, so anything holding these references sees
     * the new contents.
     */
    public final ArrayList<BaseCamera> cameraList = new ArrayList<>();
    public final ArrayList<DeviceListItem> deviceList = new ArrayList<>();
    public final Handler handler;

    private final DeviceListView view;
    private final Activity activity;
    /**
     * When false, refreshDevices still rebuilds the lists but shows nothing.
     */
    private boolean autoRefresh = true;
    /**
     * Replaced on each banner load; a tap reads from whatever list is current when it happens.
     */
    private List<CloudAdInfo> bannerAds = new ArrayList<>();

    public CameraListPresenter(DeviceListView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The only message handled; obj must be a Camera.
                if (msg.what == MSG_DELETE_SHARED_DEVICE) {
                    CameraListPresenter.this.view.showDeleteDialog((Camera) msg.obj);
                }
            }
        };
    }

    /** Shows the devices already in memory, then loads the system messages and the banner. */
    public void init() {
        refreshDevices(false);
        // Ad refresh success leads to updateAdInfo; a failure is ignored.
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object data) {
                updateAdInfo();
            }

            @Override
            public void onFailure(Request request, int errorCode, String msg) {
            }
        }, new AdRefreshRequest()).build());
        // Sent alongside the ad refresh without waiting for it.
        updateBanner();
    }

    /**
     * Fetches the device list; lv is the list whose pull started it, or null. Then the cameras'
     * cloud services are refreshed and the view checks its cloud-service tips.
     */
    public void loadDeviceList(final PullToRefreshListView lv) {
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object data) {
                // Order on success: end the pull, show the refreshed lists, then refresh cloud
                // services. checkCloudServices runs only if both requests succeed, and a failure
                // of the second is silent.
                view.stopPullRefresh(lv);
                onDeviceListLoaded();
                RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Object data) {
                        view.checkCloudServices();
                    }

                    @Override
                    public void onFailure(Request request, int errorCode, String msg) {
                    }
                }, new DeviceRefreshRequest()).build());
            }

            @Override
            public void onFailure(Request request, int errorCode, String msg) {
                view.onRequestFailed(errorCode, msg, lv);
            }
        }, new CameraListRequest()).build());
    }

    /**
     * Called once CameraListRequest has refreshed the global lists: shows them, and starts the
     * debug-state service when there are cameras.
     */
    public void onDeviceListLoaded() {
        refreshDevices(false);
        // The debug service is started only when at least one camera exists.
        if (ActivityStack.cameras.size() > 0) {
            activity.startService(new Intent(activity, DeviceDebugService.class));
        }
    }

    /**
     * Rebuilds cameraList and deviceList from the global lists and shows them (while auto refresh
     * is on): the camera list alone when there is no IoT device. reload also fetches the list
     * from the cloud.
     */
    public void refreshDevices(boolean reload) {
        cameraList.clear();
        // Copied from the global lists, so cameraList follows ActivityStack.cameras only as of
        // this call.
        cameraList.addAll(ActivityStack.cameras);
        deviceList.clear();
        deviceList.addAll(ActivityStack.smokeSensorList);
        if (autoRefresh) {
            // With 2 cameras and no sensor, only showCameraList runs; with 2 cameras and 1 sensor,
            // showListByMode gets both lists.
            if (deviceList.isEmpty()) {
                view.showCameraList(cameraList, handler);
            } else {
                view.showListByMode(cameraList, deviceList, handler);
            }
        }
        if (reload) {
            // The fetch runs even with autoRefresh off. Its success calls refreshDevices(false),
            // so this never loops.
            loadDeviceList(null);
        }
    }

    /** The system messages changed: the view recomputes the unread title and the mine dot. */
    public void updateAdInfo() {
        view.updateMessageState(false);
    }

    /** Loads the home banner ads; a tap on one opens its page. */
    public void updateBanner() {
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object data) {
                // A null answer keeps the previous banner.
                if (data == null) {
                    return;
                }
                // The answer must be a List of CloudAdInfo; the unchecked cast fails on any other
                // element type only when an item is read.
                bannerAds = (List<CloudAdInfo>) data;
                List<String> images = new ArrayList<>();
                for (CloudAdInfo ad : bannerAds) {
                    // Images are added in ad order, so a banner position indexes straight back
                    // into bannerAds.
                    images.add(ad.getLocation());
                }
                view.setBannerItems(images, position -> {
                    Map<String, Serializable> extras = new HashMap<>();
                    extras.put("redirectUrl", bannerAds.get(position).getUrl());
                    ActivityNavigator.startActivityWithExtras(activity, ThirdWebActivity.class, false, extras);
                });
            }

            @Override
            public void onFailure(Request request, int errorCode, String msg) {
            }
        }, new GetHomeBannerAdRequest()).build());
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /** Back on the screen: shows the lists held in memory until the reload answers. */
    public void resume() {
        refreshDevices(false);
    }

    /** Removes the shared camera from the account; the view drops it when the cloud agrees. */
    public void deleteSharedDevice(final Camera camera) {
        // Both outcomes hide the progress again.
        view.showProgress();
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object data) {
                view.hideProgress();
                // Removed from the global list only; cameraList keeps the camera until the next
                // refreshDevices.
                ActivityStack.cameras.remove(camera);
                view.onDeviceRemoved(camera);
            }

            @Override
            public void onFailure(Request request, int errorCode, String msg) {
                // On failure the camera stays and nothing else is shown.
                view.hideProgress();
            }
        }, new DeleteShareDeviceRequest(camera)).build());
    }

    /** NVRs hold no device session in this app; nothing to release. */
    public void releaseNvrs() {
    }

    /** Base stations hold no device session in this app; nothing to release. */
    public void releaseBaseStations() {
    }

    /**
     * Checks the app's client certificate with the cloud while ActivityStack.clientCertStatus is
     * NEEDCHECK. This build ships no client certificate, so there is nothing to check and the
     * status stays as it is.
     */
    public void checkClientCert(Context context) {
    }
}
