/*
 * Shows a dialog that cannot be cancelled, whose whole content is a rounded black box with white
 * waiting text, and closes it on dismiss. dismiss must come after showDialog, because the dialog
 * is only created there.
 */
package com.weldeno.view.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * sdk初始化弹框
 */
public class InitView {
	private Activity activity;
	private AlertDialog dialog;

	public InitView(Activity activity) {
		this.activity = activity;
	}

	public void showDialog() {
		TextView textView = new TextView(activity);
		textView.setText("正在初始化，请稍候...");
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(16f);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(40, 30, 40, 30);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(20);
		drawable.setColor(Color.BLACK);
		textView.setBackgroundDrawable(drawable);

		dialog = new AlertDialog.Builder(activity).create();
		// Neither the back key nor a tap outside closes it, so it stays open until dismiss is
		// called.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// 先show再设置内容，否则会被AlertDialog自己的布局覆盖
		dialog.show();
		dialog.getWindow().setContentView(textView);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
