// 替身：威富通（SwiftPass）支付 SDK 的 PayPlugin，结果总是未支付，只有测试可改为 "success"
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
	// 支付页返回的 resultCode；测试可设为 "success"
	public static String Answer = "NOPAY";

	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		Intent intent = new Intent(activity, PayPluginActivity.class);
		intent.putExtra("token_id", msg.getTokenId());
		intent.putExtra("trade_type", msg.getTradeType());
		activity.startActivityForResult(intent, 1);
	}
}
