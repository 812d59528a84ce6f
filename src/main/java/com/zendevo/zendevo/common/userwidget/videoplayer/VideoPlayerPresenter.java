/*
 * Drives a VideoPlayer for cloud video playback and reports to one CloudVideoListener. startVideo
 * records the path and starts a one-second progress loop on a main-thread handler. It then plays
 * either a cached local copy named after the URL's last segment or the remote URL.
 * downloadCloudVideo fills that cache through the shared download manager. The presenter registers
 * itself as the view's event listener: it turns state events into buffering, prepared and
 * completion callbacks, and turns errors into a retry from the remote URL when a cached copy
 * existed. pausePlayback and resumePlayback stop the player and prepare it again around a saved
 * position.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.StorageUtil;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadCallback;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadListener;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadManager;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadTask;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.util.CacheFileUtils;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoListener;

import java.io.File;

public class VideoPlayerPresenter
        implements Player.EventListener
{
    /**
     * Final and assigned in the constructor, so it stays non-null for the presenter's whole
     * lifetime.
     */
    private final VideoPlayer player;

    /**
     * May be null, so each callback checks it before calling; it is set through
     * setProgressListener.
     */
    private CloudVideoListener progressListener;

    /**
     * Created during field initialization, before the constructor's thread check, and bound to the
     * constructing thread's looper; the progress loop runs on it.
     */
    private final Handler handler = new Handler();

    /**
     * Allows one download at a time: it is set before enqueueing and cleared on error, cancel,
     * completion, or an exception during setup.
     */
    private boolean downloading;

    /**
     * Set by pausePlayback and consumed by resumePlayback, so each pause allows one resume.
     */
    private boolean paused = false;

    /**
     * Set by onPlayerError and cleared only by startVideo; while it is set, no progress is
     * reported and resumePlayback does not restart playback.
     */
    private boolean errored = false;

    /**
     * Empty until startVideo runs, so downloadCloudVideo reports error -1 if no video has been
     * started.
     */
    private String videoPath = "";

    /**
     * Static, so the position saved by pausePlayback is shared by every presenter instance, and
     * the latest pause overwrites it.
     */
    private static int savedPosition;

    private final Runnable progressRunnable = new Runnable()
    {
        // Reposts itself every 1000 ms whether or not it reported, so the loop runs until
        // removeCallbacks is called. It reports only while the player is in state 3, no error has
        // been seen and a listener is set.
        public void run()
        {
            if ((VideoPlayerPresenter.this.player != null) && (VideoPlayerPresenter.this.player.isPlaying()) && (!VideoPlayerPresenter.this.errored) && (VideoPlayerPresenter.this.progressListener != null)) {
                int mCurrentPosition = VideoPlayerPresenter.this.player.getCurrentPosition();
                int mDuration = VideoPlayerPresenter.this.player.getDuration();
                VideoPlayerPresenter.this.progressListener.onProgress(mCurrentPosition, mDuration);
            }
            VideoPlayerPresenter.this.handler.postDelayed(VideoPlayerPresenter.this.progressRunnable, 1000L);
        }
    };

    @TargetApi(11)
    public VideoPlayerPresenter(VideoPlayer videoPlayer)
    {
        // Construction off the main thread is refused with IllegalThreadStateException.
        if (!isMainThread()) {
            throw new IllegalThreadStateException();
        }

        this.player = videoPlayer;
        // Registering replaces any earlier listener on the view, so only the latest presenter
        // receives its events.
        this.player.setOnEventListener(this);
    }

    public void downloadCloudVideo(final DownloadCallback callback)
    {
        try {
            // The checks run in this order and the first failure wins: no path gives -1, then
            // storage not mounted, then less than 262144000 bytes (250 MiB) free, then a download
            // already running.
            if (TextUtils.isEmpty(this.videoPath)) {
                if (callback != null) {
                    callback.onError(-1);
                }
                return;
            }

            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (callback != null) {
                    callback.onStorageUnavailable();
                }
                return;
            }

            if (StorageUtil.getAvailableSpace() < 262144000L) {
                if (callback != null) {
                    callback.onNoSpace();
                }
                return;
            }

            if (this.downloading) {
                if (callback != null) {
                    callback.onBusy();
                }
                return;
            }

            // Set before the task is built, so a second call from here on gets onBusy; every exit
            // path below clears it.
            this.downloading = true;

            String cacheDir = CacheFileUtils.getCacheDirectory();
            String[] paths = this.videoPath.split("/");
            // The file name is the last '/' segment, e.g. ".../a/b.mp4" gives "b.mp4". startVideo
            // and onPlayerError build the same path, so a finished download is played from cache.
            final String fileName = paths[(paths.length - 1)];
            final String localPath = cacheDir + fileName;

            DownloadTask task = new DownloadTask(this.videoPath, localPath, new DownloadListener() {

                public void onProgress(float progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                    Logger.debug("VideoPlayerPresenter", "file downloading progress----->>" + (int)(progress * 100.0F));
                }

                public void onError(int errorCode) {
                    VideoPlayerPresenter.this.downloading = false;
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                    // An interrupted download keeps its partial file; any other error code deletes
                    // it.
                    if (errorCode != DownloadTask.ERROR_INTERRUPTED)
                        new File(localPath).delete();
                }

                public void onCancel()
                {
                    if (callback != null) {
                        callback.onCancel();
                    }

                    VideoPlayerPresenter.this.downloading = false;
                    boolean deleteResult = new File(localPath).delete();
                    Logger.debug("VideoPlayerPresenter", "onCancel delete file----->>" + fileName + "----->>" + deleteResult);
                }

                public void onComplete() {
                    // The media scan is requested before the flag clears and before the caller
                    // hears of completion.
                    VideoPlayerPresenter.this.scanMediaFile(localPath);
                    VideoPlayerPresenter.this.downloading = false;
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                public void onStart()
                {
                    if (callback != null) {
                        callback.onStart();
                    }
                    Logger.debug("VideoPlayerPresenter", "file download start----->>" + fileName);
                }
            });
            String tag = "download_cloud_video";
            DownloadManager.getInstance().getDownloader().enqueue(task, tag);
        }
        catch (Exception localException) {
            // Any exception during setup clears the busy flag and reports -1, so a failed attempt
            // does not block later ones.
            this.downloading = false;
            if (callback != null)
                callback.onError(-1);
        }
    }

    public void scanMediaFile(String path)
    {
        // Asks the system media scanner, by a broadcast from the application context, to index the
        // file at the given path.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        ZendevoApplication.getInstance().sendBroadcast(intent);
    }


    public void onRepeatModeChanged(int repeatMode)
    {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    /**
     * VideoPlayer calls this after updating its own playerState, and also calls it with (false,
     * STATE_ENDED) for a source error during playback.
     */
    public void onPlayerStateChanged(boolean playWhenReady, int mPlaybackState)
    {
        Logger.info("VideoPlayerPresenter", "onPlayerStateChanged playbackState=  " + mPlaybackState + " playWhenReady== " + playWhenReady);
        // Only buffering, ready and ended reach the listener, and ready only acts when playWhenReady
        // is true.
        switch (mPlaybackState) {
            case Player.STATE_BUFFERING:
                if (this.progressListener != null) {
                    this.progressListener.onBuffering();
                }
                break;
            case Player.STATE_READY:
                if (playWhenReady) {
                    if (this.player != null) {
                        // play() sets state 3, so the progress loop starts reporting from its next
                        // tick.
                        this.player.play();
                    }
                    if (this.progressListener != null) {
                        this.progressListener.onPrepared();
                    }
                    Logger.debug("VideoPlayerPresenter", "onPrepared,MediaPlayer:Duration=");
                }
                break;
            case Player.STATE_ENDED:
                // The duration is sent as both position and total so the listener shows full
                // progress; for example, 90000 gives onProgress(90000, 90000), and an unknown
                // duration sends -1 for both.
                int mDuration = this.player.getDuration();
                if (this.progressListener != null) {
                    this.progressListener.onProgress(mDuration, mDuration);
                    this.progressListener.onCompletion();
                }
                Logger.debug("VideoPlayerPresenter", "onCompletion,MediaPlayer:Duration=");
                // Ending stops the progress loop; a new startVideo or resumePlayback posts it
                // again.
                cancelProgressUpdates();
                break;
        }
    }

    /**
     * Receives only the errors VideoPlayer forwards, namely those caused by an IOException and
     * non-source errors, after it has set state -1.
     */
    public void onPlayerError(ExoPlaybackException error)
    {
        // The loop is cancelled and errored is set first, so no progress is reported for the
        // failed source.
        cancelProgressUpdates();
        this.errored = true;

        if (this.progressListener != null) {
            this.progressListener.onError();
        }

        if (this.player != null) {
            this.player.stop();
        }

        // Finds the cached copy by the same last-segment name that startVideo uses. If a path
        // ending in clip.mp4 has cacheDir + clip.mp4 present and the delete succeeds, startVideo
        // streams the remote URL because the file is gone. With no cached copy, the presenter
        // stays errored until the next startVideo.
        String cacheDir = CacheFileUtils.getCacheDirectory();
        String[] paths = this.videoPath.split("/");
        String fileName = paths[(paths.length - 1)];
        String localPath = cacheDir + fileName;
        File localFile = new File(localPath);
        if (localFile.exists()) {
            boolean deleteResult = localFile.delete();
            Logger.debug("VideoPlayerPresenter", "onPlayerError delete file----->>" + fileName + "----->>" + deleteResult);
            if (deleteResult) {
                startVideo(this.videoPath);
            }
        }

        Logger.debug("VideoPlayerPresenter", "onError what=" + error.getMessage() + ",extra=" + error.type);
    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
    {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    public void onTimelineChanged(Timeline timeline, int reason)
    {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    public void onTimelineChanged(Timeline timeline, Object manifest, int reason)
    {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
    {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    public void onIsPlayingChanged(boolean isPlaying)
    {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
    {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    public void onLoadingChanged(boolean isLoading)
    {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    public void onPositionDiscontinuity(int reason)
    {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    public void onSeekProcessed()
    {
        Player.EventListener.super.onSeekProcessed();
    }

    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason)
    {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    public void cancelProgressUpdates()
    {
        this.handler.removeCallbacks(this.progressRunnable);
        // Passing a null token removes every callback and message on this handler, not just the
        // progress loop.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void stopProgressTimer()
    {
        // Removes only the progress loop and leaves any other posts on the handler.
        this.handler.removeCallbacks(this.progressRunnable);
    }

    public void startProgressTimer()
    {
        // Each post starts its own self-reposting chain, so calling this while a chain is running
        // makes two chains and doubles the reports.
        this.handler.post(this.progressRunnable);
    }

    public boolean isMainThread()
    {
        // Looper.myLooper() is null on a thread without a looper; that compares unequal, so the
        // method returns false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void pausePlayback()
    {
        this.paused = true;
        cancelProgressUpdates();
        if (this.progressListener != null) {
            this.progressListener.onPause();
        }
        if (this.player != null) {
            // The position is read before stop, because stop sets state 0, after which
            // getCurrentPosition would return 0.
            savedPosition = this.player.getCurrentPosition();
            this.player.stop();
        }
    }

    public void resumePlayback() {
        try {
            // A resume without a prior pause, or after an error, does nothing beyond clearing
            // paused.
            if (this.paused) {
                this.paused = false;
                if (!this.errored) {
                    if (this.progressListener != null) {
                        this.progressListener.onBuffering();
                    }

                    // 重新开始继续播放
                    this.handler.post(this.progressRunnable);

                    // reload prepares the stored URI again with play-when-ready set; the seek that
                    // follows goes through VideoPlayer.seekTo, which acts only while isPlayerReady
                    // holds.
                    this.player.reload();

                    Logger.debug("TAG", " mPlayer.onResume()---------启动播放成功----------->");

                    this.player.seekTo(savedPosition);
                }
            }
        } catch (Exception e) {
            // Any exception is reported to the listener as an error instead of being propagated.
            if (this.progressListener != null) {
                this.progressListener.onError();
            }
            Logger.info("VideoPlayerPresenter", e.getMessage());
        }
    }

    public void setProgressListener(CloudVideoListener listener) {
        this.progressListener = listener;
    }

    public void startVideo(String videoUrl)
    {
        Logger.info("", "startVideo" + videoUrl);

        // The path is stored first, so downloadCloudVideo and onPlayerError use this URL even if
        // the rest fails.
        this.videoPath = videoUrl;
        // Cancelling before posting leaves exactly one progress chain running.
        cancelProgressUpdates();
        this.player.setVisibility(View.VISIBLE);
        try {
            // Clearing errored lets progress reports and resumePlayback work again after an
            // earlier failure.
            this.errored = false;

            if (this.progressListener != null) {
                this.progressListener.onBuffering();
            }

            // 开始播放时启动播放进度
            this.handler.post(this.progressRunnable);

            String cacheDir = CacheFileUtils.getCacheDirectory();
            String[] paths = videoUrl.split("/");
            String name = paths[(paths.length - 1)];
            String localPath = cacheDir + name;

            File localFile = new File(localPath);
            // A finished download takes priority: for .../rec/clip.mp4, the file cacheDir +
            // clip.mp4 is played if it exists.
            if (localFile.exists()) {
                this.player.setVideoURI(Uri.fromFile(localFile));
            } else {
                this.player.setVideoURI(Uri.parse(videoUrl));
            }
        } catch (Exception ex) {
            // Failures are only logged; the buffering callback has already fired and the progress
            // loop keeps running.
            Logger.error("VideoPlayerPresenter", "Exception播放云录像视频失败", ex);
        }
    }
}
