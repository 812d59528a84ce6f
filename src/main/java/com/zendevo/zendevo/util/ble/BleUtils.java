/*
 * Converts between text, bytes and hex digits. stringToHex encodes text to UTF-8 and writes each
 * byte as two upper-case digits. hexToString parses the digits back to bytes and decodes them as
 * UTF-8.
 */
package com.zendevo.zendevo.util.ble;

import java.nio.charset.StandardCharsets;

/**
 * Hex text conversions for Bluetooth LE payloads (two upper-case hex digits per byte).
 */
public class BleUtils {

    /** Text whose UTF-8 bytes the hex digits spell: "31323334" gives "1234". */
    public static String hexToString(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.UTF_8);
    }

    /** The UTF-8 bytes of the text as hex digits: "1234" gives "31323334". */
    public static String stringToHex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            // The mask gives an int from 0 to 255, so a byte of -1 prints as the two digits FF.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Two digits make one byte, so an odd length drops the last digit, and an empty string
        // gives an empty array.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair such as "FF" parses to 255, and the cast stores it as -1. Lower-case digits
            // parse too, and a non-hex pair makes parseInt throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
