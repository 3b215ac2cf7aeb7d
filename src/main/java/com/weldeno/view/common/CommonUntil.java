/*
 * Static helpers: Base64 handed to CommonUntilImpl, UTF-8 URL decoding, and a number parse that
 * falls back to 0.
 */
package com.weldeno.view.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import com.weldeno.core.CommonUntilImpl;

public class CommonUntil {

	/**
	 * Base64加密，与CommonUntilImpl.EnBase64结果一致
	 */
	public static String EnBase64(String s) {
		return CommonUntilImpl.EnBase64(s);
	}

	/**
	 * URL解码（UTF-8）
	 */
	public static String URLDecode(String s) {
		try {
			// '+' decodes to a space. A malformed % escape throws IllegalArgumentException, which
			// is not caught here.
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 字符串转double，为空或格式不对时返回0
	 */
	public static double strToDoubleValue(String s) {
		try {
			// Null, empty and non-numeric input all give 0, so a result of 0 cannot tell a real
			// zero from bad input.
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
