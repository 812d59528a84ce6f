/*
 * Shows the home list of cameras and other devices in two pull-to-refresh lists and switches
 * between four display modes. The modes are recorded in displayMode. CameraListPresenter loads the
 * data and reports back through the DeviceListView callbacks, such as showListByMode,
 * onRequestFailed and updateMessageState. The fragment in turn picks, creates or reuses the
 * adapter for the list that is visible. Views are bound in onCreateView and wired up in initViews
 * from onActivityCreated. Two repeating Handler tasks then poll device state between onResume and
 * onPause, and onDestroy unbinds the views and releases the resources. Shared state lives in
 * static fields: ActivityStack device and message lists, AppConstants.needRefreshAdInfo, and the
 * adapters' needRefresh flags.
 */
package com.zendevo.zendevo.module.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.apppush.PushService;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseCamera;
import com.zendevo.zendevo.base.DeviceListItem;
import com.zendevo.zendevo.base.MainBaseFragment;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.TitleErrorTipText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.loopbanner.LoopBanner;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.RefreshableView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.core.log.EventLogger;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.message.MessageKeyFactory;
import com.zendevo.zendevo.core.message.MessageStore;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EClinetCertStatus;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.add.AddDeviceVideoActivity;
import com.zendevo.zendevo.module.add.NewAddDeviceChoiceActivity;
import com.zendevo.zendevo.module.add.VideoGuideActivity;
import com.zendevo.zendevo.module.live.MultiDeviceLiveVideoActivity;
import com.zendevo.zendevo.module.main.ad.AdController;
import com.zendevo.zendevo.module.main.adapter.CameraListAdapter;
import com.zendevo.zendevo.module.main.adapter.DeviceListAdapter;
import com.zendevo.zendevo.module.main.adapter.IotDeviceAdapter;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.main.presenter.CameraDataLoader;
import com.zendevo.zendevo.module.main.presenter.CameraListPresenter;
import com.zendevo.zendevo.module.message.adapter.MessageJumpHelper;
import com.zendevo.zendevo.module.pay.PurchaseCloudRecording;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.request.AdRefreshRequest;
import com.zendevo.zendevo.request.CameraListRequest;
import com.zendevo.zendevo.request.CloudServiceRequest;
import com.zendevo.zendevo.request.DeviceRefreshRequest;
import com.zendevo.zendevo.request.GetAccountInfoRequest;
import com.zendevo.zendevo.request.UserRefreshRequest;
import com.zendevo.zendevo.service.DeviceDebugService;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.DateUtils;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.util.StatusBarUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.xvimtech.XvimSmart.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListFragment2 extends MainBaseFragment implements DeviceListView {
    /**
     * Created on first use by showCameraList or showCameraAndDeviceList and then reused through
     * setData. Several callbacks check it for null because it may not exist yet.
     */
    CameraListAdapter cameraAdapter = null;

    /**
     * These three are looked up from the activity's layout in initViews, not from the fragment's
     * own view.
     */
    ImageView quadIcon;
    ImageView addDeviceIcon;
    TextView emptyAddText;
    /**
     * One listener serves the toolbar icons, the list headers, the empty-state views and the ad
     * title. It dispatches on the clicked view's id and first cancels any toast that is showing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtil.cancelToast();
            switch (v.getId()) {
                // Before opening the multi-camera live screen, drops the cached snapshot bitmap of
                // each online camera, keyed by CameraUtils.getSnapshotKey.
                case R.id.head_view_quad:
                case R.id.img_navigate_quad:
                    //打开全屏播放
                    // clear the image cache of online cameras
                    for (Camera c : ActivityStack.cameras) {
                        if (c.isOnline()) {
                            BitmapCache.getInstance().getCache().remove(CameraUtils.getSnapshotKey(c));
                        }
                    }
                    ActivityNavigator.startActivity(getActivity(), MultiDeviceLiveVideoActivity.class, false);
                    break;
                case R.id.im_navigate_rightadd:
                case R.id.tv_camera_list_empty_add:
                    ActivityNavigator.startActivity(getActivity(), NewAddDeviceChoiceActivity.class, false);
                    // The logged event carries the current account's open ID, so
                    // Account.getInstance() must be non-null at this point.
                    EventLogger.logEvent("", "logXvimAddDevice", "AddButton_uTag:" + Account.getInstance().getOpenID());
                    EventTracker.getInstance().trackEvent("Home_AddDevice", null, null);
                    break;

                case R.id.tv_camera_list_empty_more_videos:
                    ActivityNavigator.startActivity(getActivity(), VideoGuideActivity.class, false);
                    break;
                case R.id.ly_camera_list_empty_add_videos:

                    // The add-device video screen gets the IPC add type as the enum's ordinal, an
                    // int, not as the enum itself.
                    Map<String, Serializable> extras = new HashMap<>();
                    extras.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
                    ActivityNavigator.startActivityWithExtras(getActivity(), AddDeviceVideoActivity.class, false, extras);
                    break;
                case R.id.tv_title_ad:
                    //Open the first unread system message.
                    MessageSystem message = null;
                    // Only the first unread system message in list order is acted on. If every
                    // message is read, the click does nothing.
                    for (MessageSystem m : ActivityStack.systemMessages) {
                        if (!m.getRead()) {
                            message = m;
                            break;
                        }

                    }
                    if (message == null) {
                        return;
                    }
                    // The message is recorded as read in MessageStore under a key derived from its
                    // id. The in-memory flag is set separately below.
                    String key = MessageKeyFactory.getKey(message.getId());
                    MessageStore.getInstance().markRead(key);
                    // Messages with the invitation code are not flagged read locally, so they keep
                    // counting as unread for the red dot and the ad title.
                    if (!"PG-USER-INVITATION".equals(message.getCode())) {//inviteJoin
                        message.setRead(true);
                    }
                    // A message with no jump type opens the cloud-recording purchase screen,
                    // carrying the device name, both MAC values, the code and the data parameter
                    // as extras. Any other message goes through MessageJumpHelper.
                    if (TextUtils.isEmpty(message.getJumpType())) {
                        //跳转到ipc續費
                        Map<String, Serializable> map = new HashMap<String, Serializable>();
                        map.put("system_devname", message.getDevName());
                        map.put("system_devmac", message.getIpcMac());
                        map.put("system_originalMac", message.getMac());
                        map.put("system_code", message.getCode());
                        map.put("system_dataParam", message.getDataParam());
                        ActivityNavigator.startActivityWithExtras(getActivity(), PurchaseCloudRecording.class, false, map);
                    } else {
                        //跳转到Push Message
                        MessageJumpHelper.jump(message, getActivity());
                    }

                    // Makes the next onResume schedule an ad refresh and a user refresh, then
                    // clear the flag.
                    AppConstants.needRefreshAdInfo = true;
                    break;
                // The mall web page opens only when CameraUtils supplies a non-empty URL.
                // Otherwise the click is ignored.
                case R.id.img_navigate_fosmall:
                    String redirectUrl = CameraUtils.getMallUrl();
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        Map<String, Serializable> map = new HashMap<>();
                        map.put("redirectUrl", redirectUrl);
                        ActivityNavigator.startActivityWithExtras(getActivity(), ThirdWebActivity.class, false, map);
                    }
                    break;
                // The switch icon is selected only in the tabbed mode 3, so each click toggles
                // between the tabbed view and the flat device list of mode 2. Both calls use the
                // presenter's current lists and handler.
                case R.id.img_navigate_switch:
                    if (img_navigate_switch.isSelected()) {
                        showDeviceList(cameraPresenter.cameraList, cameraPresenter.deviceList, cameraPresenter.handler);
                    } else {
                        showCameraAndDeviceList(cameraPresenter.cameraList, cameraPresenter.deviceList, cameraPresenter.handler);
                    }
                    break;
                // Clicking the tab that is already selected returns early, so the lists are not
                // rebuilt. Otherwise the tab selection is flipped before showCameraAndDeviceList,
                // which reads those selected states to decide what to show.
                case R.id.tv_head_camera:
                    if (mTvHeadCamera.isSelected()) {
                        return;
                    }
                    mTvHeadCamera.setSelected(true);
                    mTvHeadDevice.setSelected(false);
                    showCameraAndDeviceList(cameraPresenter.cameraList, cameraPresenter.deviceList, cameraPresenter.handler);
                    break;
                case R.id.tv_head_device:
                    if (mTvHeadDevice.isSelected()) {
                        return;
                    }
                    mTvHeadCamera.setSelected(false);
                    mTvHeadDevice.setSelected(true);
                    showCameraAndDeviceList(cameraPresenter.cameraList, cameraPresenter.deviceList, cameraPresenter.handler);
                    break;
                case R.id.tv_title_errortip:
                    if (tv_title_error_tip.getText().equals(getResources().getString(R.string.only_connect_on_wifi))) {
                    }
                    break;
            }
        }
    };

    /**
     * Part of the empty view attached to the camera list. Both views start hidden in initViews.
     */
    private View emptyVideosLayout;
    private TextView moreVideosText;
    private IotDeviceAdapter iotAdapter;
    @BindView(R.id.lv_mycameras)
    PullToRefreshListView lv_mycameras;
    @BindView(R.id.lv_mycameras_2)
    PullToRefreshListView lv_mycameras_2;
    @BindView(R.id.head_list_vertical)
    RelativeLayout mListVerticalHead;
    @BindView(R.id.tv_head_camera)
    TextView mTvHeadCamera;
    @BindView(R.id.tv_head_device)
    TextView mTvHeadDevice;
    @BindView(R.id.head_view_quad)
    ImageView mHeadViewQuad;

    /**
     * The adapter for the flat device list in mode 2. It shares the second list widget with
     * iotAdapter, so only one of the two is attached at a time.
     */
    DeviceListAdapter deviceAdapter;
    @BindView(R.id.tv_title_errortip)
    TitleErrorTipText tv_title_error_tip;
    @BindView(R.id.tv_title_ad)
    TitleErrorTipText tv_title_ad;
    @BindView(R.id.status_bar_view)
    View status_bar_view;
    @BindView(R.id.img_navigate_switch)
    ImageView img_navigate_switch;
    @BindView(R.id.img_navigate_fosmall)
    View img_navigate_fosmall;
    @BindView(R.id.lb_loop_banner_ad)
    LoopBanner lb_loop_banner_ad;
    /**
     * Created in initViews. onResume, refreshes and click handlers all use it, so they depend on
     * onActivityCreated having run first.
     */
    public CameraListPresenter cameraPresenter;
    private AdController adController;
    private Handler uiHandler;
    private Unbinder unbinder;

    private CameraDataLoader cameraDataLoader;
    private LoadingDialog loadingDialog;
    /**
     * 0 means cameras only, 1 the IoT list, 2 the flat device list and 3 the camera/device tabs.
     * showListByMode keeps mode 3 and sends every other value to the flat device list.
     */
    private int displayMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_list, container, false);
        // The returned unbinder is kept so onDestroy can null the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Forwards warning broadcasts, with their text and an int type (default 0), to the camera
     * adapter. It does this only after that adapter exists.
     */
    private class WarningReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.xvimtech.XvimSmart.action_warning_msg_received")) {
                String msg = intent.getStringExtra(AppConstants.EXTRA_WARNING_MSG);
                int warningType = intent.getIntExtra(AppConstants.EXTRA_WARNING_TYPE, 0);

                if (cameraAdapter != null) {
                    cameraAdapter.onWarningReceived(msg, warningType);
                }
            }
        }
    }

    /**
     * Registered in initViews and unregistered in onDestroy, which then sets this field to null.
     */
    private WarningReceiver warningReceiver;

    /**
     * The receiver instance is reused if one already exists. Any exception from registration is
     * printed and otherwise ignored.
     */
    private void registerWarningReceiver() {
        try {
            if (warningReceiver == null) {
                warningReceiver = new WarningReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.xvimtech.XvimSmart.action_warning_msg_received");
            getActivity().registerReceiver(warningReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ListView wraps its adapter in a HeaderViewListAdapter when it has footer views, as the
     * second list does after initViews. So the check unwraps it before testing the adapter's type.
     * Any other adapter type, or no adapter, gives false.
     */
    private boolean isDeviceAdapterShown() {
        ListAdapter adapter = lv_mycameras_2.getRefreshableView().getAdapter();
        if (adapter != null && adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
            return headerAdapter.getWrappedAdapter() instanceof DeviceListAdapter;
        }
        return false;
    }

    /**
     * Same unwrapping as isDeviceAdapterShown, testing for the IoT adapter instead.
     */
    private boolean isIotAdapterShown() {
        ListAdapter adapter = lv_mycameras_2.getRefreshableView().getAdapter();
        if (adapter != null && adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
            return headerAdapter.getWrappedAdapter() instanceof IotDeviceAdapter;
        }
        return false;
    }
    /**
     * Builds the presenter, the data loader and the Handler that the polling tasks use. It also
     * prepares the empty and footer views and hooks every click and refresh listener, so it must
     * run after the views are bound. The activity's toolbar icons must exist too, because they are
     * used without a null check.
     */
    private void initViews() {
        cameraPresenter = new CameraListPresenter(this, getActivity());
        cameraDataLoader = new CameraDataLoader();
        uiHandler = new Handler();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The empty layout is attached only to the camera list. Its add text is re-centred with
        // CENTER_IN_PARENT in its RelativeLayout.
        View emptyView = inflater.inflate(R.layout.camera_list_empty, null);
        View footView = inflater.inflate(R.layout.adapter_device_list_foot_view, null);
        View footView2 = inflater.inflate(R.layout.adapter_device_list_foot_view2, null);

        emptyAddText = emptyView.findViewById(R.id.tv_camera_list_empty_add);
        emptyAddText.setOnClickListener(clickListener);

        //为空布局增加居中属性
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyAddText.setLayoutParams(lp);

        emptyVideosLayout = emptyView.findViewById(R.id.ly_camera_list_empty_add_videos);
        emptyVideosLayout.setOnClickListener(clickListener);
        moreVideosText = emptyView.findViewById(R.id.tv_camera_list_empty_more_videos);
        moreVideosText.setOnClickListener(clickListener);

        emptyVideosLayout.setVisibility(View.GONE);
        moreVideosText.setVisibility(View.GONE);

        lv_mycameras.setEmptyView(emptyView);

        // Each list gets its own footer before any adapter is set. This is why the shown adapter
        // later comes back wrapped in a HeaderViewListAdapter.
        lv_mycameras.getRefreshableView().addFooterView(footView);
        lv_mycameras_2.getRefreshableView().addFooterView(footView2);
        lv_mycameras.getRefreshableView().setSelector(R.color.transparent);

        quadIcon = getActivity().findViewById(R.id.img_navigate_quad);
        quadIcon.setOnClickListener(clickListener);
        addDeviceIcon = getActivity().findViewById(R.id.im_navigate_rightadd);
        addDeviceIcon.setOnClickListener(clickListener);
        img_navigate_switch.setOnClickListener(clickListener);

        tv_title_ad.setOnClickListener(clickListener);

        mTvHeadCamera.setOnClickListener(clickListener);
        mTvHeadDevice.setOnClickListener(clickListener);
        mHeadViewQuad.setOnClickListener(clickListener);
        img_navigate_fosmall.setOnClickListener(clickListener);

        // The camera tab starts selected, so showCameraAndDeviceList first shows the camera list.
        mTvHeadCamera.setSelected(true);
        mTvHeadDevice.setSelected(false);

        // Returning true consumes every touch on the error tip, so it does not pass presses to the
        // views underneath.
        tv_title_error_tip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Each list's pull-to-refresh goes to its own handler. Those handlers refuse to start
        // while the other list is refreshing.
        lv_mycameras.setOnRefreshListener(refreshableView -> refreshCameraList(refreshableView));

        lv_mycameras_2.setOnRefreshListener(refreshableView -> refreshDeviceList(refreshableView));

        //在US区域不显示商城图标。
        GetAccountInfoRequest accountRequest = new GetAccountInfoRequest();
        // On success, hides the mall icon when the account's IP country is "US". A failure leaves
        // the icon shown.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object result) {
                if (Account.getInstance() != null && "US".equals(Account.getInstance().getIpCountry()) && img_navigate_fosmall != null) {
                    img_navigate_fosmall.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Request request, int errno, String msg) {

            }
        };
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(requestCallback,accountRequest).build());

        registerWarningReceiver();
    }

    /**
     * Only one list reloads at a time. If the device list is mid-refresh, this pull is ended at
     * once.
     */
    private void refreshCameraList(RefreshableView refreshableView) {
        if(lv_mycameras_2.isRefreshing()) {
            lv_mycameras.onRefreshComplete();
            return;
        }
        Logger.debug("DeviceListFragment2", "lv_mycameras-------------->>>>>>>>OnRefresh");
        // The list is passed to the presenter so a failure can reach onRequestFailed with it and
        // stop its spinner.
        cameraPresenter.loadDeviceList(lv_mycameras);
        // Besides reloading, a pull also re-runs the client-certificate check while the status is
        // NEEDCHECK. If push is enabled, it restarts PushService when that service is not running.
        if(ActivityStack.clientCertStatus == EClinetCertStatus.NEEDCHECK) {
            cameraPresenter.checkClientCert(ZendevoApplication.getAppContext());
        }
        if(ActivityStack.pushEnabled) {
            if (!CameraUtils.isServiceRunning(ZendevoApplication.getAppContext(), PushService.class.getName()))//PushService未运行时重新启动
            {
                Intent i = new Intent(ZendevoApplication.getAppContext(), PushService.class);
                ZendevoApplication.getAppContext().startService(i);

            }
        }
    }
    /**
     * Mirror of refreshCameraList for the second list: it yields to a camera-list refresh that is
     * already running.
     */
    private void refreshDeviceList(RefreshableView refreshableView) {
        if(lv_mycameras.isRefreshing()) {
            lv_mycameras_2.onRefreshComplete();
            return;
        }
        Logger.debug("DeviceListFragment2", "lv_mycameras_2-------------->>>>>>>>OnRefresh");
        cameraPresenter.loadDeviceList(lv_mycameras_2);
        if(ActivityStack.clientCertStatus == EClinetCertStatus.NEEDCHECK) {
            cameraPresenter.checkClientCert(ZendevoApplication.getAppContext());
        }
        if(ActivityStack.pushEnabled) {
            if (!CameraUtils.isServiceRunning(ZendevoApplication.getAppContext(), PushService.class.getName()))//PushService未运行时重新启动
            {
                Intent i = new Intent(ZendevoApplication.getAppContext(), PushService.class);
                ZendevoApplication.getAppContext().startService(i);

            }
        }
    }
    /**
     * Sends an ad refresh. Only on success does it mark both adapter classes for refresh, update
     * ad info and the banner through the presenter, and redraw the camera adapter. A failure
     * changes nothing.
     */
    private void refreshAdapters() {
        //更新广告
        AdRefreshRequest request = new AdRefreshRequest();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Request req, Object json) {
                CameraListAdapter.needRefresh = true;
                DeviceListAdapter.needRefresh = true;
                cameraPresenter.updateAdInfo();
                cameraPresenter.updateBanner();
                if (cameraAdapter != null) {
                    cameraAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Request req, int errno, String msg) {
            }
        };
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(callback,request).build());
    }


    /**
     * Cancels the device-list request that onResume tagged and ends any pull spinner still
     * showing. It then stops the data loader and the camera adapter.
     */
    @Override
    public void onStop() {
        RequestManager.getInstance().cancelByTag("device_list_get_tag");
        if (lv_mycameras != null && lv_mycameras.isRefreshing()) {
            lv_mycameras.onRefreshComplete();
        }
        if (lv_mycameras_2 != null && lv_mycameras_2.isRefreshing()) {
            lv_mycameras_2.onRefreshComplete();
        }
        if (cameraDataLoader != null) {
            cameraDataLoader.stop();
        }
        if (cameraAdapter != null) {
            cameraAdapter.stop();
        }
        super.onStop();
        // When the whole app is in the background, clearing isAppInFront makes the next onResume
        // record a new foreground time. That time drives the 5-second window of the polling tasks.
        if (!ZendevoApplication.isForeground) {
            isAppInFront = false;
            Logger.debug("DeviceListFragment2", "app 进入后台 is_app_frontground=" + isAppInFront);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first because it creates cameraPresenter. The first load passes a
        // null list, so onRequestFailed does nothing for it.
        initViews();
        cameraPresenter.init();
        cameraPresenter.loadDeviceList(null);

        //在沉浸式模式下布局的上偏移
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) status_bar_view.getLayoutParams();
        // From API 23 (M) the status-bar spacer takes the status bar's height. Below that it
        // collapses to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lp.height = StatusBarUtils.getStatusBarHeight(getContext());
        } else
        {
            lp.height = 0;
        }
        status_bar_view.setLayoutParams(lp);
    }

    @Override
    public void onDestroy() {
        // This nulls every bound view field. A second call would throw, because the unbinder
        // refuses to clear twice.
        unbinder.unbind();
        try {
            if (warningReceiver != null) {
                getActivity().unregisterReceiver(warningReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        warningReceiver = null;

        if (adController != null) {
            adController.release();
        }
        // NVR and base-station resources are released only when ActivityStack holds any. The three
        // tagged requests are cancelled only when ring bells or gateways exist.
        if (ActivityStack.nvrs.size() > 0) {
            cameraPresenter.releaseNvrs();
        }
        if (ActivityStack.baseStations.size() > 0) {
            cameraPresenter.releaseBaseStations();
        }
        if (ActivityStack.ringBells.size() > 0
                || ActivityStack.gateways.size() > 0) {
            RequestManager.getInstance().cancelByTag("device_defense_state_tag");
            RequestManager.getInstance().cancelByTag("get_ringbell_properties_tag");
            RequestManager.getInstance().cancelByTag("query_gw_device_status_tag");
        }
        // Stops DeviceDebugService every time the fragment is destroyed.
        Intent i = new Intent(getActivity(), DeviceDebugService.class);
        getActivity().stopService(i);
        super.onDestroy();
    }

    //记录APP从后台唤醒的时间，onResume方法中设置。

    long appEnterForegroundTime;
    /**
     * Window after a return to the foreground. Inside it, the polling tasks pass false arguments
     * to the adapters; after it, they pass true. appEnterForegroundTime starts at 0 until the
     * first return from the background, so before that the difference is always far above 5000.
     */
    int connectTimeoutMs = 5000;

    /**
     * Runs on uiHandler every 3000 ms from onResume until onPause removes it. On each run it
     * checks connections on the camera list, device status on the flat device list, and IoT
     * status, each only when that list or adapter is the one shown.
     */
    Runnable cameraConnectTask = new Runnable() {

        @Override
        public void run() {
            // Example: foreground time 10,000 ms and now 13,000 ms gives 3,000, which is under
            // 5,000, so checkConnection gets (false, false). At 15,000 ms or later it gets (false,
            // true).
            if (lv_mycameras != null && cameraAdapter != null && lv_mycameras.getVisibility() == View.VISIBLE) {
                long currentTimeMillis = System.currentTimeMillis();
                //是否大于连接设备最大超时时间
                if (currentTimeMillis - appEnterForegroundTime >= connectTimeoutMs) {
                    Logger.debug("DeviceListFragment2", "checkCameraConnectRunable 大于5秒=" + currentTimeMillis + " appEnterFrontGroundTime=" + appEnterForegroundTime);
                    cameraAdapter.checkConnection(false, true);
                } else {
                    Logger.debug("DeviceListFragment2", "checkCameraConnectRunable 小于5秒=" + currentTimeMillis + " appEnterFrontGroundTime=" + appEnterForegroundTime);
                    cameraAdapter.checkConnection(false, false);
                }
            }
            // The device check also requires the flat device adapter to be attached, since the
            // second list may be showing the IoT adapter instead.
            if (lv_mycameras_2 != null && deviceAdapter != null && isDeviceAdapterShown() && lv_mycameras_2.getVisibility() == View.VISIBLE) {
                //是否大于连接设备最大超时时间
                if (System.currentTimeMillis() - appEnterForegroundTime >= connectTimeoutMs) {
                    deviceAdapter.checkDeviceStatus(false, true);
                } else {
                    deviceAdapter.checkDeviceStatus(false, false);
                }
            }
            if (iotAdapter != null && isIotAdapterShown()) {
                iotAdapter.checkIotStatus();
            }
            // The task reposts itself, so one post in onResume keeps it going. Only
            // removeCallbacks in onPause stops the loop.
            if (uiHandler != null) {
                uiHandler.postDelayed(this, 3000);
            }
        }
    };

    /**
     * Same checks as cameraConnectTask but on a 10000 ms cycle. Once past the 5-second window it
     * asks for image frame updates and device status with true flags.
     */
    Runnable cameraFrameTask = new Runnable() {

        @Override
        public void run() {
            Logger.debug("DeviceListFragment2", "checkCameraConnectRunable:" + DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
            if (lv_mycameras != null && cameraAdapter != null && lv_mycameras.getVisibility() == View.VISIBLE) {
                long currentTimeMillis = System.currentTimeMillis();
                //是否大于连接设备最大超时时间
                if (currentTimeMillis - appEnterForegroundTime >= connectTimeoutMs) {
                    Logger.debug("DeviceListFragment2", "updateCameraImageFrameRunable 大于5秒=" + currentTimeMillis + " appEnterFrontGroundTime=" + appEnterForegroundTime);
                    // Past the window, updateImageFrames gets (true, true, true). Inside it, the
                    // first two flags are false while the third stays true.
                    cameraAdapter.updateImageFrames(true, true, true);
                } else {
                    Logger.debug("DeviceListFragment2", "updateCameraImageFrameRunable 小于5秒=" + currentTimeMillis + " appEnterFrontGroundTime=" + appEnterForegroundTime);
                    cameraAdapter.updateImageFrames(false, false, true);
                }
            }
            if (lv_mycameras_2 != null && deviceAdapter != null && isDeviceAdapterShown() && lv_mycameras_2.getVisibility() == View.VISIBLE) {
                Logger.debug("DeviceListFragment2", "checkCameraConnectRunable: adapter.checkDeviceStatus");
                //是否大于连接设备最大超时时间
                if (System.currentTimeMillis() - appEnterForegroundTime >= connectTimeoutMs) {
                    // Inside the window, checkDeviceStatus gets (false, false), the same arguments
                    // cameraConnectTask uses there. Past the window it gets (true, true).
                    deviceAdapter.checkDeviceStatus(true, true);
                } else {
                    deviceAdapter.checkDeviceStatus(false, false);
                }
            }
            if (iotAdapter != null && isIotAdapterShown()) {
                Logger.debug("DeviceListFragment2", "checkCameraConnectRunable: adapter.checkIotStatus()");
                iotAdapter.checkIotStatus();
            }
            if (uiHandler != null) {
                uiHandler.postDelayed(this, 10000);
            }
        }
    };

    /**
     * Set false by onStop only when the whole app is in the background, and set back to true by
     * onResume.
     */
    protected boolean isAppInFront = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tv_title_error_tip != null)
            tv_title_error_tip.stop();
        if (cameraAdapter != null)
            cameraAdapter.pause();
        // Removes both polling tasks so they stop rescheduling. onResume posts them again.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(cameraConnectTask);
            uiHandler.removeCallbacks(cameraFrameTask);
        }
    }

    @Override
    public void onResume() {
        // The foreground timestamp changes only on a return from the background, not on every
        // resume.
        if (!isAppInFront) {
            isAppInFront = true;
            Logger.debug("DeviceListFragment2", "从后台唤醒，进入前台 isAppFrontGround=" + ZendevoApplication.isForeground);

            //将app进入前台时间记录下来
            appEnterForegroundTime = System.currentTimeMillis();

        }
        // Auto refresh is switched on at once and again after the camera list loads, before
        // onDeviceListLoaded runs.
        cameraPresenter.setAutoRefresh(true);
        CameraListRequest cameraListRequest = new CameraListRequest();
        // On success, a device refresh request is chained. Its success and its failure both redraw
        // the camera adapter. A failure of the camera list request itself does nothing.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object data) {
                //进入首页后刷新列表
                cameraPresenter.setAutoRefresh(true);
                cameraPresenter.onDeviceListLoaded();
                DeviceRefreshRequest deviceRefreshRequest = new DeviceRefreshRequest();
                RequestCallback requestCallback = new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Object data) {
                        if (cameraAdapter != null) {
                            cameraAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Request request, int errno, String msg) {
                        if (cameraAdapter != null) {
                            cameraAdapter.notifyDataSetChanged();
                        }
                    }
                };
                RequestManager.getInstance().sendRequest(RequestManager.createRequest(requestCallback,deviceRefreshRequest).build());
            }

            @Override
            public void onFailure(Request request, int errno, String msg) {

            }
        };


        // The tag lets onStop cancel this request if the fragment stops before it answers.
        RequestManager.getInstance().sendTaggedRequest(RequestManager.createRequest(requestCallback,cameraListRequest).build(), "device_list_get_tag");
        //根据MessageList来更新"我的"红点和广告标题
        updateMessageState(false);
        if(ActivityStack.clientCertStatus == EClinetCertStatus.NEEDCHECK) {
            cameraPresenter.checkClientCert(ZendevoApplication.getAppContext());
        }

        // Each resume posts both polling tasks once, since onPause removed them. They then
        // reschedule themselves.
        if (uiHandler != null) {
            uiHandler.post(cameraConnectTask);
            uiHandler.post(cameraFrameTask);
        }
        // The ad refresh runs 5 seconds later on uiHandler. The user refresh is sent with no
        // callback, and the flag is cleared so this happens once per request for it.
        if (AppConstants.needRefreshAdInfo) {
            //显示广告和更新用户信息
            uiHandler.postDelayed(() -> refreshAdapters(), 5000);
            UserRefreshRequest userRefreshRequest = new UserRefreshRequest();
            RequestManager.getInstance().sendRequest(RequestManager.createRequest(null,userRefreshRequest).build());
            AppConstants.needRefreshAdInfo = false;
        }
        cameraPresenter.resume();
        super.onResume();
    }

    @Override
    public void onRequestFailed(int errno, String msg, PullToRefreshListView lv) {
        // A null list means the load came from onActivityCreated. In that case no spinner is
        // stopped, no flags are set and no error is shown.
        if(lv == null) {
            return;
        }
        lv.onRefreshComplete();

        // Both adapter classes are marked for refresh after any failed load that had a list.
        CameraListAdapter.needRefresh = true;
        DeviceListAdapter.needRefresh = true;

        // Three error codes each map to a string resource in the title tip; only the first also
        // hides the progress dialog. Any other code shows nothing here.
        switch (errno) {
            case 30041:
                hideProgress();
                showErrorMessage(R.string.s_login_expired);
                break;
            case 66:
                showErrorMessage(R.string.fs_system_upgrade);
                break;
            case 1244:
                showErrorMessage(R.string.camera_list_loadding_err);
                break;
            default:
                break;
        }
        // A non-empty server message is also passed to the error tip.
        if(!TextUtils.isEmpty(msg)){
            showErrorTip(msg);
        }
    }

    /**
     * true shows the red dot on the "mine" tab and the title of the first unread message that has
     * one, and leaves the ad text as it is if none has. false hides the ad title and clears the dot.
     */
    private void updateAdTitle(boolean hasUnreadMessage){
        // The cast assumes the host activity is MainActivity.
        if (getActivity() != null) {
            if (hasUnreadMessage) {
                ((MainActivity) getActivity()).showMineTip();
            } else {
                ((MainActivity) getActivity()).clearMineTip();
            }
        }
        // With unread messages, the ad title shows the title of the first unread message that has
        // a non-empty title. If there is none, the ad title keeps its current state. Visibility
        // here is left to TitleErrorTipText.showText.
        if(hasUnreadMessage){
            if(this.tv_title_ad!=null){
            if (ActivityStack.systemMessages != null && ActivityStack.systemMessages.size() > 0) {
                for (MessageSystem m : ActivityStack.systemMessages) {
                    if (!m.getRead()) {
                        String title = m.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            tv_title_ad.showText(title);
                            return;
                        }
                    }
                }


            }
          }
        }else{
            // With no unread messages, the ad title is removed from the layout.
            if(this.tv_title_ad!=null){
                tv_title_ad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Derives unread state from ActivityStack.systemMessages, ignoring the argument. An empty or
     * null list counts as all read. A true argument only adds another call to show the red dot.
     */
    @Override
    public void updateMessageState(boolean hasUnreadMessage) {
        //Sets to viewpager底部"我的"标记红点.
        if (ActivityStack.systemMessages != null
                && ActivityStack.systemMessages.size() > 0) {
            boolean isAllRead = true;
            // The unread scan runs only on API 11 and above. Below that, isAllRead stays true and
            // the ad title is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                for (MessageSystem m : ActivityStack.systemMessages) {
                    if (!m.getRead()) {
                        isAllRead = false;
                        break;
                    }
                }
            }
            updateAdTitle(!isAllRead);
        } else {
            updateAdTitle(false);
        }
        if (hasUnreadMessage) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showMineTip();
            }
        }
    }

    /**
     * The camera adapter gets the NVR itself. The device adapter is only redrawn, and only while
     * the fragment is attached.
     */
    @Override
    public void onNvrUpdated(NVR nvr) {
        if(cameraAdapter!=null) {
            cameraAdapter.updateNvr(nvr);
        }
        if(deviceAdapter!=null && getActivity() != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshBaseStationStatus(BaseStation baseStation) {
        Logger.debug("DeviceListFragment2", "------------------>>>>>>>refreshBpiStatus:baseStation.getDeviceCount=" + baseStation.getDeviceCount());
        if (cameraAdapter != null && getActivity() != null) {
            cameraAdapter.updateBaseStation(baseStation, getActivity());
        }
        if (deviceAdapter != null && getActivity() != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataCleared() {
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        cameraPresenter.setAutoRefresh(autoRefresh);
    }

    /**
     * After removing the camera and redrawing, calls onResume directly to reload the list and
     * restart polling.
     */
    @Override
    public void onDeviceRemovedAndResume(BaseCamera camera) {
        cameraPresenter.cameraList.remove(camera);
        notifyAdaptersChanged();
        // This onResume call also posts both polling tasks again. If they are already running
        // without a pause in between, each then runs twice per cycle.
        onResume();
    }

    @Override
    public void onDeviceRemoved(BaseCamera camera) {
        cameraPresenter.cameraList.remove(camera);
        notifyAdaptersChanged();
    }

    @Override
    public void stopPullRefresh(PullToRefreshListView lv) {
        if (lv != null) {
            lv.onRefreshComplete();
        }
    }

    /**
     * The dialog is created lazily and shown. Any exception, such as one from a detached fragment,
     * is logged and swallowed.
     */
    @Override
    public void showProgress() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), false);
            }
            loadingDialog.show();
        } catch (Exception e) {
            Logger.error("DeviceListFragment2", "showProgress exception");
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Dropping the dialog after dismissing means the next showProgress builds a new
                // one.
                loadingDialog = null;
            }
        } catch (Exception e) {
            Logger.error("DeviceListFragment2", "hideProgress exception");
            e.printStackTrace();
        }
    }

    /**
     * Camera-only mode 0: the camera list is shown and the second list is hidden. The switch icon
     * and tab header are hidden too. The quad icon follows CameraUtils.isMultiLiveEnabled.
     */
    @Override
    public void showCameraList(ArrayList<BaseCamera> cameraList, Handler uiHandler) {
        if (lv_mycameras != null) {
            lv_mycameras.setVisibility(View.VISIBLE);
            lv_mycameras_2.setVisibility(View.GONE);
            // The adapter is built once, bound to the camera list and the shared data loader.
            // Later calls only swap its data.
            if (cameraAdapter == null) {
                this.cameraAdapter = new CameraListAdapter(getActivity(), cameraList, uiHandler, lv_mycameras, this.cameraDataLoader);
                lv_mycameras.setAdapter(this.cameraAdapter);
            }else {
                cameraAdapter.setData(cameraList);
            }
            img_navigate_switch.setVisibility(View.GONE);
            mListVerticalHead.setVisibility(View.GONE);
            updateQuadVisibility();
        }
        // The mode is recorded as 0 even if the views were already unbound and nothing was shown.
        displayMode = 0;
    }

    /**
     * Flat device-list mode 2. Unlike showCameraList, this does not null-check the views, so it
     * needs them to be bound.
     */
    public void showDeviceList(ArrayList<BaseCamera> cameraList, ArrayList<DeviceListItem> deviceList, Handler uiHandler) {
        lv_mycameras.setVisibility(View.GONE);
        lv_mycameras_2.setVisibility(View.VISIBLE);
        if (deviceAdapter == null) {
            this.deviceAdapter = new DeviceListAdapter(getActivity(), cameraList, deviceList, uiHandler, this.cameraDataLoader);
            lv_mycameras_2.setAdapter(this.deviceAdapter);
        }else {
            deviceAdapter.setData(cameraList, deviceList);
            // The second list may currently hold the IoT adapter. If so, the device adapter is
            // attached again; if it is already shown, it is just redrawn.
            ListAdapter adapter = lv_mycameras_2.getRefreshableView().getAdapter();
            ListAdapter shownAdapter = adapter instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
            if (shownAdapter instanceof DeviceListAdapter) {
                deviceAdapter.notifyDataSetChanged();
            } else {
                lv_mycameras_2.setAdapter(deviceAdapter);
            }
        }
        quadIcon.setVisibility(View.GONE);
        img_navigate_switch.setVisibility(View.VISIBLE);
        // Unselected here and selected in mode 3. This is the state the switch-click handler
        // tests.
        img_navigate_switch.setSelected(false);
        mListVerticalHead.setVisibility(View.GONE);
        displayMode = 2;
    }

    /**
     * Tabbed mode 3. The selected tab decides which list is visible and which adapter is filled.
     * The quad header button stays in the layout but is made invisible on the device tab.
     */
    public void showCameraAndDeviceList(ArrayList<BaseCamera> cameraList, ArrayList<DeviceListItem> deviceList, Handler uiHandler) {
        lv_mycameras.setVisibility(mTvHeadCamera.isSelected() ? View.VISIBLE : View.GONE);
        lv_mycameras_2.setVisibility(mTvHeadDevice.isSelected() ? View.VISIBLE : View.GONE);
        mHeadViewQuad.setVisibility(mTvHeadCamera.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // On the device tab the second list shows the IoT adapter, reattached if the device
        // adapter was last shown. On the camera tab only the camera adapter is created or updated.
        if (mTvHeadDevice.isSelected()) {
            if (iotAdapter == null) {
                this.iotAdapter = new IotDeviceAdapter(getActivity(), deviceList);
                lv_mycameras_2.setAdapter(this.iotAdapter);
            } else {
                iotAdapter.setData(deviceList);
                ListAdapter adapter = lv_mycameras_2.getRefreshableView().getAdapter();
                ListAdapter shownAdapter = adapter instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
                if (shownAdapter instanceof IotDeviceAdapter) {
                    iotAdapter.notifyDataSetChanged();
                } else {
                    lv_mycameras_2.setAdapter(iotAdapter);
                }
            }
        } else if (mTvHeadCamera.isSelected()) {
            if (cameraAdapter == null) {
                this.cameraAdapter = new CameraListAdapter(getActivity(), cameraList, uiHandler, lv_mycameras, this.cameraDataLoader);
                lv_mycameras.setAdapter(this.cameraAdapter);
            } else {
                cameraAdapter.setData(cameraList);
            }
        }
        quadIcon.setVisibility(View.GONE);
        img_navigate_switch.setVisibility(View.VISIBLE);
        img_navigate_switch.setSelected(true);
        mListVerticalHead.setVisibility(View.VISIBLE);

        displayMode = 3;
    }

    /**
     * IoT mode 1. Unlike the other modes, an existing adapter is attached again on every call,
     * even when it is already shown.
     */
    @Override
    public void showIotList(ArrayList<DeviceListItem> deviceList) {
        lv_mycameras.setVisibility(View.GONE);
        lv_mycameras_2.setVisibility(View.VISIBLE);
        if (iotAdapter == null) {
            this.iotAdapter = new IotDeviceAdapter(getActivity(), deviceList);
            lv_mycameras_2.setAdapter(this.iotAdapter);
        }else {
            iotAdapter.setData(deviceList);
            lv_mycameras_2.setAdapter(iotAdapter);
        }
        quadIcon.setVisibility(View.GONE);
        img_navigate_switch.setVisibility(View.GONE);
        mListVerticalHead.setVisibility(View.GONE);
        displayMode = 1;
    }

    /**
     * Only mode 3 keeps the tabbed view. Modes 0, 1 and 2 all switch to the flat device list.
     */
    @Override
    public void showListByMode(ArrayList<BaseCamera> cameraList, ArrayList<DeviceListItem> deviceList, Handler uiHandler) {
        if (displayMode == 3) {
            showCameraAndDeviceList(cameraList, deviceList, uiHandler);
        } else {
            showDeviceList(cameraList, deviceList, uiHandler);
        }
    }

    /**
     * The quad icon in the toolbar shows only when multi-camera live is enabled. If initViews has
     * not looked it up yet, nothing happens.
     */
    public void updateQuadVisibility() {
        if (quadIcon != null) {
            if (CameraUtils.isMultiLiveEnabled()) {
                quadIcon.setVisibility(View.VISIBLE);
            }else {
                quadIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until the camera adapter exists, so data arriving before the first show is not
     * stored here.
     */
    @Override
    public void updateCameraList(ArrayList<BaseCamera> cameraList) {
        if (cameraAdapter != null) {
            cameraAdapter.setData(cameraList);
        }
    }

    /**
     * Asks for confirmation. Continue dismisses the dialog and has the presenter delete the shared
     * device; cancel only dismisses.
     */
    @Override
    public void showDeleteDialog(final Camera camera) {

        final Dialog dialog = new Dialog(getContext(), R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();

        final TextView bt_cancel = dialog.findViewById(R.id.delete_cancel);
        final TextView bt_ok = dialog.findViewById(R.id.delete_ok);
        final TextView tv_title = dialog.findViewById(R.id.tv_delete_title);
        //刷新界面。
        bt_ok.setText(R.string.s_continue);
        bt_cancel.setText(R.string.s_cancel);
        tv_title.setText(R.string.shared_device_delete_tip);

        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cameraPresenter.deleteSharedDevice(camera);

            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Both error methods do nothing once the views are unbound.
     */
    public void showErrorTip(String msg) {
        if (tv_title_error_tip != null) {
            tv_title_error_tip.showErrorText(msg);
        }
    }

    @Override
    public void showErrorMessage(int resId) {
        if (tv_title_error_tip != null) {
            tv_title_error_tip.showErrorRes(resId);
        }
    }

    @Override
    public void setBannerVisible(boolean visible) {
        lb_loop_banner_ad.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws every adapter that exists, whichever list is on screen.
     */
    @Override
    public void notifyAdaptersChanged() {
        if (cameraAdapter != null) {
            cameraAdapter.notifyDataSetChanged();
        }
        if (iotAdapter != null) {
            iotAdapter.notifyDataSetChanged();
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The banner is hidden when there are no images or the user has no cameras. Otherwise it is
     * shown with the new images and click listener.
     */
    @Override
    public void setBannerItems(List<String> bannerImages, LoopBanner.BannerClickListener bannerClickListener) {
        if (lb_loop_banner_ad != null) {
            if (bannerImages.size() <= 0
                    || ActivityStack.cameras.size() <= 0) {
                lb_loop_banner_ad.setVisibility(View.GONE);
            } else {
                lb_loop_banner_ad.setVisibility(View.VISIBLE);
                lb_loop_banner_ad.setData(bannerImages, bannerClickListener);
            }
        }
    }

    /**
     * Shows at most one cloud prompt per call, and only while one of the two preference flags is
     * still unset. Both flags set means an immediate return.
     */
    @Override
    public void checkCloudServices() {
        AppPreferences preferences = new AppPreferences(getContext());
        if (preferences.isFamilyFaceDialogSet() && preferences.isSmartCloudTipShown()) {
            return;
        }
        boolean isHaveFaceCamera = false;
        boolean isHaveHumanSearchCamera = false;
        boolean isHaveFreeCameraCloudService = false;
        Camera cameraFreeStorage = null;
        // One pass over all cameras records three things: whether any supports face AI (value 1),
        // whether any has a human-search service in its active grant, and the last camera that
        // supports the free smart cloud service.
        for (Camera camera : ActivityStack.cameras) {
            if (camera.getSupportFaceAi() == 1) {
                isHaveFaceCamera = true;
            }

            //服务列表(richMediaServiceList) of 与机器关联的云套餐(activeGrant)
            List<CloudRecordService> recordServices = camera.getActiveGrant().getRichMediaServiceList();
            for (CloudRecordService service : recordServices) {
                if ("REKOGNITION__HUMAN_SEARCH".equals(service.getBelongServer())) {
                    isHaveHumanSearchCamera = true;
                }
            }
            if (camera.isSupportSmartFreeCloudService()) {
                isHaveFreeCameraCloudService = true;
                cameraFreeStorage = camera;
            }
        }
        // The scan runs first. The null check then stops prompts once the fragment is detached.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) {
            return;
        }
        // The free smart cloud prompt takes priority. It is marked shown before the activity is
        // asked to handle the camera, so it appears only once.
        if (isHaveFreeCameraCloudService && isHaveFaceCamera && !preferences.isSmartCloudTipShown()) {
            //提示开启智能云存
            preferences.setSmartCloudTipShown(true);
            mainActivity.onCameraSelected(cameraFreeStorage);

        } else if (isHaveFaceCamera && isHaveHumanSearchCamera && !preferences.isFamilyFaceDialogSet()) {
            //是否配置家庭人脸
            CloudServiceRequest request = new CloudServiceRequest();
            // An empty service list in the reply means no family faces are set up, so the dialog
            // is offered. The preference is checked again, since it may have changed while the
            // request ran. A null reply or a failure does nothing.
            RequestCallback callback = new RequestCallback() {
                @Override
                public void onSuccess(Request request, Object data) {
                    List itemList = (List) data;
                    if (itemList != null) {
                        if (itemList.size() < 1) {
                            //未配置家庭人脸
                            if (!preferences.isFamilyFaceDialogSet()) {
                                mainActivity.showFamilyFaceDialog();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Request request, int code, String msg) {

                }
            };
            RequestManager.getInstance().sendRequest(RequestManager.createRequest(callback,request).build());
        }
    }
}
