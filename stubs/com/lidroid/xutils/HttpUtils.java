// 替身：xUtils 2 的 HttpUtils（只含本项目调用的成员）
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

public class HttpUtils {
	private int connTimeout = 15000;
	private int soTimeout = 15000;

	public HttpUtils configTimeout(int timeout) {
		connTimeout = timeout;
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	// 不做缓存，只为调用方保留
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Each call starts its own thread and returns nothing, whereas xUtils runs requests on a
	 * shared pool and returns an HttpHandler that can cancel them.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					final String body = Request(method, url, params == null ? null : params.getEntity());
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final HttpException e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Each request gets one attempt here, without the retries xUtils makes when a request fails.
	 */
	private String Request(HttpRequest.HttpMethod method, String url, HttpEntity entity) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(EncodeUrl(url)).openConnection();
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				if (entity != null && entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream out = conn.getOutputStream();
				if (entity != null) {
					entity.writeTo(out);
				}
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 把 URL 中不合法的字符（非 ASCII、空格等）按 UTF-8 转义；+ / = & ? 和已有的 %XX 原样保留
	static String EncodeUrl(String url) throws IOException {
		String hex = "0123456789ABCDEF";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '%' && i + 2 < url.length() && IsHex(url.charAt(i + 1)) && IsHex(url.charAt(i + 2))) {
				sb.append(c);
			} else if (c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?@!$&'()*+,;=".indexOf(c) >= 0)) {
				sb.append(c);
			} else {
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				byte[] bytes = url.substring(i, end).getBytes("UTF-8");
				for (int k = 0; k < bytes.length; k++) {
					sb.append('%').append(hex.charAt((bytes[k] >> 4) & 0xF)).append(hex.charAt(bytes[k] & 0xF));
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}

	private static boolean IsHex(char c) {
		return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
	}
}
