/*
 * Shows cameras as two-line list rows. It reads straight from the list handed to its constructor
 * and never changes that list. The owner edits the list and then asks for a refresh. getView puts
 * each row's Camera into the view tag, so a click handler can get the camera back from the clicked
 * row.
 */
package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.entity.Camera;

import java.util.ArrayList;

/**
 * Rows of cameras found on the LAN: name, then IP address. Each row's tag is its Camera. Shows
 * the list it was given, so the owner refills that list and calls notifyDataSetChanged.
 */
public class CameraListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The same list object the owner holds; getCount and getView read it live on every call.
     */
    private final ArrayList<Camera> cameras;

    public CameraListAdapter(Context context, ArrayList<Camera> cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the owner reorders or removes
        // cameras.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when offered, and otherwise the platform's two-line layout is
        // inflated with attachToRoot false.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Camera camera = cameras.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(camera.getDeviceName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(camera.getIp());
        // The tag is set on every call, so a recycled row always carries the camera it now shows,
        // never the one it showed before.
        row.setTag(camera);
        return row;
    }
}
