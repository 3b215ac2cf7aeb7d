/*
 * Opens the ixdevel_webview layout, sets the title, hides the back_game view and loads the
 * Intent's url extra in a WebView with JavaScript on. The back key first steps back through page
 * history and leaves the activity only when no history is left.
 */
package com.weldeno.view.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldeno.view.common.MyResources;

/**
 * 公告跳转的网页，网址由"url"传入
 */
public class SdkWebviewActivity extends Activity {
	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyResources.getIdByName(this, "layout", "ixdevel_webview"));
		TextView ch_my_title_name = (TextView) findViewById(MyResources.getIdByName(this, "id", "ch_my_title_name"));
		ch_my_title_name.setText("活动详情");
		findViewById(MyResources.getIdByName(this, "id", "back_game")).setVisibility(View.GONE);
		webview = (WebView) findViewById(MyResources.getIdByName(this, "id", "wv_webview"));
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		// 链接在本页面内打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * Public, with a View parameter, so it can be bound by name from an android:onClick attribute
	 * in the layout.
	 */
	public void retrun_onclic(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity is not closed while history remains.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
