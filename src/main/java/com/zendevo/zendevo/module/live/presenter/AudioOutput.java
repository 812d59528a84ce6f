/*
 * Plays PCM chunks through one AudioTrack that is built lazily on the first write and torn down by
 * release; both methods are synchronized so a write and a release from different threads do not
 * overlap.
 */
package com.zendevo.zendevo.module.live.presenter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Speaker output of the camera's audio: 8 kHz 16-bit mono PCM, started on the first write.
 */
public class AudioOutput {

    private static final int SAMPLE_RATE = 8000;

    private AudioTrack track;

    public synchronized void write(byte[] data, int length) {
        if (track == null) {
            // At least four times the first chunk, e.g. a 1024-byte first write asks for 4096
            // bytes unless the platform minimum is larger.
            int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), length * 4);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            track.play();
        }
        track.write(data, 0, length);
    }

    public synchronized void release() {
        if (track != null) {
            track.stop();
            track.release();
            // Cleared so that a later write builds and starts a fresh track.
            track = null;
        }
    }
}
