/*
 * Thin wrappers that pass network and format checks on to NetworkUtilss and ValidateUtilImpl and
 * return their results unchanged.
 */
package com.weldeno.view.security;

import android.content.Context;

import com.weldeno.biz.http.NetworkUtilss;
import com.weldeno.core.ValidateUtilImpl;

/**
 * 账号安全页面用到的校验
 */
public class Utils {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtilss.isNetworkAvailable(context);
	}

	public static boolean matchMobilePhone(String value) {
		return ValidateUtilImpl.matchMobilePhone(value);
	}

	public static boolean matchEmail(String value) {
		return ValidateUtilImpl.matchEmail(value);
	}
}
