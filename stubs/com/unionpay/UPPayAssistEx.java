// 替身：银联（UnionPay）支付控件 UPPayAssistEx，结果总是取消，只有测试可改为 "success"
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	// 支付页返回的 pay_result；测试可设为 "success"
	public static String Answer = "cancel";

	/**
	 * This stub always returns 0 and ignores spId and sysProvider, whereas the UnionPay control
	 * uses its return value to report a missing payment plugin.
	 */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}
}
