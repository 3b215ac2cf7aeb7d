/*
 * Logout notification with no arguments; the sample game only prints when it arrives.
 */
package com.weldeno.callback;

/**
 * 用户退出回调
 */
public interface UserLoginOutCallBack {

	public void LoginOut();
}
