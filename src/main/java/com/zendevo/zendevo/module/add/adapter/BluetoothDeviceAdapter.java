/*
 * Keeps Bluetooth LE scan results for a list view, one entry per device address, in the order they
 * were first seen. A scan callback feeds addDevice, and clearDevices empties the list before a new
 * scan. getCount, getItem and getView all read the same list by position, so the rows always match
 * its contents.
 */
package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.util.ble.BleScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of Bluetooth LE devices found by a scan: name, then address. A device seen again is not
 * added twice.
 */
public class BluetoothDeviceAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Entries in first-seen order. The position that getItem and getView receive is an index into
     * this list.
     */
    private final List<BleScanResult> devices = new ArrayList<>();

    public BluetoothDeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Searches the whole list by address, so a later result for a known device is dropped and its
     * first result stays shown. Example: results for A, B, then A again leave two rows, A then B.
     */
    public void addDevice(BleScanResult result) {
        String address = result.getDevice().getAddress();
        for (BleScanResult device : devices) {
            if (device.getDevice().getAddress().equals(address)) {
                return;
            }
        }
        devices.add(result);
        // Runs only when a new device was added, so repeat results cause no redraw.
        notifyDataSetChanged();
    }

    public void clearDevices() {
        devices.clear();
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
        // Reuses a recycled row when one is passed in, and otherwise inflates the platform's
        // two-line item without attaching it, since the list view adds the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        BleScanResult device = devices.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(device.getDevice().getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(device.getDevice().getAddress());
        return row;
    }
}
