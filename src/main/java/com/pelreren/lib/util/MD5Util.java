/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 32-character lowercase hex text.
 */
package com.pelreren.lib.util;

import java.security.MessageDigest;

public class MD5Util {
	/**
	 * @return 小写十六进制的 MD5
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff reads the byte as unsigned, and %02x pads it to two digits:
				// byte -1 becomes "ff" and byte 5 becomes "05".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
