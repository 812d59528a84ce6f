/*
 * Walks the guide screens of the add-device flow one at a time under Robolectric, opening each one
 * with chosen extras. Each test checks a screen's text, its button states and which activity it
 * starts next. A test either builds the next screen from the intent the previous one started or
 * opens it fresh. The next helper returns null when nothing was started. State outside the intents
 * also shapes the flow: the account country decides the video link, and ActivityStack.activityList
 * lets one screen close earlier ones.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xvimtech.XvimSmart.R;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EIotDeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J2, J3, J5-J8, J13, J14, J17: the guide screens of the add-device flow and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    /**
     * Copies the given extras onto an intent aimed at cls, so callers build extras with a plain
     * Intent; any extra they leave out falls to the screen's own default.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent and gives its class name, or null when the screen started
     * nothing; each call consumes one intent, so two calls in a row see different starts.
     */
    private static String next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void powerOnLeadsToResetWhichLeadsToTheWifiStep() {
        // The camera type travels as the enum ordinal; the reset screen must pass it on unchanged
        // to the Wi-Fi step.
        Intent extras = new Intent().putExtra("add_camera_type", EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal());
        AddCameraWifiWayActivity powerOn = open(AddCameraWifiWayActivity.class, extras);
        assertEquals(powerOn.getString(R.string.add_device_bulb_camera_power_on_tip), text(powerOn, R.id.tv_add_camera_power_on_tip));
        click(powerOn.findViewById(R.id.btn_add_wired));
        Intent toReset = shadowOf(powerOn).getNextStartedActivity();
        assertEquals(AddDeviceReset.class.getName(), toReset.getComponent().getClassName());

        // Built from the exact intent the power-on screen started, so the reset screen sees the
        // same camera type extra.
        AddDeviceReset reset = Robolectric.buildActivity(AddDeviceReset.class, toReset).setup().get();
        // For this camera type the doorbell guide animation stays hidden.
        assertEquals(View.GONE, reset.findViewById(R.id.iv_add_doorbell_guide_anim).getVisibility());
        click(reset.findViewById(R.id.btn_add_doorbell_guide_next));
        Intent toWifi = shadowOf(reset).getNextStartedActivity();
        assertEquals(AddCameraWifiConfig.class.getName(), toWifi.getComponent().getClassName());
        assertEquals(EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal(), toWifi.getIntExtra("add_camera_type", -1));

        // The no_hear link on the first screen also leads to reset.
        click(powerOn.findViewById(R.id.no_hear));
        assertEquals(AddDeviceReset.class.getName(), next(powerOn));
    }

    @Test
    public void resetOpenedFromElsewhereOnlyCloses() {
        // Opened with no extras, the reset screen has no next step: its button only finishes it.
        AddDeviceReset reset = open(AddDeviceReset.class, new Intent());
        assertEquals(reset.getString(R.string.hot_spot_device_reset_sound_tip), text(reset, R.id.tv_add_device_reset_sound_tip));
        click(reset.findViewById(R.id.btn_add_doorbell_guide_next));
        assertNull(next(reset));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void wiredGuideAsksThenAddsWithTheScannedUid() {
        // The scanned UID goes in as an extra and must come out unchanged in the intent to the add
        // screen.
        AddCameraWiredWayActivity wired = open(AddCameraWiredWayActivity.class, new Intent().putExtra("add_device_uid", "ABCDEFGHIJKLMNOPQRST2A00"));
        click(wired.findViewById(R.id.btn_add_wired));
        // The add button first opens a confirm dialog; cancel starts nothing and keeps the screen
        // open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.delete_cancel));
        assertNull(next(wired));

        click(wired.findViewById(R.id.btn_add_wired));
        // The second click opens a fresh dialog; confirming starts the add screen and finishes
        // this one.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok));
        Intent intent = shadowOf(wired).getNextStartedActivity();
        assertEquals(AddCameraControl.class.getName(), intent.getComponent().getClassName());
        assertEquals("ABCDEFGHIJKLMNOPQRST2A00", intent.getStringExtra("add_device_uid"));
        assertTrue(wired.isFinishing());
    }

    @Test
    public void guideTipsGoOnOnlyWhileTheStepIsTicked() {
        // Both tip screens get the doorbell type; tip 2 leads to Wi-Fi config and tip 3 to the add
        // screen.
        Intent extras = new Intent().putExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
        AddDeviceGuideTip2Activity tip2 = open(AddDeviceGuideTip2Activity.class, extras);
        Button nextButton = tip2.findViewById(R.id.btn_add_camera_guide_next);
        assertFalse(nextButton.isEnabled());
        // Each click on the agree box toggles the next button: enabled after one click, disabled
        // after two, enabled again after three.
        click(tip2.findViewById(R.id.chk_scannext_agree));
        assertTrue(nextButton.isEnabled());
        click(tip2.findViewById(R.id.chk_scannext_agree));
        assertFalse(nextButton.isEnabled());
        click(tip2.findViewById(R.id.chk_scannext_agree));
        click(nextButton);
        assertEquals(AddCameraWifiConfig.class.getName(), next(tip2));

        AddDeviceGuideTip3Activity tip3 = open(AddDeviceGuideTip3Activity.class, extras);
        // Tip 3 needs the same tick before its next button starts anything.
        click(tip3.findViewById(R.id.chk_scannext_agree));
        click(tip3.findViewById(R.id.btn_add_camera_guide_next));
        assertEquals(AddCameraControl.class.getName(), next(tip3));
    }

    @Test
    public void chooserOffersCamerasOnly() {
        AddDeviceChooseActivity chooser = open(AddDeviceChooseActivity.class, new Intent());
        // The sensor and gateway rows are hidden, leaving the camera row as the only way on.
        assertEquals(View.GONE, chooser.findViewById(R.id.rl_add_sensor).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.rl_add_gatway).getVisibility());
        click(chooser.findViewById(R.id.rl_add_camera));
        assertEquals(NewAddDeviceChoiceActivity.class.getName(), next(chooser));
    }

    @Test
    public void floodlightInstallVideoFollowsTheAccountCountry() {
        // Country CA gets the US video and DE the EU one; the country is read at click time, so
        // changing it between clicks on the same screen changes the link.
        Account.getInstance().setCountryCode("CA");
        FloodlightVideosActivity screen = open(FloodlightVideosActivity.class, new Intent());
        click(screen.findViewById(R.id.ly_equipment_installation_guidelines));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoGuidePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("VideoGuidePlayURL").endsWith("_US_no_logo.mp4"));

        Account.getInstance().setCountryCode("DE");
        click(screen.findViewById(R.id.ly_equipment_installation_guidelines));
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("VideoGuidePlayURL").endsWith("_EU_no_logo.mp4"));
        click(screen.findViewById(R.id.ly_videos_app_add_guidelines));
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(EAddCameraType.TYPE_FLOODLIGHT.ordinal(), video.getIntExtra("add_camera_type", -1));
    }

    @Test
    public void installGuideOkClosesTheWholeAddFlow() {
        // The earlier screen must be in the shared activity list for the guide's OK to be seen
        // closing it as well.
        AddCameraWifiWayActivity earlierStep = open(AddCameraWifiWayActivity.class, new Intent());
        assertTrue(ActivityStack.activityList.contains(earlierStep));
        HMYDeviceInstallGuideActivity guide = open(HMYDeviceInstallGuideActivity.class, new Intent());
        click(guide.findViewById(R.id.btn_install_guide_ok));
        assertTrue(guide.isFinishing());
        assertTrue(earlierStep.isFinishing());
    }

    @Test
    public void scanHelperUnlocksStartAfterTheCountdown() {
        Intent extras = new Intent().putExtra("iot_device_uid", "ABCDEFGHIJKLMNOPQRSTF1")
                .putExtra("iot_device_type", EIotDeviceType.TYPE_CAMERA.ordinal());
        // Only the device type and this UID are passed; the sound-wave note shows for them.
        IotDeviceScanHelperActivity helper = open(IotDeviceScanHelperActivity.class, extras);
        Button start = helper.findViewById(R.id.got_it_start_scanning);
        assertEquals(View.VISIBLE, helper.findViewById(R.id.tv_sound_wave_note).getVisibility());
        // Start stays disabled until the countdown ends.
        assertFalse(start.isEnabled());
        // Five seconds of looper time run the countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(start.isEnabled());
        click(start);
        Intent intent = shadowOf(helper).getNextStartedActivity();
        assertEquals(IotDeviceScanQRCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ABCDEFGHIJKLMNOPQRSTF1", intent.getStringExtra("iot_device_uid"));

        // Opened with a different UID and no device type, the helper hides the sound-wave note.
        IotDeviceScanHelperActivity other = open(IotDeviceScanHelperActivity.class,
                new Intent().putExtra("iot_device_uid", "ABCDEFGHIJKLMNOPQRSTA1"));
        assertEquals(View.GONE, other.findViewById(R.id.tv_sound_wave_note).getVisibility());
    }
}
