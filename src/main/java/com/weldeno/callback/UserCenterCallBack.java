package com.weldeno.callback;

/**
 * 用户中心回调
 */
public interface UserCenterCallBack {

	/**
	 * 用户注销
	 * 
	 * @param UserID 用户ID
	 */
	public void Logout(long UserID);
}
