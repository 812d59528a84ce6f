/*
 * Groups stateless string helpers: a null-or-empty check, a hex MD5 digest of UTF-8 text, and
 * random alphanumeric strings drawn from one shared SecureRandom.
 */
package com.zendevo.zendevo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** String checks, MD5 digests and random strings. */
public class HashUtils
{
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final SecureRandom random = new SecureRandom();

	public static boolean isEmpty(String text)
	{
		return text == null || text.length() == 0;
	}

	/** The MD5 digest of text in lower-case hex. */
	public static String hash(String text)
	{
		try {
			// Encoding as UTF-8 gives the same bytes, and so the same digest, whatever the
			// device's default charset. A null text throws NullPointerException here.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0..255, so -1 prints as ff, not a
				// sign-extended value. %02x pads to two digits, so 10 prints as 0a and the result
				// is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this branch is not expected;
			// rethrowing unchecked spares every caller a try/catch.
			throw new IllegalStateException(e);
		}
	}

	/** length random letters and digits. */
	public static String randomString(int length)
	{
		StringBuilder text = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is picked uniformly from the 62 in CHARS. A length of 0 returns an
			// empty string, and a negative length makes the StringBuilder constructor throw.
			text.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return text.toString();
	}
}
