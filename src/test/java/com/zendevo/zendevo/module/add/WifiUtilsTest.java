/*
 * Tests the static WifiUtils helpers against Robolectric's WifiManager shadow, and check that the
 * MTKAPI class can be initialized in the JVM. setUp marks Wi-Fi on and connected to "Cafe+Bar
 * (2)", a name with '+', parentheses and a space, so any matching that treated the name as a
 * pattern rather than literal text would show. The tests cover name matching, saving and updating
 * configured networks, scanning behind location permission, waiting for a named network, and
 * packing IPv4 addresses.
 */
package com.zendevo.zendevo.module.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zendevo.xiaodufosbaby.sdk.MTKAPI;
import com.zendevo.zendevo.wifi.WifiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** J20, J21: the Wi-Fi helpers of the add flow and the smart-connection library's loading. */
@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

    private Application app;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Cafe+Bar (2)");
        // The supplicant state is set to COMPLETED along with the name so the phone reads as fully
        // joined to this network.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void networkNamesMatchLiterallyIgnoringCase() {
        // Case is ignored: the lowercase name matches the connected "Cafe+Bar (2)".
        assertTrue(WifiUtils.isConnectedTo(app, "cafe+bar (2)"));
        // Read as a regular expression, "Cafe+Bar (2)" would match "CafeeBar 2" ("e+" takes "ee"
        // and "(2)" takes "2"), so this false shows the name is compared literally.
        assertFalse(WifiUtils.isConnectedTo(app, "CafeeBar 2"));
        // Connecting to the network the phone is already on returns true without adding a saved
        // configuration.
        assertTrue(WifiUtils.connectWifi(app, "Cafe+Bar (2)", "pw", 2, false, false));
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }

    @Test
    public void anotherNetworkIsSavedWithItsKeyAndJoined() {
        // A different network is saved with its SSID and key wrapped in double quotes, as
        // WifiConfiguration expects for plain text.
        assertTrue(WifiUtils.connectWifi(app, "Home", "password1", 2, false, false));
        WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Home\"", saved.SSID);
        assertEquals("\"password1\"", saved.preSharedKey);

        // A second call for the same name, here with the fifth argument true, keeps a single saved
        // entry and replaces its key.
        assertTrue(WifiUtils.connectWifi(app, "Home", "password2", 2, true, false));
        assertEquals(1, wifi.getConfiguredNetworks().size());
        assertEquals("\"password2\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
    }

    @Test
    public void scanNeedsLocationPermissionAndFindsTheNamedNetwork() throws Exception {
        ScanResult result = new ScanResult();
        result.SSID = "CAM-AP";
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        // Without a location permission the scan gives null, not an empty list.
        assertNull(WifiUtils.scanWifi(app));

        // The coarse location permission alone is enough for the scan to return results.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("CAM-AP", WifiUtils.scanWifi(app).get(0).SSID);
        CompletableFuture<Boolean> found = new CompletableFuture<>();
        // waitForSsid reports through a callback, so the future turns it into a result that get
        // waits for for at most five seconds before the test fails.
        WifiUtils.waitForSsid(app, "CAM-AP", found::complete);
        assertTrue(found.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void addressesPackWithTheFirstNumberInTheLowByte() {
        // The first number goes in the low byte: 192 is 0xC0, 168 is 0xA8, 1 is 0x01 and 100 is
        // 0x64, giving 0x6401A8C0, the byte order WifiInfo.getIpAddress uses.
        assertEquals(0x6401A8C0, WifiUtils.ipToInt("192.168.1.100"));
        // A null address packs to 0 instead of throwing.
        assertEquals(0, WifiUtils.ipToInt(null));
    }

    @Test
    public void smartConnectionClassLoadsWithoutItsNativeLibrary() throws Exception {
        // forName with initialize set to true runs the class's static initializers, so this test
        // passes only if that initialization completes without throwing.
        Class.forName(MTKAPI.class.getName(), true, MTKAPI.class.getClassLoader());
    }
}
