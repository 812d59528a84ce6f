/*
 * Shows a camera's presets in a grid and lets the user go to, delete or add them. The list is
 * built in two steps. First, loadPresetPoints runs on each resume, gets the preset names from the
 * device and shows them at once with empty names and URLs. Then fetchPresetList gets the cloud
 * name and image URL for each one, and updatePresetList rebuilds the list. The built list is
 * stored on the camera and copied into presets, the list handed to PresetAdapter. setCamera must
 * come before onActivityCreated, because setupAdapter reads the camera.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.PresetInfo;
import com.zendevo.zendevo.request.DeletePresetImageRequest;
import com.zendevo.zendevo.request.GetPresetsRequest;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.util.CacheFileUtils;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.module.live.IVYLiveVideoActivity;
import com.zendevo.zendevo.module.live.adapter.PresetAdapter;
import com.zendevo.zendevo.module.live.view.ExtendedCloudView;
import com.ellara.sdk.ipc.ResetPointList;
import com.google.gson.Gson;
import com.xvimtech.XvimSmart.R;

import lib.json.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class IVYPresetFragment extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder;

    /**
     * The views from here down are looked up by id in onCreateView rather than bound.
     */
    private GridView presetGrid;
    @BindView(R.id.tv_preset_surveillance_site)
    TextView tv_preset_surveillance_site;

    @BindView(R.id.tv_add_preset_tip)
    TextView tv_add_preset_tip;
    private LinearLayout emptyView;
    private ImageButton deleteButton;
    private ImageButton returnButton;
    private ImageButton addButton;
    private PresetAdapter adapter;

    private Camera camera;
    private String[] presetNames = null;
    /**
     * The same list object is passed to PresetAdapter. It is refilled in place with clear and
     * addAll and is never reassigned.
     */
    private ArrayList<PresetInfo> presets = new ArrayList<PresetInfo>();
    /**
     * Created in setupAdapter; loadPresetPoints, deletes and preset taps use it.
     */
    CameraCommands presetController;
    /**
     * A fetch response is applied only while this is true. A successful delete clears it, so a
     * response that arrives afterwards is dropped and does not overwrite the newer list. When the
     * device reports its remaining names, the delete sets it again and fetches for those names.
     */
    boolean needsReload = true;

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Copies the given list into presetNames, then marks a reload and fetches so that the response
     * is applied.
     */
    public void setPresetPoints(ArrayList<String> PresetList) {
        if (PresetList != null) {
            presetNames = new String[PresetList.size()];
            for (int i = 0; i < PresetList.size(); i++) {
                presetNames[i] = PresetList.get(i);
            }
        }
        // Until a list has been given, no fetch is sent. An empty list clears the shown presets.
        if (presetNames == null) {
            return;
        }
        needsReload = true;
        fetchPresetList();
    }

    /**
     * Copies the camera's stored presets into the shared list and redraws. setEmptyView makes
     * emptyView show while the grid has no items.
     */
    public void refreshPresetList() {
        if (camera != null) {
            presets.clear();
            presets.addAll(camera.getPresets());
        }
        if (presetGrid != null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            presetGrid.setEmptyView(emptyView);
        }
    }

    /**
     * Sends a DeletePresetImageRequest for the MAC address and preset name. Both outcomes are
     * ignored.
     */
    private void sendDeletePresetRequest(String clientId, String presetName) {
        DeletePresetImageRequest request = new DeletePresetImageRequest(
                clientId, presetName);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(
        new RequestCallback() {

            @Override
            public void onSuccess(Request request, Object object) {

            }

            @Override
            public void onFailure(Request request, int status, String errString) {

            }
        }, request).build());
    }

    /**
     * Needs a camera. The reply maps device preset names to JSON objects. A failure leaves
     * needsReload as it was, so the next device reply with names fetches again.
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
                if (!needsReload) {
                    return;
                }
                needsReload = false;
                HashMap<String, JsonObject> obj = (HashMap<String, JsonObject>) object;
                // Uses presetNames as they are when the reply arrives, not as they were when the
                // request was sent.
                updatePresetList(presetNames, obj);
            }

            @Override
            public void onFailure(Request request, int status, String errString) {

            }
        }, presetsRequest).build());
    }

    /**
     * Runs from the adapter's delete callback. The entry stays in the list until the device
     * confirms the delete.
     */
    private void deletePreset(final int position) {
        final PresetInfo pointInfo = presets.get(position);
        final String presetName = pointInfo.getName();
        if (presetName.equals("TopMost")
                || presetName.equals("BottomMost")
                || presetName.equals("LeftMost")
                || presetName.equals("RightMost")) {
            return;
        }
        if (this.camera == null) {
            return;
        }
        presetController.deletePresetPoint(camera.getHandlerNO(), presetName,
                new CommandCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        needsReload = false;
                        ResetPointList obj = (ResetPointList) object;
                        if (obj != null && obj.pointName != null) {
                            if (adapter != null) {
                                // With an empty shared list this returns before the cache file and
                                // the server delete below.
                                if (presets.size() <= 0)
                                    return;
                                presetNames = obj.pointName;
                                // Rebuilds from the device's remaining names with no cloud map, so
                                // every entry gets an empty name and URL until the fetch for the
                                // remaining names fills them in again.
                                updatePresetList(presetNames, null);
                                needsReload = true;
                                fetchPresetList();
                            }
                        } else {
                            // Without names in the reply, only the deleted entry is removed
                            // locally, and the shortened list is stored on the camera.
                            presets.remove(pointInfo);
                            camera.setPresets(presets);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Once nothing is left, delete mode is turned off so the button shows its
                        // normal state.
                        if (presets.size() == 0) {
                            exitDeleteMode();
                        }

                        // The cached image path is the device cache directory plus the preset name
                        // and .jpg; for example, preset P1 gives cacheDir/P1.jpg.
                        String path = CacheFileUtils.getDeviceCacheDir(camera.getMacAddr())
                                + File.separator + presetName + ".jpg";
                        CacheFileUtils.deleteFile(new File(path));
                        sendDeletePresetRequest(camera.getMacAddr(), presetName);
                    }

                    @Override
                    public void onError(Object object, int msg) {
                        // Results 3 and 4 each show their own message and 1 shows nothing. Any
                        // other result, or a null reply, shows the generic failure. The entry's
                        // loading state is then cleared.
                        ResetPointList obj = (ResetPointList) object;
                        if (obj != null) {
                            switch (obj.result) {
                                case 3:
                                    ToastUtil
                                            .showToast(R.string.live_video_preset_point_on_start);
                                    break;
                                case 4:
                                    ToastUtil
                                            .showToast(R.string.live_video_preset_point_in_cruise_map);
                                    break;
                                case 1:
                                    break;
                                default:
                                    ToastUtil
                                            .showToast(R.string.live_video_del_preset_point_fail);
                                    break;
                            }

                        } else {
                            ToastUtil
                                    .showToast(R.string.live_video_del_preset_point_fail);
                        }
                        if (adapter != null) {
                            pointInfo.setLoading(false);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onTimeout() {

                    }
                });
    }

    /**
     * Device names replace presetNames only when the reply has a positive count and a non-empty
     * array. In that case the list is shown at once without cloud data, and a cloud fetch follows
     * while needsReload is true.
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
                                updatePresetList(presetNames, null);

                                if (needsReload) {
                                    fetchPresetList();
                                }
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
    private void setupAdapter() {
        presetController = new CameraCommandsImpl();
        // Requires camera to be set. presets stays empty when the camera has none stored.
        if(camera.getPresets() != null){
        presets.clear();
        presets.addAll(camera.getPresets());
        }
        adapter = new PresetAdapter(getActivity(), presets, presetGrid);
        adapter.setListener(new PresetAdapter.PresetAdapterListener() {

            @Override
            public void onPresetReached(String presetName) {
                Logger.debug("","预置点击 onPresetReached："+presetName);
                if (presetController != null) {
                    // Moves the camera to the tapped preset. No callback is given, so the result
                    // is not reported.
                    presetController.gotoPresetPoint(camera.getHandlerNO(),
                            presetName, null);
                }
                EventTracker.getInstance().trackEvent("li_Preset", null, camera);
            }

            // position comes from the adapter and indexes the shared presets list.
            @Override
            public void onPresetDelete(int position) {
                deletePreset(position);
                EventTracker.getInstance().trackEvent("li_Preset_del", null, camera);

            }
        });
        presetGrid.setAdapter(adapter);
    }

    private void exitDeleteMode() {
        // Does nothing when delete mode is already off. Theme style 0 picks the light drawable and
        // any other value picks the dark one.
        if (deleteButton.isSelected()) {
            deleteButton.setSelected(false);
            deleteButton
                    .setBackgroundResource((ActivityStack.themeConfig.themeStyle == 0) ? R.drawable.a_sel_live_preset_delete_light :
                            R.drawable.a_sel_live_preset_delete_dark);
            if (adapter != null) {
                adapter.refreshDeleteMode();
            }
        }
    }

    /**
     * Shows a toast and returns true when getCheckHandle is not 2, or when it is 2 and the Alexa
     * state is SLEEP. Expects camera to be set.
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

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.ivy_live_video_preset_view, container, false);
        // Binds the two text views; onDestroy unbinds them.
        unbinder = ButterKnife.bind(this, view);
        presetGrid = (GridView) view.findViewById(R.id.gv_preset_list);
        deleteButton = (ImageButton) view.findViewById(R.id.ib_preset_delete);
        returnButton = (ImageButton) view.findViewById(R.id.ib_preset_return);
        addButton = (ImageButton) view.findViewById(R.id.ib_preset_add);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_no_preset);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so presetGrid exists for the adapter, and before onResume, so
        // presetController exists for loadPresetPoints.
        setupAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_preset_delete:
                // 更改模式，增加删除按键
                if (isCameraUnavailable()) {
                    return;
                }

                if (presets.size() == 0) {
                    return;
                }

                // 若删除按钮已经选中，取消选中效果，刷新视图
                // 否则，显示被选中的效果，刷新视图
                if (deleteButton.isSelected()) {
                    deleteButton.setSelected(false);

                    deleteButton
                            .setBackgroundResource((ActivityStack.themeConfig.themeStyle == 0) ? R.drawable.a_sel_live_preset_delete_light :
                                    R.drawable.a_sel_live_preset_delete_dark);
                } else {
                    deleteButton.setSelected(true);
                    deleteButton
                            .setBackgroundResource((ActivityStack.themeConfig.themeStyle == 0) ? R.drawable.a_sel_live_preset_delete_done_light :
                                    R.drawable.a_sel_live_preset_delete_done_dark);
                }
                if (adapter != null) {
                    adapter.refreshDeleteMode();
                }
                break;

            case R.id.ib_preset_return:
                // 如果已经在删除状态，点击返回，删除状态自动消失
                exitDeleteMode();
                // The host must be an IVYLiveVideoActivity. getContext is null once the fragment
                // is detached, and the check covers that case.
                ExtendedCloudView activity = (IVYLiveVideoActivity) getContext();
                if (activity != null) {
                    activity.showLoading();
                }
                break;

            case R.id.ib_preset_add:
                // 添加预置点
                if (isCameraUnavailable()) {
                    return;
                }
                // No preset count is checked on this path before the host is asked.
                ExtendedCloudView activity2 = (IVYLiveVideoActivity) getContext();
                if (activity2 != null) {
                    activity2.onCloudReady();
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Builds PresetInfo entries for presetArray, skipping the four edge names. Each entry takes
     * name and downloadUrl from the map entry under its device name, or empty strings when there
     * is none. Example: names {TopMost, P1, P2} with a map holding only P1 give P1 with its cloud
     * fields and P2 with empty ones. Storing the result on the camera and copying it into presets
     * needs a camera. A null presetArray changes nothing.
     */
    private void updatePresetList(String[] presetArray,
                                  HashMap<String, JsonObject> obj) {
        Logger.debug("PresetFragment",
                "showPresetPointList adapterPreset="
                        + new Gson().toJson(presetArray));
        if (presetArray == null) {
            return;
        }
        try {

            ArrayList<PresetInfo> presets = new ArrayList<PresetInfo>();
            for (String preset : presetArray) {
                boolean filter;
                {
                    filter = preset.equals("TopMost")
                            || preset.equals("BottomMost")
                            || preset.equals("LeftMost")
                            || preset.equals("RightMost");
                }
                if (filter) {
                    continue;
                }
                // Without a camera no entries are built, and nothing below changes the stored
                // list.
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
                    presets.add(new PresetInfo(preset, camera.getMacAddr(), name, downloadUrl));
                }
            }
            if (camera != null) {
                camera.setPresets(presets);
                this.presets.clear();
                this.presets.addAll(camera.getPresets());
            }
            if (presetGrid != null) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                presetGrid.setEmptyView(emptyView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queries the device again, which also starts a cloud fetch while needsReload
        // is true.
        loadPresetPoints();
    }
}
