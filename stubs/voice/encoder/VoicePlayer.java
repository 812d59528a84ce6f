package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Stand-in for the sound-wave encoder library's player: plays a DataEncoder symbol string as
 * tones, 50 ms per hex symbol at baseFrequency + symbol * 200 Hz, through an AudioTrack on its
 * own thread, and tells the listener (on that thread) when a play starts and ends.
 */
public class VoicePlayer {

    private static final int TONE_MS = 50;

    private final int sampleRate;
    private final int baseFrequency;
    private VoicePlayerListener listener;
    private Thread thread;

    public VoicePlayer(int sampleRate, int baseFrequency) {
        this.sampleRate = sampleRate;
        this.baseFrequency = baseFrequency;
    }

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    public synchronized void play(final String symbols) {
        stop();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                VoicePlayerListener current = listener;
                if (current != null) {
                    current.onPlayStart();
                }
                short[] pcm = tones(symbols);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(pcm.length * 2, 2), AudioTrack.MODE_STATIC);
                try {
                    byte[] bytes = new byte[pcm.length * 2];
                    for (int i = 0; i < pcm.length; i++) {
                        bytes[2 * i] = (byte) pcm[i];
                        bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
                    }
                    track.write(bytes, 0, bytes.length);
                    track.play();
                    Thread.sleep((long) symbols.length() * TONE_MS);
                } catch (InterruptedException e) {
                    return;
                } finally {
                    track.release();
                }
                if (current != null && !Thread.currentThread().isInterrupted()) {
                    current.onPlayEnd();
                }
            }
        });
        thread.start();
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private short[] tones(String symbols) {
        int perTone = sampleRate * TONE_MS / 1000;
        short[] pcm = new short[symbols.length() * perTone];
        for (int i = 0; i < symbols.length(); i++) {
            double frequency = baseFrequency + Character.digit(symbols.charAt(i), 16) * 200;
            for (int j = 0; j < perTone; j++) {
                pcm[i * perTone + j] = (short) (Math.sin(2 * Math.PI * frequency * j / sampleRate) * 12000);
            }
        }
        return pcm;
    }
}
