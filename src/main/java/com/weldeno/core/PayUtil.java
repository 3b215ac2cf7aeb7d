/*
 * Receives a result string through two callbacks, one named for WeiXin.
 */
package com.weldeno.core;

public interface PayUtil {
	public void getRetult(String result);
	public void getRetultWeiXin(String result);
}
