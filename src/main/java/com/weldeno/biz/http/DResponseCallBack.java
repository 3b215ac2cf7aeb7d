/*
 * Typed outcome callback: Success gets the parsed value, Fail an error text.
 */
package com.weldeno.biz.http;

public abstract class DResponseCallBack<T> {

	public abstract void Success(T Result);

	public abstract void Fail(String Error);
}
