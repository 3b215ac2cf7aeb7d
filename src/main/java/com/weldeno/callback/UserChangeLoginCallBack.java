/*
 * One-method callback that carries a single change flag for an account switch.
 */
package com.weldeno.callback;

/**
 * 切换账号回调
 */
public interface UserChangeLoginCallBack {

	public void Success(boolean isChange);
}
