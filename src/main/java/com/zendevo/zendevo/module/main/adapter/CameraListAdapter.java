/*
 * Adapter that turns an ArrayList of cameras into list rows. setData swaps in new cameras and
 * redraws only on a real change. checkConnection and updateImageFrames hand the list to
 * CameraDataLoader, whose answers come back through redraw; redraw is muted by pause and stop and
 * re-armed by any of those three calls. bindCamera is static so that DeviceListAdapter can draw
 * its camera rows the same way.
 */
package com.zendevo.zendevo.module.main.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseCamera;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.live.IVYLiveVideoActivity;
import com.zendevo.zendevo.module.live.IVYShareLiveVideoActivity;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.main.presenter.CameraDataLoader;
import com.zendevo.zendevo.module.main.presenter.CameraListPresenter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the home camera list: cover picture, name, and online, offline or alarm state. A tap
 * opens the camera's live screen (the share screen for a camera shared with the user); a long
 * press on a shared camera asks (through the presenter's handler) to delete it.
 */
public class CameraListAdapter extends BaseAdapter {

    /** Set after a failed load or new ad data: the next setData redraws even an unchanged list. */
    public static boolean needRefresh;

    /**
     * The list the rows are drawn from; getCount and getView read it, not shownCameras.
     */
    private final Activity activity;
    private final Handler handler;
    private final CameraDataLoader loader;
    private ArrayList<BaseCamera> cameras;
    /**
     * A private copy of the last list drawn, kept apart from cameras. If a caller clears and
     * refills the same list in place, this copy still holds the old contents for the comparison in
     * setData.
     */
    private final List<BaseCamera> shownCameras = new ArrayList<>();
    /** Warning type by the MAC of the device that sent it, shown until the screen stops. */
    private final Map<String, Integer> warnings = new HashMap<>();
    /**
     * Set by pause and stop, and cleared by setData, checkConnection and updateImageFrames.
     */
    private boolean paused;

    public CameraListAdapter(Activity activity, ArrayList<BaseCamera> cameras, Handler handler, PullToRefreshListView listView, CameraDataLoader loader) {
        this.activity = activity;
        this.cameras = cameras;
        this.handler = handler;
        this.loader = loader;
        // Seeding the copy means a first setData with equal contents does not redraw.
        shownCameras.addAll(cameras);
    }

    /** Redraws only when the cameras differ from the ones shown, or needRefresh is set. */
    public void setData(ArrayList<BaseCamera> cameras) {
        this.cameras = cameras;
        paused = false;
        // List.equals compares element by element and in order. Shown [A, B] against new [A, B]
        // skips the redraw, while [B, A] redraws. In either case cameras already points at the new
        // list.
        if (needRefresh || !shownCameras.equals(cameras)) {
            needRefresh = false;
            shownCameras.clear();
            shownCameras.addAll(cameras);
            notifyDataSetChanged();
        }
    }

    /** A device warning broadcast: msg is the MAC of the device, type the warning kind. */
    public void onWarningReceived(String msg, int type) {
        // A later warning for the same MAC replaces the stored type; the row checks only that the
        // MAC is present.
        warnings.put(msg, type);
        redraw();
    }

    /** Logs in the cameras that are not connected; reconnectAll takes the connected ones too. */
    public void checkConnection(boolean reconnectAll, boolean markOffline) {
        paused = false;
        // Answers go through redraw, so any that arrive after pause or stop draw nothing.
        loader.checkConnection(cameras, reconnectAll, markOffline, this::redraw);
    }

    /**
     * reload reads the cover pictures again, checkOnline also checks the connections (marking
     * failures offline), redraw redraws the rows at once.
     */
    public void updateImageFrames(boolean reload, boolean checkOnline, boolean redraw) {
        paused = false;
        if (reload) {
            // The two loads can run together, and each answer redraws on its own.
            loader.loadSnapshots(cameras, this::redraw);
        }
        if (checkOnline) {
            // Uses all=false, so only cameras without a login handle are logged in, and failures
            // are marked offline.
            loader.checkConnection(cameras, false, true, this::redraw);
        }
        if (redraw) {
            // Calls notifyDataSetChanged directly, but paused was just cleared, so this matches
            // what redraw would do.
            notifyDataSetChanged();
        }
    }

    public void updateNvr(NVR nvr) {
        redraw();
    }

    public void updateBaseStation(BaseStation baseStation, Activity activity) {
        redraw();
    }

    /** Answers that arrive while paused do not redraw. */
    public void pause() {
        paused = true;
    }

    /** As pause, and the warnings shown so far are dropped. */
    public void stop() {
        paused = true;
        warnings.clear();
    }

    private void redraw() {
        if (!paused) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Counts the latest list even when setData skipped the redraw.
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses one layout, so any recycled view can be refilled.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.adapter_camera_list_item, parent, false);
        bindCamera(view, cameras.get(position), warnings, handler);
        return view;
    }

    /** Fills one row; also used by DeviceListAdapter for its camera rows. */
    static void bindCamera(View view, BaseCamera item, Map<String, Integer> warnings, final Handler handler) {
        TextView name = view.findViewById(R.id.tv_camera_name);
        TextView state = view.findViewById(R.id.tv_camera_state);
        ImageView snapshot = view.findViewById(R.id.iv_camera_snapshot);
        // Every item must be a Camera; any other BaseCamera throws ClassCastException here.
        final Camera camera = (Camera) item;
        name.setText(camera.getDeviceName());
        // An alarm for the camera's MAC overrides the online or offline text.
        if (warnings.containsKey(camera.getMacAddr())) {
            state.setText(R.string.main_camera_alarm);
        } else {
            state.setText(camera.isOnline() ? R.string.main_camera_online : R.string.main_camera_offline);
        }
        Bitmap bitmap = BitmapCache.getInstance().get(CameraUtils.getSnapshotKey(camera));
        // The cache may hold no picture for this key. Setting null then clears the picture a
        // recycled row still shows from another camera.
        snapshot.setImageBitmap(bitmap);
        view.setOnClickListener(v -> {
            // The camera is stored under global_current_camera before the live screen starts.
            ZendevoApplication.getInstance().putObject("global_current_camera", camera);
            ActivityNavigator.startActivity(v.getContext(), camera.getShareType() == ESharedType.SHARED
                    ? IVYShareLiveVideoActivity.class : IVYLiveVideoActivity.class, false);
        });
        if (camera.getShareType() == ESharedType.SHARED) {
            view.setOnLongClickListener(v -> {
                handler.obtainMessage(CameraListPresenter.MSG_DELETE_SHARED_DEVICE, camera).sendToTarget();
                return true;
            });
        } else {
            // Rows are recycled, so a view that once showed a shared camera would otherwise keep
            // its long-press listener.
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
        }
    }
}
