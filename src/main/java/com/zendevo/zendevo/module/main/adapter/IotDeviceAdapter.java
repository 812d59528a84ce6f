/*
 * Adapter drawing one row per IoT device, showing its name from the SmokeSensor it must be. The
 * list is swapped by setData and drawn again by checkIotStatus.
 */
package com.zendevo.zendevo.module.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.base.DeviceListItem;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.xvimtech.XvimSmart.R;

import java.util.ArrayList;

/**
 * Rows of the home IoT list: each device by name.
 */
public class IotDeviceAdapter extends BaseAdapter {

    private final Activity activity;
    private ArrayList<DeviceListItem> devices;

    public IotDeviceAdapter(Activity activity, ArrayList<DeviceListItem> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    /**
     * Only swaps the list; the rows change at the next notifyDataSetChanged, such as through
     * checkIotStatus.
     */
    public void setData(ArrayList<DeviceListItem> devices) {
        this.devices = devices;
    }

    /** The IoT devices report no state to the app; the rows are drawn again from the list. */
    public void checkIotStatus() {
        // A plain redraw of the current list; no device is queried.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item must be a SmokeSensor, or the cast on the name line throws
        // ClassCastException.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.adapter_iot_device_item, parent, false);
        ((TextView) view.findViewById(R.id.tv_iot_device_name)).setText(((SmokeSensor) devices.get(position)).getName());
        return view;
    }
}
