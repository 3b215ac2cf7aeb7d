package com.weldeno.view.common;

/**
 * 数据转换工具类
 * 
 */
public class DataConvert {

	/**
	 * 把数据转为String类型
	 * 
	 * @param data
	 * @return 如果参数合法，返回该Object的字符串，否则返回null
	 */
	public static String ToString(Object data) {
		return (data != null) ? String.valueOf(data)
				: null;
	}

	/**
	 * 把数据转为long类型
	 * 
	 * @param data
	 * @return 如果参数合法，返回该Object的long型，否则返回0
	 */
	public static long ToLong(String data) {
		// Only null falls back to 0; an empty, non-numeric or out-of-range string throws
		// NumberFormatException.
		return (data != null) ? Long.valueOf(data) : 0;
	}

	/**
	 * 把数据转为int类型
	 * 
	 * @param data
	 * @return 如果参数合法，返回该Object的Int型，否则返回0
	 */
	public static int ToInt(String data) {
		// Same rule as ToLong; "3000000000" is past the int range and throws rather than wrapping.
		return (data != null) ? Integer.valueOf(data).intValue() : 0;
	}

	/**
	 * 把数据转为float类型
	 * 
	 * @param data
	 * @return 如果参数合法，返回该Object的float型，否则返回0
	 */
	public static float ToFloat(String data) {
		return (data != null) ? Float.valueOf(data).floatValue()
				: 0.0f;
	}

	/**
	 * 把数据转为double类型
	 * 
	 * @param data
	 * @return 如果参数合法，返回该Object的double型，否则返回0
	 */
	public static double ToDouble(String data) {
		return (data != null) ? Double.valueOf(data) : 0.0;
	}
}
