/*
 * Backs a list of tone names with a single check mark. The hosting screen calls setSelected with a
 * row position, the adapter stores it and asks the list to redraw, and getView shows the check
 * only on that row.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.entity.CommentInfo;
import com.xvimtech.XvimSmart.R;

import java.util.ArrayList;

/**
 * Rows of tone names; the selected row shows a check mark. No row is selected at first.
 */
public class RingtoneAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<CommentInfo> ringtones;
    /**
     * -1 matches no position, so no row shows a check; any out-of-range value has the same effect.
     */
    private int selected = -1;

    public RingtoneAdapter(Context context, ArrayList<CommentInfo> ringtones) {
        this.context = context;
        this.ringtones = ringtones;
    }

    public void setSelected(int position) {
        selected = position;
        // Makes the list rebind its visible rows, so the old check is hidden and the new one
        // shown.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelected(-1);
    }

    @Override
    public int getCount() {
        return ringtones.size();
    }

    @Override
    public Object getItem(int position) {
        return ringtones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_ringtone, parent, false);
        ((TextView) row.findViewById(R.id.tv_ringtone_name)).setText(ringtones.get(position).getName());
        // Set on every bind, so a recycled row never keeps a stale check; INVISIBLE keeps the
        // check's space in the layout.
        row.findViewById(R.id.iv_ringtone_check).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
