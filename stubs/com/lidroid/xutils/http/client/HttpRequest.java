// 替身：xUtils 2 的 HttpRequest（只含 HttpMethod）
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
