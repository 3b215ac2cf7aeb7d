/*
 * WebView that has only the constructor used by XML inflation and adds no behaviour.
 */
package com.weldeno.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页视图（布局ixdevel_webview中使用）
 */
public class SystemWebView extends WebView {

	public SystemWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
