/*
 * Creates a WebView in code with JavaScript on and loads the Url argument. The fragment must be
 * given arguments that contain Url, because getArguments() is used directly.
 */
package com.weldeno.view.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用户中心里显示网页的页面，网址由参数"Url"传入
 */
public class WebViewBaseFragment extends Fragment {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		// Pages that need scripts will run them, and text with no declared charset is read as
		// UTF-8.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString("Url"));
		return webView;
	}
}
