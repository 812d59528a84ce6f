/*
 * Runs the JDK Cipher instead of native code; any failure, such as a key under 16 bytes, returns
 * -1.
 */
package com.fos.crypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the camera vendor's native crypto library (FosCrypt): AES with a 16-byte key
 * (AES/ECB/PKCS5Padding from the JDK), as used to encrypt Wi-Fi details for the sound wave.
 */
public class FosCryptJNI {

    /** Encrypts in[0..inLen) with key into out; returns the bytes written, or -1 when out is too small. */
    public static int AesEncrypt(byte[] in, int inLen, byte[] out, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            byte[] encrypted = cipher.doFinal(in, 0, inLen);
            if (encrypted.length > out.length) {
                return -1;
            }
            System.arraycopy(encrypted, 0, out, 0, encrypted.length);
            return encrypted.length;
        } catch (Exception e) {
            return -1;
        }
    }
}
