/*
 * Adapter that draws cameras and IoT devices in one list. Positions below cameras.size() are
 * camera rows drawn by CameraListAdapter.bindCamera, and the rest are device rows.
 * checkDeviceStatus hands the cameras to CameraDataLoader, which redraws the whole list on each
 * answer. There is no pause, so answers redraw until the loader itself is stopped.
 */
package com.zendevo.zendevo.module.main.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseCamera;
import com.zendevo.zendevo.base.DeviceListItem;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.module.main.presenter.CameraDataLoader;
import com.xvimtech.XvimSmart.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One list of all the user's devices: the cameras first (rows as in CameraListAdapter), then the
 * IoT devices by name.
 */
public class DeviceListAdapter extends BaseAdapter {

    /** Set after a failed load or new ad data; the next setData clears it. */
    public static boolean needRefresh;

    private final Activity activity;
    private final Handler handler;
    private final CameraDataLoader loader;
    private ArrayList<BaseCamera> cameras;
    private ArrayList<DeviceListItem> devices;

    public DeviceListAdapter(Activity activity, ArrayList<BaseCamera> cameras, ArrayList<DeviceListItem> devices, Handler handler, CameraDataLoader loader) {
        this.activity = activity;
        this.cameras = cameras;
        this.devices = devices;
        this.handler = handler;
        this.loader = loader;
    }

    /**
     * Only swaps the lists; the rows change at the next notifyDataSetChanged, such as from a
     * checkDeviceStatus answer.
     */
    public void setData(ArrayList<BaseCamera> cameras, ArrayList<DeviceListItem> devices) {
        this.cameras = cameras;
        this.devices = devices;
        needRefresh = false;
    }

    /**
     * Logs in the cameras that are not connected, marking failures offline when markOffline;
     * reload also reads their cover pictures again.
     */
    public void checkDeviceStatus(boolean reload, boolean markOffline) {
        // all=false, so cameras that already hold a login handle are only marked online, not
        // logged in again.
        loader.checkConnection(cameras, false, markOffline, this::notifyDataSetChanged);
        if (reload) {
            loader.loadSnapshots(cameras, this::notifyDataSetChanged);
        }
    }

    @Override
    public int getCount() {
        // With 3 cameras and 2 devices the count is 5; position 4 maps to devices.get(4 - 3), the
        // second device.
        return cameras.size() + devices.size();
    }

    @Override
    public Object getItem(int position) {
        return position < cameras.size() ? cameras.get(position) : devices.get(position - cameras.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView hand a recycled camera row only to camera positions and a
        // device row only to device positions. Without them a view of the other layout could
        // arrive as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < cameras.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < cameras.size()) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.adapter_camera_list_item, parent, false);
            // An empty warnings map, so camera rows in this list never show the alarm state.
            CameraListAdapter.bindCamera(view, cameras.get(position), Collections.emptyMap(), handler);
            return view;
        }
        // Every device item must be a SmokeSensor, or the cast that follows throws
        // ClassCastException.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.adapter_iot_device_item, parent, false);
        ((TextView) view.findViewById(R.id.tv_iot_device_name)).setText(((SmokeSensor) getItem(position)).getName());
        return view;
    }
}
