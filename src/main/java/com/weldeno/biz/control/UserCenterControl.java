/*
 * Stores the user-center callback in a static field and opens the user center on page 0 only when
 * asked to and when a user is logged in.
 */
package com.weldeno.biz.control;

import com.weldeno.callback.UserCenterCallBack;
import com.weldeno.core.WELDENOInstace;

/**
 * 用户中心控制器
 */
public class UserCenterControl {

	public static UserCenterCallBack callBack;

	/**
	 * 方法描述：保存回调，已登录时打开用户中心
	 * 
	 * @param _callBack 用户中心回调
	 * @param isShow 是否打开用户中心
	 */
	public static void Show(UserCenterCallBack _callBack, boolean isShow) {
		// The callback is saved even when the center is not opened, and it replaces any earlier
		// one.
		callBack = _callBack;
		if (isShow && WELDENOInstace.uEntity != null && WELDENOInstace.uEntity.LoginState) {
			CommonControl.UserCenterActivity(0);
		}
	}
}
