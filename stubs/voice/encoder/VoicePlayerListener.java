package voice.encoder;

/**
 * Stand-in for the sound-wave encoder library's player listener: told when a play starts and ends.
 */
public interface VoicePlayerListener {
    void onPlayStart();

    void onPlayEnd();
}
