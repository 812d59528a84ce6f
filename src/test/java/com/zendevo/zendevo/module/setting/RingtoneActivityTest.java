/*
 * Checks the doorbell ringtone screen against the simulated camera's BellKeyBellType config:
 * BellTone picks the checked row, and a tap writes the row index back as BellTone while returning
 * the BellType read at load unchanged. checkedRow is shared with the bell notification test in
 * this package.
 */
package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.module.setting.SettingTestSupport.currentCamera;
import static com.zendevo.zendevo.MainLooper.idle;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.open;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.simulatedCamera;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ivyio.sdk.SimulatedCamera;
import com.xvimtech.XvimSmart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest {

    private SimulatedCamera sim;

    @Before
    public void setUp() {
        sim = simulatedCamera();
        currentCamera();
    }

    /** The row whose check mark shows, or -1. */
    static int checkedRow(ListView list) {
        // Builds every row fresh from the adapter with no recycled view, so the result does not
        // depend on layout; if several rows show the mark, the last one wins.
        int checked = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.iv_ringtone_check).getVisibility() == View.VISIBLE) {
                checked = i;
            }
        }
        return checked;
    }

    @Test
    public void showsTheCamerasBellTone() {
        sim.put("BellKeyBellType", "BellTone", 3);
        RingtoneActivity activity = open(RingtoneActivity.class);
        assertEquals(5, activity.listview.getAdapter().getCount());
        // BellTone 3 checks row 3 of the five rows, so row index and tone value coincide.
        assertEquals(3, checkedRow(activity.listview));
    }

    @Test
    public void pickedToneIsWhatTheCameraHoldsAndWhatReopeningShows() {
        sim.put("BellKeyBellType", "BellType", 1);
        RingtoneActivity activity = open(RingtoneActivity.class);
        activity.listview.performItemClick(null, 2, 2);
        // Lets the write to the camera finish before it is read back.
        idle();
        assertEquals("2", sim.get("BellKeyBellType", "BellTone"));
        // The bell type read at load goes back unchanged.
        assertEquals("1", sim.get("BellKeyBellType", "BellType"));
        assertEquals(2, checkedRow(activity.listview));
        // A fresh screen reading the camera shows row 2 again.
        assertEquals(2, checkedRow(open(RingtoneActivity.class).listview));
    }
}
