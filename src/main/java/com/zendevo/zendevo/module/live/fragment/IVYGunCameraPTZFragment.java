/*
 * Drives the PTZ panel of the live video page, which holds a PTZ control view and a button for
 * adding a preset. On each resume, refreshPtzState sets the panel's enabled state and the button's
 * visibility from the camera's features. loadPresetPoints then asks the device for its preset
 * names through presetController. While needsPresetLoad is true, each device reply starts a cloud
 * fetch, which pairs each kept name with its cloud name and image URL and stores the resulting
 * PresetInfo list on the camera. setupViews runs from onActivityCreated and creates
 * presetController, so it has to run before onResume.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.PresetInfo;
import com.zendevo.zendevo.request.GetPresetsRequest;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.module.live.IVYLiveVideoActivity;
import com.zendevo.zendevo.module.live.view.ExtendedCloudView;
import com.zendevo.zendevo.module.live.userwidget.IVYGunCameraPTZView;
import com.ellara.sdk.ipc.ResetPointList;
import com.google.gson.Gson;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment of the PTZ control panel for the live video page.
 */
public class IVYGunCameraPTZFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Set in onCreateView and released in onDestroy. The binding throws if it is unbound a second
     * time.
     */
    private Unbinder unbinder;
    @BindView(R.id.live_video_ptz_view)
    IVYGunCameraPTZView live_video_ptz_view;

    @BindView(R.id.ib_preset_add)
    TextView ib_preset_add;

    private Camera camera;

    /**
     * Device preset names, including the edge names that list building skips. Null until the
     * device or setPresetPoints supplies a list.
     */
    private String[] presetNames = null;
    CameraCommands presetController;
    /**
     * Stays true until a cloud fetch succeeds, so a failed fetch is tried again on the next device
     * reply.
     */
    boolean needsPresetLoad = true;

    /**
     * Does nothing without a camera. Both feature checks go through setPtzEnabled in turn, so the
     * getIsSupportEpt result is the one applied last.
     */
    public void refreshPtzState(){
        if(null != camera){
            setPtzEnabled(CameraUtils.hasPtzFeature(camera.getProductAllInfo()));
            setPtzEnabled(camera.getIsSupportEpt() == 1);
            setAddButtonVisible(CameraUtils.isSupportPreset(camera.getProductAllInfo()));
        }

    }

    /**
     * Before onCreateView the PTZ view is still null; setupViews hands the camera to it later.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        if(null != live_video_ptz_view)live_video_ptz_view.setPtzOperData(camera);
    }
    /**
     * A null list leaves presetNames at its previous value; an empty one clears it. The cloud
     * fetch runs either way.
     */
    public void setPresetPoints(ArrayList<String> PresetList) {
        if (PresetList != null) {
            presetNames = new String[PresetList.size()];
            for (int i = 0; i < PresetList.size(); i++) {
                presetNames[i] = PresetList.get(i);
            }
        }
        fetchPresetList();
        Log.d("IVYGunCameraPTZFragment", " showPresetPointList presetArr="
                + new Gson().toJson(presetNames));
    }

    /**
     * Needs a camera for its MAC address. The reply is a map from device preset name to a JSON
     * object with optional name and downloadUrl fields.
     */
    private void fetchPresetList(){
        if (camera == null){
            return;
        }
        GetPresetsRequest presetsRequest = new GetPresetsRequest(
                camera.getMacAddr());
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(
        new RequestCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Request request, Object object) {
                // Cleared before parsing, so even a null map or null presetNames counts as loaded
                // and no further fetch follows.
                needsPresetLoad = false;
                HashMap<String, JsonObject> obj = (HashMap<String, JsonObject>) object;
                ArrayList<PresetInfo> presets = new ArrayList<PresetInfo>();
                // With a null map or no names, the camera's stored presets are left unchanged.
                if (obj != null) {
                    if (presetNames != null) {
                        for (String preset : presetNames) {
                            boolean filter;
                            {
                                // The four edge positions are skipped and get no PresetInfo entry.
                                filter = preset.equals("TopMost")
                                        || preset.equals("BottomMost")
                                        || preset.equals("LeftMost")
                                        || preset.equals("RightMost");
                            }
                            if (filter) {
                                continue;
                            }
                            if (camera != null) {
                                String name = "";
                                String downloadUrl = "";
                                if (obj != null) {
                                    JsonObject cloudObj = obj.get(preset);
                                    if (cloudObj != null) {
                                        if (!cloudObj.isNull("name")) {
                                            name = cloudObj.getString("name");
                                        }
                                        if (!cloudObj.isNull("downloadUrl")) {
                                            downloadUrl = cloudObj.getString("downloadUrl");
                                        }
                                    }
                                }
                                // Example: names {LeftMost, P1, P2} with a map holding only P1
                                // give P1 with its cloud name and URL, and P2 with an empty name
                                // and URL.
                                presets.add(new PresetInfo(preset, camera.getMacAddr(), name, downloadUrl));
                            }
                        }
                        if (camera != null) {
                            camera.setPresets(presets);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Request request, int status, String errString) {

            }
        }, presetsRequest).build());
    }

    /**
     * Asks the device for its preset names. An empty or missing reply keeps the earlier
     * presetNames, but it still starts the cloud fetch while needsPresetLoad is true.
     */
    private void loadPresetPoints() {
        if (camera != null){
            presetController.getPresetPoints(camera.getHandlerNO(),
                    new CommandCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            ResetPointList obj = (ResetPointList) object;
                            if (obj != null && obj.pointCnt > 0
                                    && obj.pointName != null
                                    && obj.pointName.length > 0) {
                                presetNames = obj.pointName;
                            }

                            if (needsPresetLoad) {
                                fetchPresetList();
                            }
                        }

                        @Override
                        public void onError(Object object, int msg) {

                        }

                        @Override
                        public void onTimeout() {

                        }
                    });
        }
    }
    private void setupViews() {
        // Created here, before onResume calls loadPresetPoints, which needs it.
        presetController = new CameraCommandsImpl();
        // Hidden for shared or hotspot cameras and shown otherwise, including when no camera is
        // set yet. setAddButtonVisible narrows this on resume by preset support.
        ib_preset_add.setVisibility((null != camera &&  ( ESharedType.SHARED == camera.getShareType() || camera.isHotSpotDevice()) ) ? View.GONE:View.VISIBLE);
        live_video_ptz_view.setPtzOperData(camera);
        ib_preset_add.setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.ivy_gun_camera_menu_ptz, container, false);
        // Fills live_video_ptz_view and ib_preset_add; both stay set from here until onDestroy
        // unbinds them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPtzState();

        loadPresetPoints();
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_preset_add:
                // Expects camera to be set. Adding a preset needs getCheckHandle() to be 2 and the
                // device not in Alexa sleep mode.
                if (isCameraUnavailable()) {
                    return;
                }
                // The event is tracked before the null and count checks, so a click that is then
                // ignored is still counted.
                EventTracker.getInstance().trackEvent("Preset", null, camera);
                if (presetNames == null) {
                    return;
                }
                // The limit counts presetNames as stored, edge names included. With ten names the
                // toast shows and the host is not asked.
                if (presetNames.length >= 10) {
                    ToastUtil.showToast(R.string.live_video_overlay_max_preset_count);
                } else {
                    // The host must be an IVYLiveVideoActivity. getContext is null once the
                    // fragment is detached, and the check covers that case.
                    ExtendedCloudView activity = (IVYLiveVideoActivity) getContext();
                    if (activity != null) {
                        activity.onCloudReady();
                    }
                }
                break;
        }

    }

    /**
     * Shows a toast and returns true when getCheckHandle is not 2, or when it is 2 and the Alexa
     * state is SLEEP. Only the first failing check is reported.
     */
    private boolean isCameraUnavailable() {

        boolean isUnavailable = false;
        if (2 != camera.getCheckHandle()) {
            ToastUtil.showToast(R.string.live_video_conn_device);
            isUnavailable = true;
        } else if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showToast(R.string.live_video_alexa_sleep_mode_des);
            isUnavailable = true;
        }
        return isUnavailable;
    }


    /**
     * Called only from refreshPtzState after its camera check, and the camera reads here rely on
     * that check. The button is visible only when presets are supported and the camera is neither
     * shared nor a hotspot device.
     */
    private void setAddButtonVisible(boolean isSupport) {
        if (ib_preset_add != null) {
            ib_preset_add
                    .setVisibility((isSupport
                            && camera.getShareType() != ESharedType.SHARED && !camera
                            .isHotSpotDevice()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Skipped while the view is unbound.
     */
    private void setPtzEnabled(boolean enabled) {
        if (live_video_ptz_view != null) {
            live_video_ptz_view.setEnabled(enabled);
        }
    }
}
