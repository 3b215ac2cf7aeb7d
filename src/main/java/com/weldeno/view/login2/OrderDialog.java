/*
 * Holds a Builder that inherits AlertDialog.Builder unchanged and offers only the Context
 * constructor.
 */
package com.weldeno.view.login2;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 订单号详情对话框：标题、订单号和两个按钮
 */
public class OrderDialog {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
