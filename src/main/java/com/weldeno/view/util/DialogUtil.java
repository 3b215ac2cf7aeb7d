/*
 * Builds a dialog with a message, a view from the caller and two buttons. Each click goes to the
 * AlertButtonClick along with the dialog, so the handler can read the view or act on the dialog.
 */
package com.weldeno.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框工具类
 */
public class DialogUtil {

	/**
	 * 带提示文字和自定义内容的两个按钮对话框：左“取消”，右“确定”
	 */
	public static void alertDialog(Activity activity, String msg, View view,
			final AlertButtonClick click) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setMessage(msg);
		dialog.setView(view);
		// 只能通过按钮关闭，调用方靠回调复位状态
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Passes the outer dialog rather than the DialogInterface argument, so the
						// handler gets the AlertDialog type.
						click.leftBtnClick(dialog);
					}
				});
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						click.rightBtnClick(dialog);
					}
				});
		dialog.show();
	}
}
