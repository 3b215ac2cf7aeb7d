package com.weldeno.callback;

/**
 * 网络请求回调
 */
public interface HttpDataCallBack {

	/**
	 * 请求成功，返回服务器内容
	 */
	public void HttpSuccess(String result);

	/**
	 * 请求失败，返回错误编码
	 */
	public void HttpFail(int ErrCode);
}
