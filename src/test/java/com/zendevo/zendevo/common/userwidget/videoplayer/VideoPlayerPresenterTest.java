/*
 * Drives the video player view and its presenter against a local CloudServer that serves a small
 * clip, with ShadowMediaPlayer in place of the media engine. Every listener callback is appended
 * as a string to a shared events list, so the tests assert on order and content by text. Simulated
 * time only passes when the main looper is idled, so each step idles it for a chosen span before
 * checking. The download test also fakes mounted external storage and free space, then polls the
 * looper until the callback reports completion.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadCallback;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoListener;
import com.zendevo.zendevo.util.CacheFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Playing a recorded video from a URL and downloading it, through the player view and its
 * presenter over the MediaPlayer-based player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPresenterTest {

    /**
     * Filled in callback order by the listener set in setUp. JUnit builds a new instance for each
     * test method, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private CloudServer cloud;
    private VideoPlayerPresenter presenter;

    @Before
    public void setUp() {
        // Serves the body "recorded video bytes" at /clip.mp4; the download test compares the
        // cached file with this exact text.
        cloud = CloudServer.start().answer("clip.mp4", "recorded video bytes");
        // Every data source reports a 3000 ms duration and no preparation delay. That duration is
        // the source of the "progress 3000" entry and of the completion timing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The presenter wraps a VideoPlayer built on a fully set-up activity, with null as the
        // second constructor argument.
        presenter = new VideoPlayerPresenter(new VideoPlayer(activity, null));
        presenter.setProgressListener(new CloudVideoListener() {
            // Only the duration is logged, so the entry stays the same whatever position the
            // shadow reports.
            public void onProgress(int position, int duration) {
                events.add("progress " + duration);
            }

            public void onBuffering() {
                events.add("buffering");
            }

            public void onPrepared() {
                events.add("prepared");
            }

            public void onCompletion() {
                events.add("completion");
            }

            public void onError() {
                events.add("error");
            }

            public void onPause() {
                events.add("pause");
            }
        });
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, once per test.
        cloud.stop();
    }

    @Test
    public void playsTheUrlReportsProgressAndTheEnd() {
        presenter.startVideo(cloud.url() + "/clip.mp4");
        // With a zero preparation delay, running the pending main-thread work is enough for the
        // shadow player to finish preparing.
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("prepared"));
        // One second of simulated time lets at least one progress tick run while the 3000 ms clip
        // plays.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(events.contains("progress 3000"));
        // Three more seconds carry playback past its end (1 + 3 = 4 s against 3 s of clip).
        // Completion must therefore be the last event, after any progress entries.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("completion", events.get(events.size() - 1));
    }

    @Test
    public void videoThatStartsByItselfIsPlayingAndPauses() {
        VideoPlayer player = new VideoPlayer(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // Only setVideoURI is called, with no start, yet the player is expected to be playing once
        // it has prepared.
        player.setVideoURI(Uri.parse(cloud.url() + "/clip.mp4"));
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        player.pause();
        ShadowLooper.idleMainLooper();
        // The position is sampled after the pause has been processed; a further second of looper
        // time must not move it.
        int position = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        assertEquals(position, player.getCurrentPosition());
    }

    @Test
    public void downloadsTheVideoIntoTheCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000000 blocks as total, free and available for the storage directory, so the
        // space check sees room and onNoSpace is not called.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        // The download takes the URL of the video started here, so startVideo must come before
        // downloadCloudVideo.
        presenter.startVideo(cloud.url() + "/clip.mp4");
        final List<String> download = new ArrayList<>();
        presenter.downloadCloudVideo(new DownloadCallback() {
            public void onError(int errorCode) {
                download.add("error " + errorCode);
            }

            public void onStorageUnavailable() {
                download.add("storage");
            }

            public void onNoSpace() {
                download.add("space");
            }

            public void onBusy() {
                download.add("busy");
            }

            // Progress is not recorded, so the expected list holds only start and complete.
            public void onProgress(float progress) {
            }

            public void onCancel() {
                download.add("cancel");
            }

            public void onComplete() {
                download.add("complete");
            }

            public void onStart() {
                download.add("start");
            }
        });
        // The download completes asynchronously, so this loop alternates idling the looper (to
        // deliver posted callbacks) with short sleeps. It gives up after 10 s, and the assertion
        // below then shows what did arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!download.contains("complete") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[start, complete]", download.toString());
        // The path is built by plain concatenation, so the test relies on getCacheDirectory ending
        // with a separator.
        File file = new File(CacheFileUtils.getCacheDirectory() + "clip.mp4");
        assertEquals("recorded video bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The first broadcast the app sent is expected to be the media scanner request for the new
        // file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }
}
