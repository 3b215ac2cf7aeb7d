/*
 * Shows the gift centre in a WebView on a pager page. Its title bar has a return icon that steps
 * back through web history and a button that closes the host activity. The host must call
 * setLinkUrl before the view is created, because onCreateView loads that address at once: setView
 * looks up the views first, then setLitener wires the buttons and configures and loads the
 * WebView. A WebViewClient hides the return icon while an address containing /web/sdk_pac is
 * showing and reveals it elsewhere. Back presses are consumed only while the WebView has history.
 */
package com.weldeno.view.usercenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.view.common.MyResources;
import com.weldeno.view.usercenter.fragment.BackHandledFragment;

/**
 * 礼包中心
 * 
 */
public class IAllGift extends BackHandledFragment {
	@SuppressWarnings("unused")
	private Handler handler;
	private View inflate;
	private LinearLayout MainLayout;

	public IAllGift() {
		super();
	}

	public IAllGift(String GameID) {
		super();
	}

	private RelativeLayout backLayout;
	private ImageView ch_ImageView_retrun_icon;
	private TextView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is resolved by name at run time and inflated with no parent; setView must run
		// before setLitener, which uses the views it finds.
		inflate = LayoutInflater.from(getActivity()).inflate(
				MyResources.getIdByName(getActivity(), "layout",
						"ixdevel_gonglue_sdk"), null);
		setView();
		setLitener();
		return inflate;
	}

	private Button btn;
	private WebView webView;
	private String linkUrl;
	private int linkDeep = -1;

	@SuppressLint("SetJavaScriptEnabled")
	private void setLitener() {
		// Closes the whole host activity, not just this page.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// linkUrl comes from setLinkUrl, which must be called before this fragment's view is
		// created.
		webView.loadUrl(linkUrl);
		webView.requestFocus();
		// 设置编码
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 使的 WebView支持 Javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// 启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);      
		// 启用数据库
		webView.getSettings().setDatabaseEnabled(true);  
		// 设置Web视图客户端以处理通知和请求。
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the link itself. The icon is hidden on any
				// URL containing /web/sdk_pac, such as the starting link HomeSdkActivity sets, and
				// shown on every other page.
				if(url.indexOf("/web/sdk_pac")>-1){
					ch_ImageView_retrun_icon.setVisibility(View.GONE);
				}else{
					ch_ImageView_retrun_icon.setVisibility(View.VISIBLE);
				}
				return false;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Repeats the check for loads that never pass through shouldOverrideUrlLoading,
				// such as the first loadUrl and history navigation.
				if(url.indexOf("/web/sdk_pac")>-1){
					ch_ImageView_retrun_icon.setVisibility(View.GONE);
				}else{
					ch_ImageView_retrun_icon.setVisibility(View.VISIBLE);
				}
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Shows a short toast for each reported load error; nothing is retried.
				Toast.makeText(getActivity(), "同步失败，请稍候再试", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Null-safe, so the host may ask before the view exists.
	 */
	public boolean canGoBack(){
		return webView != null && webView.canGoBack();
	}
	
	/**
	 * Returns true even when there is no history, unlike onBackPressed.
	 */
	public boolean goBack(){
		if (webView.canGoBack()) {
			webView.goBack();
		}
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing true clears cached files on disk as well as in memory.
		webView.clearHistory();  
        webView.clearCache(true);  
	}

	/**
	 * View初始化
	 * 
	 */
	private void setView() {
		ch_ImageView_retrun_icon=(ImageView) inflate.findViewById(MyResources.getIdByName(
				getActivity(), "id", "ch_ImageView_retrun_icon"));
		// Hidden at first, because the starting page is the gift list; the WebViewClient switches
		// it on later pages.
		ch_ImageView_retrun_icon.setVisibility(View.GONE);
		title=(TextView) inflate.findViewById(MyResources.getIdByName(
				getActivity(), "id", "ch_my_title_name"));
		title.setText("礼包中心");
		btn=(Button) inflate.findViewById(MyResources.getIdByName(
				getActivity(), "id", "back_game"));
		webView = (WebView) inflate.findViewById(MyResources.getIdByName(
				getActivity(), "id", "webview"));
		
		ch_ImageView_retrun_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = false;

			// Returning false lets HomeSdkActivity fall back to its back stack or close.
			if (webView.canGoBack()) {
				webView.goBack();
				handled = true;
			}

		return handled;
	}

}
