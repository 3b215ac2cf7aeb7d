package com.weldeno.callback;

/**
 * 用户登录回调
 */
public interface UserLoginCallBack {

	/**
	 * 登录成功
	 * 
	 * @param UserID 用户ID
	 * @param Token 登录令牌
	 */
	public void Success(long UserID, String Token);

	/**
	 * 登录失败
	 * 
	 * @param ErrCode 错误编码
	 */
	public void Fail(String ErrCode);
}
