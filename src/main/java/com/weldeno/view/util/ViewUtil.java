/*
 * Builds LinearLayout views and layout parameters in code, including a row holding a single
 * CheckBox whose checked state isMyCheckboxChecked later reads back from child 0 of that row.
 */
package com.weldeno.view.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * 代码创建控件的工具类
 */
public class ViewUtil {
	private static final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
	private static final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;

	/**
	 * 竖向的LinearLayout
	 */
	public static LinearLayout getLinLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	/**
	 * 2：宽填满、高自适应；其他：宽高自适应
	 */
	public static LinearLayout.LayoutParams getLinearLayoutParams(int type) {
		// Only the value 2 gives full width; 0, 1 or any other value falls through to wrap_content
		// in both directions.
		if (type == 2) {
			return new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		}
		return new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
	}

	/**
	 * 一行带文字的复选框
	 */
	public static LinearLayout getMyCheckBox(Context context, String text,
			boolean checked, LinearLayout.LayoutParams params) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setLayoutParams(params);
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText(text);
		checkBox.setChecked(checked);
		layout.addView(checkBox);
		return layout;
	}

	/**
	 * getMyCheckBox创建的复选框是否勾选
	 */
	public static boolean isMyCheckboxChecked(LinearLayout layout) {
		// Expects a row made by getMyCheckBox, where the CheckBox is the first and only child; any
		// other first child throws ClassCastException, and an empty layout gives null and a
		// NullPointerException.
		return ((CheckBox) layout.getChildAt(0)).isChecked();
	}
}
