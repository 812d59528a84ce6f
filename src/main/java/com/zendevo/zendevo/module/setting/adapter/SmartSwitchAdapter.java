/*
 * Binds SmartSwitch items to rows and passes toggle taps out through OnSwitchChangeListener,
 * leaving it to the owner to send the change and refresh the list. Rows are recycled, so each
 * getView call rebinds the name, the checked state and a new click listener for the current item.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.entity.SmartSwitch;
import com.xvimtech.XvimSmart.R;

import java.util.List;

/**
 * Rows of the camera's cloud smart switches, each with a toggle showing its value. A tap on a
 * toggle only reports the wanted value; the row shows the switch's own value again on the next
 * notifyDataSetChanged.
 */
public class SmartSwitchAdapter extends BaseAdapter {

    public interface OnSwitchChangeListener {
        /**
         * value is the toggle's state after the tap: 1 for checked, 0 for unchecked.
         */
        void onSwitchChange(SmartSwitch smartSwitch, int value);
    }

    private final Context context;
    private final List<SmartSwitch> switches;
    private OnSwitchChangeListener listener;

    public SmartSwitchAdapter(Context context, List<SmartSwitch> switches) {
        this.context = context;
        this.switches = switches;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return switches.size();
    }

    @Override
    public Object getItem(int position) {
        return switches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_smart_switch, parent, false);
        final SmartSwitch smartSwitch = switches.get(position);
        ((TextView) row.findViewById(R.id.tv_switch_name)).setText(smartSwitch.getSwitchName());
        final ToggleButton toggle = row.findViewById(R.id.tb_switch_value);
        // Only a switch value of exactly 1 shows as checked; 0 or any other value shows unchecked.
        toggle.setChecked(smartSwitch.getSwitchValue() == 1);
        // A click listener rather than a checked-change listener, so the setChecked call made
        // while binding does not report a change.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap flips the toggle on screen but nothing is reported.
                if (listener != null) {
                    listener.onSwitchChange(smartSwitch, toggle.isChecked() ? 1 : 0);
                }
            }
        });
        return row;
    }
}
