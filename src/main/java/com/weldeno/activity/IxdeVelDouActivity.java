/*
 * Displays an HTML introduction page bundled in the app's assets, in a transparent WebView with
 * JavaScript enabled. The title-bar return control simply closes the screen.
 */
package com.weldeno.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.weldeno.view.common.MyResources;

public class IxdeVelDouActivity extends Activity{
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(MyResources.getIdByName(this, "layout", "ixdevel_activity_caohuadou"));
		initView();
	}
	
	private void initView() {
		mWebView = (WebView) findViewById(MyResources.getIdByName(this, "id", "webview"));
			mWebView.getSettings().setJavaScriptEnabled(true);
			   mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
			   mWebView.loadUrl("file:///android_asset/ixdevel_faq/cahuadoujieshaoxian/index.html");
}
	 public void retrun_onclic(View v){
		 finish();
							}
}
