/*
 * Hashes the string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or null if hashing
 * fails.
 */
package com.obmeria.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {
	// 32位小写MD5
	public static String MD5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// %032x keeps the leading zeros that BigInteger would drop.
			return String.format("%032x", new BigInteger(1, b));
		} catch (Exception e) {
			return null;
		}
	}
}
