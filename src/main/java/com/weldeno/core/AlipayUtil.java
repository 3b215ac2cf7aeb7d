/*
 * Builds an order string from the constructor fields and runs PayTask.pay on a background thread,
 * since that call blocks. The parsed resultStatus is posted back to the main thread for the static
 * callBack.
 */
package com.weldeno.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.weldeno.callback.AliPayCallBack;

public class AlipayUtil {
	private Activity activity;
	private String subject;
	private String body;
	private String price;
	private String orderNo;

	/**
	 * Static and shared by every instance. It must be set before a result arrives, and a later
	 * assignment also receives results of payments already running.
	 */
	public static AliPayCallBack callBack;

	public AlipayUtil(Activity activity, String subject, String body, String price, String orderNo) {
		this.activity = activity;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.orderNo = orderNo;
	}

	/**
	 * 调用支付宝支付，结果在主线程交给 callBack
	 */
	public void pay() {
		// Each value is wrapped in double quotes in key="value" pairs joined by &, and is inserted
		// exactly as given.
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// Bound to the main looper, so the result is delivered on the UI thread whichever thread
		// calls pay.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				// 取出 resultStatus={…} 中的状态码，9000 为支付成功
				int start = result.indexOf("resultStatus={") + "resultStatus={".length();
				// Takes the text up to the next closing brace, e.g. "resultStatus={6001};…" gives
				// "6001", which goes to Fail.
				final String resultStatus = result.substring(start, result.indexOf("}", start));
				handler.post(new Runnable() {
					public void run() {
						if (resultStatus.equals("9000")) {
							callBack.Success();
						} else {
							callBack.Fail(resultStatus);
						}
					}
				});
			}
		}.start();
	}
}
