/*
 * Pairs a reply string with its callback so either outcome can be delivered later; a failure
 * always reports the fixed code -1.
 */
package com.weldeno.core;

import com.weldeno.callback.HttpDataCallBack;

/**
 * 网络请求结果，由HttpUntilImpl在主线程回调
 */
public class HttpDataCallBackEntity {

	// 传输失败的错误编码（按网络繁忙提示）
	private static final int ErrCode = -1;

	private String result;
	private HttpDataCallBack callBack;

	public HttpDataCallBackEntity(String result, HttpDataCallBack callBack) {
		this.result = result;
		this.callBack = callBack;
	}

	public void HttpSuccessCallBack() {
		callBack.HttpSuccess(result);
	}

	public void HttpFailCallBack() {
		callBack.HttpFail(ErrCode);
	}
}
