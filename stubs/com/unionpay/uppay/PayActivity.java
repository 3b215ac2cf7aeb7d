// 替身：银联（UnionPay）支付页，立即以 pay_result 结束（默认取消）
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayAssistEx.Answer);
		setResult(RESULT_OK, data);
		finish();
	}
}
