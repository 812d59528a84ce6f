package com.zendevo.zendevo.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of the live screen, run from IVYLiveVideoActivity opened on a simulated camera.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {

    private LiveTestSupport bench;

    @Before
    public void setUp() {
        bench = new LiveTestSupport(CameraUtils.ABILITY_PTZ | CameraUtils.ABILITY_AUDIO | CameraUtils.ABILITY_TALK);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void firstFrameArrivesAndIsDrawn() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        IVYLiveVideoActivity activity = bench.open(IVYLiveVideoActivity.class);
        View loading = activity.findViewById(R.id.imgv_loading);
        LiveTestSupport.waitFor(() -> bench.device.isVideoOpen());
        LiveTestSupport.waitFor(() -> activity.findViewById(R.id.iv_net_flow_speed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(bench.camera.getIsConnected());
    }
}
