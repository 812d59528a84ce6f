/*
 * Checks that AppPreferences values written through one instance are read back by a fresh instance
 * on the same application context. Keys that were never set return their defaults. The SMS code
 * counter, stored as a date and a count in one string, reads as zero when its date is not today.
 */
package com.zendevo.zendevo.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendevo.zendevo.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesSurviveANewInstanceAndUnsetKeysGiveTheirDefaults() {
        AppPreferences first = new AppPreferences(context);
        // The defaults are -1 for the selection index, "0" for the scan time, an empty gesture
        // password and true for the upgrade hint.
        assertEquals(-1, first.getSavedSelectionIndex());
        assertEquals("0", first.getScanTime());
        assertEquals("", first.getGesturePassword("alice"));
        assertTrue(first.getUpgradeHint("00:11:22:33:44:55"));

        first.setSavedSelectionIndex(0);
        first.setScanTime("1700000000");
        first.setDeviceFlag(true);
        // A value written with setRawPref is read back with getPrefString under the same key, so
        // both use the same store and name.
        first.setRawPref("HomeWifi", "secret");
        first.setWifiOnly(true);

        AppPreferences second = new AppPreferences(context);
        assertEquals(0, second.getSavedSelectionIndex());
        assertEquals("1700000000", second.getScanTime());
        assertTrue(second.isDeviceFlagSet());
        assertEquals("secret", second.getPrefString("HomeWifi"));
        assertTrue(second.isWifiOnly());
        // isPasswordModified stays false because nothing in this test sets it.
        assertFalse(second.isPasswordModified());
    }

    @Test
    public void smsCodeCountRestartsEachDay() {
        AppPreferences preferences = new AppPreferences(context);
        // The stored format is "date,count"; a date other than today's makes the count read as 0
        // and not 5.
        preferences.setPrefValue("getSmsCodeAsynNumber", "2000-01-01,5");
        assertEquals(0, preferences.getSmsCodeAsyncCount());

        preferences.incrementSmsCodeAsyncCount();
        preferences.incrementSmsCodeAsyncCount();
        assertEquals(2, preferences.getSmsCodeAsyncCount());
        // After two increments the value is rewritten with today's date from DateUtils.getDate()
        // and the count 2.
        assertEquals(DateUtils.getDate() + ",2", preferences.getPrefString("getSmsCodeAsynNumber"));
    }
}
