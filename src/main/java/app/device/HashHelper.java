/*
 * SHA-256 over the text's UTF-8 bytes, written out as 64 hex digits, two per byte.
 */
package app.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashHelper {
	/**
	 * Returns the SHA-256 digest of the text as lowercase hex, or null for null text.
	 */
	public static String hash(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// A Byte is formatted unsigned, so -1 gives ff and 10 gives 0a, always two digits.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
