/*
 * Hosts the PTZ pad view and hands it the camera. setCamera may come before or after the view
 * exists, because onCreateView also passes on whatever camera is stored at that point, which may
 * still be null.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.userwidget.IVYLiveVideoPtzOperView;
import com.xvimtech.XvimSmart.R;

import java.util.ArrayList;

/**
 * PTZ panel of the live page for cameras other than gun cameras: the five-button pad.
 */
public class IVYPtzOperFragment extends BaseFragment {

    private IVYLiveVideoPtzOperView ptzView;
    private Camera camera;

    public void setCamera(Camera camera) {
        this.camera = camera;
        // Before onCreateView the view is null, so the camera is only stored and is applied when
        // the view is built.
        if (ptzView != null) {
            ptzView.setPtzOperData(camera);
        }
    }

    /** The camera's preset names; this panel has no preset list, so nothing changes. */
    public void setPresetPoints(ArrayList<String> presetPoints) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ivy_live_video_menu_ptz, container, false);
        ptzView = view.findViewById(R.id.live_video_ptz_view);
        ptzView.setPtzOperData(camera);
        return view;
    }
}
