/*
 * Wraps android.util.Base64 with NO_WRAP, so the output has no line breaks.
 */
package com.weldeno.core;

/**
 * Base64编码（标准字母表，不换行）
 */
public class Base64 {

	public static String encode(byte[] data) {
		return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP));
	}
}
