/*
 * Pins down the CameraUtils helpers. It checks how a UID's length and the characters after the
 * 20-character serial select the device kind and model features. It also checks lookup of cameras
 * in the static ActivityStack.cameras list and finishing every activity held in
 * ActivityStack.activityList. Further tests cover feature checks from the ability bits and PIR
 * flag of ProductAllInfo, and the texts and full-screen tests for alarm schedules, motion grids
 * and areas, along with linkage bits.
 */
package com.zendevo.zendevo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.xvimtech.XvimSmart.R;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.entity.Camera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraUtilsTest {

    /**
     * Twenty characters long; the tests append four characters to it to build the 24-character
     * UIDs whose extra characters the kind and model checks read.
     */
    private static final String SERIAL = "ABCDEFGHIJ0123456789";

    @After
    public void clearGlobals() {
        // Both lists are static, so without clearing them the cameras and activities added by one
        // test would be seen by the next.
        ActivityStack.activityList.clear();
        ActivityStack.cameras.clear();
    }

    @Test
    public void uidShapeAndKindDecideTheAddFlow() {
        // Both 20 and 24 characters pass, 23 fails, and a '-' in a 20-character UID fails, so the
        // characters are checked as well as the length.
        assertTrue(CameraUtils.isValidUid(SERIAL));
        assertTrue(CameraUtils.isValidUid(SERIAL + "2B00"));
        assertFalse(CameraUtils.isValidUid(SERIAL + "2B0"));
        assertFalse(CameraUtils.isValidUid("ABCDEFGHIJ012345678-"));
        assertFalse(CameraUtils.isValidUid(null));

        // A lower-case 'b' still counts as a doorbell, so the kind letter matches either case.
        assertTrue(CameraUtils.isDoorbellUid(SERIAL + "2b00"));
        assertTrue(CameraUtils.isSpotlightUid(SERIAL + "2L00"));
        assertTrue(CameraUtils.isFloodlightUid(SERIAL + "2F00"));
        assertTrue(CameraUtils.isIpcR5Uid(SERIAL + "2R00"));
        // 'R' and 'C' both count as IoT while 'B' does not, so isIotUid covers more than one kind
        // letter.
        assertTrue(CameraUtils.isIotUid(SERIAL + "2R00"));
        assertTrue(CameraUtils.isIotUid(SERIAL + "2C00"));
        assertFalse(CameraUtils.isIotUid(SERIAL + "2B00"));
        // A 20-character UID carries no product code.
        assertFalse(CameraUtils.isDoorbellUid(SERIAL));

        // NVRs ('4') and stations ('8') cannot be added from the LAN list.
        assertTrue(CameraUtils.isSupportedUid(SERIAL + "2A00"));
        assertFalse(CameraUtils.isSupportedUid(SERIAL + "4200"));
        assertFalse(CameraUtils.isSupportedUid(SERIAL + "8A00"));

        // Only the final character differs between these UIDs: '3' gives siren and linkage but not
        // face detection, and '4' gives face detection.
        assertTrue(CameraUtils.isSirenModelUid(SERIAL + "2A03"));
        assertTrue(CameraUtils.isLinkageModelUid(SERIAL + "2A03"));
        assertFalse(CameraUtils.isFaceDetectModelUid(SERIAL + "2A03"));
        assertTrue(CameraUtils.isFaceDetectModelUid(SERIAL + "2A04"));
    }

    @Test
    public void knownCameraIsFoundByUidOrCloudId() {
        Camera camera = new Camera();
        camera.setIpcUid(SERIAL + "2A00");
        camera.setIvid("ivid-1");
        ActivityStack.cameras.add(camera);

        // A lower-cased UID still finds the camera stored in upper case, while the bare serial,
        // which is a prefix of it, finds nothing, so the whole UID is compared.
        assertSame(camera, CameraUtils.findCameraByUid((SERIAL + "2A00").toLowerCase()));
        assertSame(camera, CameraUtils.findCameraByCloudId("ivid-1"));
        assertNull(CameraUtils.findCameraByUid(SERIAL));
    }

    @Test
    public void finishingTheAddFlowFinishesEveryOpenStep() {
        Activity step1 = Robolectric.buildActivity(Activity.class).setup().get();
        Activity step2 = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.activityList.add(step1);
        ActivityStack.activityList.add(step2);

        // Every listed activity must end up finishing and the list must be left empty.
        CameraUtils.finishAddDeviceActivities();

        assertTrue(step1.isFinishing());
        assertTrue(step2.isFinishing());
        assertTrue(ActivityStack.activityList.isEmpty());
    }

    @Test
    public void productFeaturesComeFromTheReportedAbilities() {
        Camera camera = new Camera();
        // With no abilities set on a new Camera, both checks give false.
        assertFalse(CameraUtils.isSupportPtz(camera.getProductAllInfo()));
        assertFalse(CameraUtils.isBatteryCamera(camera));

        ProductAllInfo info = new ProductAllInfo();
        // PTZ, preset and battery bits are set but not zoom, so zoom stays false;
        // isEnablePIRDetect = 1 enables the PIR config check but not the PIR schedule check.
        info.abilities = CameraUtils.ABILITY_PTZ | CameraUtils.ABILITY_PRESET | CameraUtils.ABILITY_BATTERY;
        info.isEnablePIRDetect = 1;
        camera.setProductAllInfo(info);

        assertTrue(CameraUtils.isSupportPtzPreset(info));
        assertFalse(CameraUtils.isSupportZoom(info));
        assertTrue(CameraUtils.isBatteryCamera(camera));
        assertTrue(CameraUtils.isSupportPirDetectConfig(camera));
        assertFalse(CameraUtils.isSupportPirSchedule(camera));
    }

    @Test
    public void alarmSettingTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // This sets the low 48 bits of a day's mask. Seven such days read as all day, seven zero
        // days read as closed, and any other mix reads as custom; here that mix is 8 bits on day
        // index 2.
        long full = (1L << 48) - 1;
        long[] closed = new long[7];
        long[] allDay = new long[7];
        Arrays.fill(allDay, full);
        long[] someHours = new long[7];
        someHours[2] = 0xFF;

        assertEquals(context.getString(R.string.schedule_close), CameraUtils.getScheduleText(context, closed));
        assertEquals(context.getString(R.string.schedule_all_day), CameraUtils.getScheduleText(context, allDay));
        assertEquals(context.getString(R.string.schedule_custom), CameraUtils.getScheduleText(context, someHours));

        int[] grid = new int[10];
        // 0x3FF has the low 10 bits set, matching the width of 10 passed below; changing the last
        // row to 0x1FF clears bit 9, and the grid is no longer full screen.
        Arrays.fill(grid, 0x3FF);
        assertTrue(CameraUtils.isAreaArrayFullScreen(grid, 10, 10));
        grid[9] = 0x1FF;
        assertFalse(CameraUtils.isAreaArrayFullScreen(grid, 10, 10));

        MotionDetectConfig config = new MotionDetectConfig();
        MotionDetectConfig.AreaInfo area = new MotionDetectConfig.AreaInfo();
        area.enable = 1;
        area.width = 10000;
        area.height = 10000;
        // Only the second area is enabled and sized 10000 by 10000: the single-area check ignores
        // it, while the two-area check counts it as full screen.
        config.area_object = new MotionDetectConfig.AreaInfo[]{new MotionDetectConfig.AreaInfo(), area};
        assertFalse(CameraUtils.isAreaFullScreen(config));
        assertTrue(CameraUtils.isTwoAreaFullScreen(config));

        // Bit 0 is the alarm action, bit 8 the white light; other bits are dropped.
        int linkage = 0x101 | 0x40;
        assertEquals(1, CameraUtils.getBit(linkage, 8));
        // 0x101 | 0x40 is 0x141, and normalizing clears 0x40 while keeping bits 0 and 8, which
        // gives 0x101.
        assertEquals(0x101, CameraUtils.normalizeLinkage(linkage));
    }
}
