/*
 * Checks the bell notification sound screen, which reads and writes its choice through the cloud
 * rather than the camera. A local CloudServer stub answers audio_bell.get_devices with the device
 * list each test supplies and records the audio_bell.set_devices requests, which sentBell decodes.
 * Row positions follow the screen's sound list: row 1 is bell_ring.wav and row 4 is piano.wav.
 */
package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.module.setting.RingtoneActivityTest.checkedRow;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.MAC;
import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.currentCamera;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.latestDialog;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.open;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.simulatedCamera;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;

import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;

import lib.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingNotificationSettingActivityTest {

    private CloudServer cloud;

    @Before
    public void setUp() {
        simulatedCamera();
        currentCamera();
        cloud = CloudServer.start();
        // The save call answers with null data so saves succeed; it is registered for every test
        // because both picking a sound and following the system send it.
        cloud.answerData("audio_bell.set_devices", "null");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private RingNotificationSettingActivity openWith(String devicesJson) {
        // The list is wrapped as audioBellDevices, so an empty array means no sound is saved.
        cloud.answerData("audio_bell.get_devices", "{\"audioBellDevices\":" + devicesJson + "}");
        RingNotificationSettingActivity activity = open(RingNotificationSettingActivity.class);
        // The loading dialog closes when the cloud's answer has been shown.
        waitFor(() -> !latestDialog().isShowing());
        return activity;
    }

    /** The bell device the app last sent to the cloud. */
    private JsonObject sentBell() {
        // Reads the first recorded save request, which is the only one each test here sends.
        String body = cloud.requests("audio_bell.set_devices").get(0).get("body");
        return new JsonObject(body).getJsonArray("audioBellDevices").getObject(0);
    }

    @Test
    public void showsTheCloudsSoundOrFollowSystem() {
        RingNotificationSettingActivity activity = openWith("[{\"fileName\":\"piano.wav\"}]");
        // piano.wav from the cloud checks row 4 and hides the follow-system mark; an empty list
        // checks no row (-1) and shows the mark.
        assertEquals(4, checkedRow(activity.listview));
        assertEquals(View.GONE, activity.imageFollowSystem.getVisibility());

        activity = openWith("[]");
        assertEquals(-1, checkedRow(activity.listview));
        assertEquals(View.VISIBLE, activity.imageFollowSystem.getVisibility());
    }

    @Test
    public void pickedSoundReachesTheCloud() {
        RingNotificationSettingActivity activity = openWith("[]");
        // The save is awaited through the check mark moving to row 1 before the request is read.
        activity.listview.performItemClick(null, 1, 1);
        waitFor(() -> checkedRow(activity.listview) == 1);
        JsonObject bell = sentBell();
        assertEquals("bell_ring.wav", bell.getString("fileName"));
        assertEquals("I_bell_ring", bell.getString("channelId"));
        assertEquals(MAC, bell.getString("macAddr"));
        assertEquals(18, bell.getInt("msgTpye"));
        assertEquals(View.GONE, activity.imageFollowSystem.getVisibility());
    }

    @Test
    public void tappedSoundIsPlayed() {
        String barking = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.barking;
        // Registers the raw resource with the shadow player (1000 ms long, no preparation delay)
        // so a player built for it can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(barking), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player the screen creates, so the first one is the player the tap
        // started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RingNotificationSettingActivity activity = openWith("[]");
        activity.listview.performItemClick(null, 2, 2);
        assertTrue(players.get(0).isPlaying());
        // The check mark still moves to the tapped row once the save completes.
        waitFor(() -> checkedRow(activity.listview) == 2);
    }

    @Test
    public void followSystemReachesTheCloud() {
        RingNotificationSettingActivity activity = openWith("[{\"fileName\":\"barking.wav\"}]");
        click(activity.findViewById(R.id.rl_follow_system));
        waitFor(() -> activity.imageFollowSystem.getVisibility() == View.VISIBLE);
        // Follow system sends fileName "system" with an empty channelId and clears every row's
        // check mark.
        assertEquals("system", sentBell().getString("fileName"));
        assertEquals("", sentBell().getString("channelId"));
        assertEquals(-1, checkedRow(activity.listview));
    }
}
