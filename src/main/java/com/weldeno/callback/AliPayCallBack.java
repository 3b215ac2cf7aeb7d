/*
 * Payment result callback: either success, or failure with the returned status text.
 */
package com.weldeno.callback;

/**
 * 支付宝支付回调
 */
public interface AliPayCallBack {

	public void Success();

	public void Fail(String ErrorCode);
}
