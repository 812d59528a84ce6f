/*
 * Adapter drawing alarm message rows with a selection mode. toggle adds or removes a message's id
 * in tickedIds, and getView ticks each row's box from that list. setSelecting clears the ticks,
 * and getTickedIds returns a copy of them.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zendevo.zendevo.entity.AlarmMessage;
import com.xvimtech.XvimSmart.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of alarm messages: device name, kind and time; unread rows show a mark. While selecting,
 * each row shows a tick box and toggle ticks the row.
 */
public class AlarmMessageAdapter extends BaseAdapter {

    private final Context context;
    private final List<AlarmMessage> messages;
    /**
     * Holds message ids, not positions, so ticks stay with their messages if the list order
     * changes.
     */
    private final List<Integer> tickedIds = new ArrayList<>();
    private boolean selecting;

    public AlarmMessageAdapter(Context context, List<AlarmMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public boolean isSelecting() {
        return selecting;
    }

    /** Starts or ends the selection; either way no row is ticked. */
    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        // Clearing on both start and end means a new selection never inherits old ticks.
        tickedIds.clear();
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        // Kept as Integer so that remove takes the remove(Object) overload and removes by value;
        // an int would call remove(int index). With [7], toggling 7 empties the list, and toggling
        // 9 then gives [9].
        Integer id = messages.get(position).id;
        if (!tickedIds.remove(id)) {
            tickedIds.add(id);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getTickedIds() {
        // A copy, so callers cannot change the ticks.
        return new ArrayList<>(tickedIds);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The message id, not the position, serves as the row id.
        return messages.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_alarm_message, parent, false);
        // Time is read as epoch milliseconds and printed in the locale's short date and time form
        // after the type.
        AlarmMessage message = messages.get(position);
        ((TextView) row.findViewById(R.id.tv_alarm_device)).setText(message.devName);
        ((TextView) row.findViewById(R.id.tv_alarm_info)).setText(message.type + "  "
                + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(message.time)));
        // INVISIBLE rather than GONE keeps the mark's space, so read and unread rows line up.
        row.findViewById(R.id.v_alarm_unread).setVisibility(message.read ? View.INVISIBLE : View.VISIBLE);
        CheckBox tick = row.findViewById(R.id.cb_alarm_select);
        tick.setVisibility(selecting ? View.VISIBLE : View.GONE);
        // Set on every bind because a recycled row keeps the previous message's tick.
        tick.setChecked(tickedIds.contains(message.id));
        return row;
    }
}
