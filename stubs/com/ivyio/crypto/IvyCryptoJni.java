package com.ivyio.crypto;

import java.security.MessageDigest;

/**
 * Stand-in for the camera SDK's native crypto (IvyCrypto): the default password a device derives
 * from its UID, here the first 12 hex digits of the UID's SHA-256 (the same UID gives the same
 * password).
 */
public class IvyCryptoJni {

    public static String generatePassword(String uid) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(uid).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
