// 替身：支付宝（Alipay）SDK 的 PayTask，结果总是用户取消（6001），只有测试可改为 9000
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	// 返回的 resultStatus；测试可设为 "9000"（支付成功）
	public static String ResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Nothing is shown and no payment is made: the result comes from ResultStatus alone, while the
	 * real PayTask runs the payment.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if ("9000".equals(ResultStatus)) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={" + ResultStatus + "};memo={用户中途取消};result={}";
	}
}
