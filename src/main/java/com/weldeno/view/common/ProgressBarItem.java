/*
 * Plain ProgressBar subclass with the code-only constructor and no added behaviour.
 */
package com.weldeno.view.common;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 自动登录时转圈的进度条
 */
public class ProgressBarItem extends ProgressBar {

	public ProgressBarItem(Context context) {
		super(context);
	}
}
