// 替身：威富通（SwiftPass）微信 WAP 支付页，立即以 resultCode 结束（默认未支付）
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPluginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("resultCode", PayPlugin.Answer);
		setResult(RESULT_OK, data);
		finish();
	}
}
