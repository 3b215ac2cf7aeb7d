/*
 * Looks up resource ids by name in the context's own package, so callers can use names instead of
 * generated R fields.
 */
package com.weldeno.view.common;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class MyResources {

	/**
	 * type为id、layout、drawable、color、anim等，找不到时返回0
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
