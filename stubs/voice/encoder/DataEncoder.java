package voice.encoder;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the sound-wave encoder library (voice.encoder): turns the data to send into the
 * symbol string VoicePlayer plays, one symbol per half byte (hex digits).
 */
public class DataEncoder {

    public static String encodeString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return encodeStringEx(bytes, bytes.length);
    }

    public static String encodeStringEx(byte[] data, int length) {
        StringBuilder symbols = new StringBuilder();
        for (int i = 0; i < length; i++) {
            symbols.append(String.format("%02x", data[i]));
        }
        return symbols.toString();
    }
}
