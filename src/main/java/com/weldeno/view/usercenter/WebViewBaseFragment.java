/*
 * Fragment that inflates a layout found by name through MyResources, then binds a back-to-game
 * button, a return icon, a title and a WebView, and loads linkUrl. onCreateView must call setView
 * before setLitener, because the listener setup uses the views setView finds. The return icon is
 * shown or hidden according to the URL being loaded. Back presses and the return icon step back
 * through the WebView history when it has one.
 */
package com.weldeno.view.usercenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.weldeno.activity.DownActivity;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.usercenter.fragment.BackHandledFragment;

public class WebViewBaseFragment extends BackHandledFragment  {
	/**
	 * Must be set through setLinkUrl before onCreateView, since it is loaded only then; a later
	 * call does not reload the page.
	 */
	private String linkUrl;
	private Button btn;
	private TextView title;
	private WebView webView;
	private int linkDeep = -1;
	private Handler handler;
	private View inflate;
	private ImageView ch_ImageView_retrun_icon;
	private LinearLayout MainLayout;
	private RelativeLayout backLayout;

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null root, so the root view gets no layout params from a parent here.
		inflate = LayoutInflater.from(getActivity()).inflate(
				MyResources.getIdByName(getActivity(), "layout",
						"ixdevel_gonglue_sdk"), null);
		setView();
		setLitener();
		return inflate;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setLitener() {
		
		// Finishes the whole host activity, not just this fragment.
		btn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		// 支持开启JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load fetch from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(linkUrl);
		webView.requestFocus();
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL is lowercased first, so a link ending in .APK also opens the download
				// dialog; the checks below are case-sensitive.
				if (url.toLowerCase().indexOf(".apk") > -1) {
					DownActivity activity = new DownActivity(getActivity(), url);
					activity.showDialog();
				} else if (url.indexOf("web/sdk_at") > -1) {
					ch_ImageView_retrun_icon.setVisibility(View.GONE);
				} else {
					ch_ImageView_retrun_icon.setVisibility(View.VISIBLE);
				}

				// Returning false keeps every URL loading in this WebView, including .apk links
				// after the dialog is shown.
				return false;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.indexOf("barindex.html") > -1) {
					ch_ImageView_retrun_icon.setVisibility(View.GONE);
				} else {
					ch_ImageView_retrun_icon.setVisibility(View.VISIBLE);
				}
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				if (url.indexOf("barindex.html") > -1) {
					ch_ImageView_retrun_icon.setVisibility(View.GONE);
				} else {
					ch_ImageView_retrun_icon.setVisibility(View.VISIBLE);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Shown on every error callback, so a page with several failing loads shows
				// several toasts.
				Toast.makeText(getActivity(), "同步失败，请稍候再试",
						Toast.LENGTH_SHORT).show();
			}

		});

	}

	/**
	 * Returns false before onCreateView has bound the WebView.
	 */
	public boolean canGoBack() {
		return (webView != null && webView.canGoBack());
	}

	/**
	 * Returns true whether or not it moved back; it needs webView to be bound.
	 */
	public boolean goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
		return true;
	}

	private void setView() {
		ch_ImageView_retrun_icon = (ImageView) inflate.findViewById(
				MyResources.getIdByName(getActivity(), "id",
						"ch_ImageView_retrun_icon"));
		// Hidden at first; the WebViewClient callbacks decide its visibility later.
		ch_ImageView_retrun_icon.setVisibility(View.GONE);
		
		title = (TextView) inflate.findViewById(MyResources.getIdByName(
				getActivity(), "id", "ch_my_title_name"));
		// The title stays the same for every URL.
		title.setText("论坛中心");
		
		btn = (Button) inflate.findViewById(MyResources.getIdByName(
				getActivity(), "id", "back_game"));

		webView = (WebView) inflate.findViewById(MyResources.getIdByName(
				getActivity(), "id", "webview"));

		// Does nothing on the first page, where there is no history.
		ch_ImageView_retrun_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.clearHistory();
		// With true, the cache clear also removes disk files; webView must have been bound by
		// onCreateView.
		webView.clearCache(true);
	}



	@Override
	public boolean onBackPressed() {
		// Returns true when the web history consumed the back press, and false to leave it to the
		// caller.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
