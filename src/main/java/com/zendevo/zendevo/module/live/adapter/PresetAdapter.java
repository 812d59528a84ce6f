/*
 * Shows the presets in a GridView and turns taps into listener calls. The constructor hooks the
 * grid's item clicks to onItemTapped, which either reports the preset's name or, in delete mode,
 * marks the preset as loading, redraws and reports its position. getView draws each cell from the
 * caller's presets list, loading the picture cached for the preset's camera and dimming any preset
 * still loading. Because the list is the caller's own, changes to it show after the next
 * notifyDataSetChanged.
 */
package com.zendevo.zendevo.module.live.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.PresetInfo;
import com.zendevo.zendevo.util.CacheFileUtils;
import com.xvimtech.XvimSmart.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of a camera's presets: the picture saved with each and its name. A tap moves the camera to
 * the preset; in delete mode a tap deletes it instead (the item shows as busy until then).
 */
public class PresetAdapter extends BaseAdapter {

    /** A preset tapped to go to it (by name), or to delete it (by position). */
    public interface PresetAdapterListener {
        void onPresetReached(String presetName);

        void onPresetDelete(int position);
    }

    private final Context context;
    private final ArrayList<PresetInfo> presets;
    private PresetAdapterListener listener;
    private boolean deleteMode;

    public PresetAdapter(Context context, ArrayList<PresetInfo> presets, GridView gridView) {
        this.context = context;
        this.presets = presets;
        // The adapter wires the grid's clicks itself, so every tap on a cell goes through
        // onItemTapped.
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemTapped(position));
    }

    public void setListener(PresetAdapterListener listener) {
        this.listener = listener;
    }

    /** Turns delete mode on or off. */
    public void refreshDeleteMode() {
        // Flips rather than sets, so each call toggles; the redraw shows or hides every delete
        // badge at once.
        deleteMode = !deleteMode;
        notifyDataSetChanged();
    }

    private void onItemTapped(int position) {
        // Taps before a listener is set are dropped, and the size check drops a tap on a position
        // the list no longer has.
        if (listener == null || position >= presets.size()) {
            return;
        }
        PresetInfo preset = presets.get(position);
        // A preset already waiting on its delete ignores further taps, so a second tap sends no
        // second delete.
        if (preset.isLoading()) {
            return;
        }
        if (deleteMode) {
            // Marked and redrawn before the listener runs, so the cell dims at once; clearing the
            // flag is left to whoever handles the delete.
            preset.setLoading(true);
            notifyDataSetChanged();
            listener.onPresetDelete(position);
        } else {
            listener.onPresetReached(preset.getName());
        }
    }

    @Override
    public int getCount() {
        return presets.size();
    }

    @Override
    public Object getItem(int position) {
        return presets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_preset, parent, false);
        }
        PresetInfo preset = presets.get(position);
        ImageView image = convertView.findViewById(R.id.iv_preset_image);
        TextView name = convertView.findViewById(R.id.tv_preset_name);
        View delete = convertView.findViewById(R.id.iv_preset_delete);
        // The picture is looked up as the preset name plus .jpg in the cache folder of the
        // preset's camera, e.g. preset Door gives Door.jpg; with no such file the cell shows no
        // image.
        File picture = new File(CacheFileUtils.getDeviceCacheDir(preset.getMac()), preset.getName() + ".jpg");
        image.setImageBitmap(picture.exists() ? BitmapFactory.decodeFile(picture.getPath()) : null);
        name.setText(preset.getName());
        delete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // Half opacity marks a preset whose delete is in progress.
        convertView.setAlpha(preset.isLoading() ? 0.5f : 1.0f);
        return convertView;
    }
}
