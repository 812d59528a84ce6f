/*
 * Robolectric tests drive AddCameraWifiConfig, the add-camera Wi-Fi form, from a faked phone
 * connection to the intent it starts for IPCScanCodeTipActivity. setUp builds the connection
 * through connectTo, and each test then opens the screen, fills the fields, clicks btn_conn and
 * checks the started intent, a dialog, a toast or AppPreferences. A test that needs another
 * connection changes it before open(), because the fields are checked right after the screen
 * opens. connectTo is static and package-visible so it can be run again with another frequency.
 */
package com.zendevo.zendevo.module.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zendevo.zendevo.MainLooper.click;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.xvimtech.XvimSmart.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

/** J1: the Wi-Fi step fills the phone's network, checks the input and hands it to the next step. */
@RunWith(RobolectricTestRunner.class)
public class WifiStepTest {

    /**
     * Fresh Robolectric application for each test, assigned in setUp before any connection is
     * faked on it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 2412 MHz lies in the 2.4 GHz band, so no 5 GHz note or warning appears unless a test
        // calls connectTo again with another frequency.
        connectTo(app, 2412);
    }

    /** The phone, with location on and allowed, is on the WPA2 network "Home" at the frequency (MHz). */
    static void connectTo(Application app, int frequency) {
        // Both location permissions and an enabled GPS provider are set because Android only
        // reports the connected SSID and scan results to apps that have location on and allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi must be on here; wifiOffStopsWithAHint turns it off after opening to get the
        // router hint instead.
        wm.setWifiEnabled(true);
        // The connection info and the single scan result share the name "Home", and the scan
        // result's capabilities are the only security data given, so the encrypt type asserted
        // later comes from them.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setFrequency(frequency);
        shadowOf(wm).setConnectionInfo(info);
        ScanResult result = new ScanResult();
        result.SSID = "Home";
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wm).setScanResults(Collections.singletonList(result));
    }

    /**
     * The extras give add_camera_type as the TYPE_IPC ordinal and add_device_type 2; setup() runs
     * the whole lifecycle up to visible, so the returned screen has already filled its fields.
     */
    private AddCameraWifiConfig open() {
        Intent intent = new Intent(app, AddCameraWifiConfig.class)
                .putExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal())
                .putExtra("add_device_type", 2);
        return Robolectric.buildActivity(AddCameraWifiConfig.class, intent).setup().get();
    }

    /**
     * The generic findViewById infers CommonEditText from the return type, so an id of another
     * widget type fails with ClassCastException here.
     */
    private static CommonEditText field(AddCameraWifiConfig screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void networkAndPasswordGoToTheQrStepAndPasswordIsRemembered() {
        AddCameraWifiConfig screen = open();
        assertEquals("Home", field(screen, R.id.et_ssid).getText());
        field(screen, R.id.et_wifi_pwd).setText("password1");

        click(screen.findViewById(R.id.btn_conn));

        // getNextStartedActivity consumes the intent, so a later call sees only activities started
        // after it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IPCScanCodeTipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Home", next.getStringExtra("add_wifi_ssid"));
        assertEquals("password1", next.getStringExtra("add_wifi_pwd"));
        // The default of -1 makes a missing extra fail instead of matching; 3 is the value the
        // screen derives from the WPA2-PSK scan result.
        assertEquals(3, next.getByteExtra("add_wifi_encrypt_type", (byte) -1));
        // The password is stored under the network name as its key, and that is what lets a
        // reopened screen fill it in.
        assertEquals("password1", new AppPreferences(app).getPrefString("Home"));
        // Opened again, the screen fills the remembered password.
        assertEquals("password1", field(open(), R.id.et_wifi_pwd).getText());
    }

    @Test
    public void emptyPasswordAsksFirstAndLeavingItBlankGoesOn() {
        AddCameraWifiConfig screen = open();
        // An empty password does not start the next step at once; the screen first shows a dialog
        // asking about it.
        field(screen, R.id.et_wifi_pwd).setText("");
        click(screen.findViewById(R.id.btn_conn));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The latest dialog is the empty-password prompt; its leave_it_blank button goes on with
        // the empty password.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.leave_it_blank));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IPCScanCodeTipActivity.class.getName(), next.getComponent().getClassName());
        // The password goes on as an empty string, not as a missing extra.
        assertEquals("", next.getStringExtra("add_wifi_pwd"));
    }

    @Test
    public void leavingThePasswordBlankPassesTheIotPlatformOn() {
        // Only the is_new_iot_platform flag is given, with no camera or device type extras, so the
        // check is that the flag alone survives the blank-password path.
        Intent intent = new Intent(app, AddCameraWifiConfig.class).putExtra("is_new_iot_platform", true);
        AddCameraWifiConfig screen = Robolectric.buildActivity(AddCameraWifiConfig.class, intent).setup().get();
        field(screen, R.id.et_wifi_pwd).setText("");
        click(screen.findViewById(R.id.btn_conn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.leave_it_blank));
        // The default of false means only a forwarded true passes.
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("is_new_iot_platform", false));
    }

    @Test
    public void unreadableNetworkNameIsTypedByHand() {
        // "<unknown ssid>" is the placeholder Android reports when an app may not read the network
        // name.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("<unknown ssid>");
        // This replaces the "Home" connection set in setUp before the screen opens, while the scan
        // result still names "Home".
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        AddCameraWifiConfig screen = open();
        // Instead of the placeholder, the field shows the localized unknown-name text, which the
        // user has to overwrite.
        assertEquals(app.getString(R.string.add_device_wifi_config_unknown_name), field(screen, R.id.et_ssid).getText());
        field(screen, R.id.et_wifi_pwd).setText("password1");
        click(screen.findViewById(R.id.btn_conn));
        // With the unknown-name text still in the field, the click starts nothing, even with a
        // valid password.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Typing the name by hand is enough for the same click to go on with that name and the
        // earlier password.
        field(screen, R.id.et_ssid).setText("Home");
        click(screen.findViewById(R.id.btn_conn));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("Home", next.getStringExtra("add_wifi_ssid"));
        assertEquals("password1", next.getStringExtra("add_wifi_pwd"));
    }

    @Test
    public void badPasswordsAreRefused() {
        AddCameraWifiConfig screen = open();
        // A short password gets the general format error toast.
        field(screen, R.id.et_wifi_pwd).setText("abc");
        click(screen.findViewById(R.id.btn_conn));
        assertEquals(app.getString(R.string.wifi_pwd_format_error), ShadowToast.getTextOfLatestToast());

        // "pass[word1" differs from the accepted "password1" only by the '[', which gets its own
        // error message.
        field(screen, R.id.et_wifi_pwd).setText("pass[word1");
        click(screen.findViewById(R.id.btn_conn));
        assertEquals(app.getString(R.string.add_wifi_pwd_format_err_ivy), ShadowToast.getTextOfLatestToast());
        // Neither refused password starts the next step.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void fiveGigahertzNetworkIsWarnedOnceThenContinues() {
        // 5180 MHz lies in the 5 GHz band; this call replaces setUp's 2412 MHz connection before
        // the screen opens.
        connectTo(app, 5180);
        AddCameraWifiConfig screen = open();
        // The 5 GHz note is shown as soon as the screen opens, before any click.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_wifi_config_5g_note).getVisibility());
        field(screen, R.id.et_wifi_pwd).setText("password1");
        click(screen.findViewById(R.id.btn_conn));
        // The first click stops at the warning dialog instead of going on.
        assertNull(shadowOf(screen).getNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.device_not_support_5G_tip),
                ((TextView) dialog.findViewById(R.id.tv_delete_title)).getText().toString());
        // In this dialog the delete_cancel button is the one that continues to the next step.
        click(dialog.findViewById(R.id.delete_cancel));
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wifiOffStopsWithAHint() {
        AddCameraWifiConfig screen = open();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Wi-Fi is turned off after the screen opened, so the check is made when the button is
        // clicked, not when the screen loads.
        click(screen.findViewById(R.id.btn_conn));
        assertEquals(app.getString(R.string.please_connect_your_phone_to_the_router), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
    }
}
