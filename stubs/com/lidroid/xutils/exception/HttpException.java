// 替身：xUtils 2 的 HttpException
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The code and the text share one message here, whereas xUtils keeps only the text as the
	 * message and gives the code through getExceptionCode.
	 */
	public HttpException(int exceptionCode, String detailMessage) {
		super(exceptionCode + " " + detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable.toString(), throwable);
	}
}
