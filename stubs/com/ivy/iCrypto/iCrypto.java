package com.ivy.iCrypto;

/**
 * Stand-in for the device-pairing voice cipher (native iCrypto): a length-keeping cipher, here
 * each byte XOR-ed with the key repeated. Types 2 (ASCII text) and 3 (text with Chinese) are
 * encrypted alike.
 */
public class iCrypto {

    /** Encrypts in[0..inLen) into out; returns the length written, or -1 when out is too small or the key empty. */
    public static int VoiceEncrypt(int type, byte[] in, int inLen, byte[] out, int outLen, byte[] key, int keyLen) {
        if (inLen > outLen || inLen > out.length || keyLen <= 0) {
            return -1;
        }
        for (int i = 0; i < inLen; i++) {
            out[i] = (byte) (in[i] ^ key[i % keyLen]);
        }
        return inLen;
    }
}
