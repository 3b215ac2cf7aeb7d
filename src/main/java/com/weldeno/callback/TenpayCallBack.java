/*
 * Generic result callback: success with a typed value, or failure with error text.
 */
package com.weldeno.callback;

/**
 * 财付通支付回调
 */
public interface TenpayCallBack<T> {

	public void Success(T Result);

	public void Fail(String Error);
}
