/*
 * Reads a value from a JSONObject by key and URL-decodes it through CommonUntil; the numeric
 * getters then pass that string to DataConvert for conversion.
 */
package com.weldeno.view.common;

import org.json.JSONObject;

/**
 * API返回数据与实体模型间转换处理类
 */

public class JDataConvert {

	/**
	 * 转换得到字符数据
	 */
	public static String GetString(JSONObject jo, String Key) {

		String data = null;
		try {
			// Any failure is swallowed and leaves data null, such as a missing key or a value that
			// is not a String and fails the cast.
			data =CommonUntil.URLDecode((String) jo.get(Key));
		} catch (Exception err) {
		}
		return data;
	}

	/**
	 * 转换得到长整型数据
	 */
	public static long GetLong(JSONObject jo, String Key) {

		return DataConvert.ToLong(GetString(jo, Key));
	}

	/**
	 * 转换得到整型数据
	 */
	public static int GetInt(JSONObject jo, String Key) {

		return DataConvert.ToInt(GetString(jo, Key));
	}

	/**
	 * 转换得到浮点数据
	 */
	public static float GetFloat(JSONObject jo, String Key) {

		return DataConvert.ToFloat(GetString(jo, Key));
	}

	/**
	 * 转换得到浮点数据
	 */
	public static double GetDouble(JSONObject jo, String Key) {

		return DataConvert.ToDouble(GetString(jo, Key));
	}

	/**
	 * 布尔类型数据，始终返回 true
	 */
	public static boolean GetBoolean(JSONObject jo, String Key) {

		return true;
	}
}
