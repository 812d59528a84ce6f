/*
 * Shows LAN discovery results as two-line list rows, reading each DiscoveryNode's name and uid
 * fields. It reads the list passed in by the owner and never changes it; the owner edits it and
 * then calls notifyDataSetChanged. Each row's view tag holds the node it shows, so a click handler
 * can recover that node.
 */
package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ivyio.sdk.DiscoveryNode;

import java.util.ArrayList;

/**
 * Rows of devices found on the LAN: name, then UID. Each row's tag is its DiscoveryNode. Shows
 * the list it was given, so the owner refills that list and calls notifyDataSetChanged.
 */
public class WlanDeviceAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The owner's own list object; every getCount and getView call sees its current contents.
     */
    private final ArrayList<DiscoveryNode> nodes;

    public WlanDeviceAdapter(Context context, ArrayList<DiscoveryNode> nodes) {
        this.context = context;
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row if given one; otherwise it inflates the platform's two-line item
        // unattached.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        DiscoveryNode node = nodes.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(node.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(node.uid);
        // Set on every bind so that a reused row never keeps the node of an earlier position.
        row.setTag(node);
        return row;
    }
}
