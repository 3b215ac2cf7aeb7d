/*
 * Opens the webmail login page that matches the domain of the "email" intent extra, inside a
 * full-screen WebView. webmailAddress maps the domain to a host and path. An empty result shows a
 * toast and closes the activity before any view is set.
 */
package com.weldeno.view.security;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

public class EmailWebviewActivity extends Activity{

	private WebView webview;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// email must contain '@', because webmailAddress reads the part that follows it.
		String email = getIntent().getStringExtra("email");
		String address = webmailAddress(email);
		// An empty address means no branch in webmailAddress matched the domain.
		if(address.equals("")){
			Toast.makeText(this,"您输入的邮箱类型不支持 ",Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		WebView webview = new WebView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		webview.setLayoutParams(layoutParams);
		setContentView(webview);
		webview.loadUrl("https://" + address);
		webview.requestFocus();
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		// JavaScript, DOM storage and database support are switched on for the webmail page.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		// An alpha of 0 makes the WebView background fully transparent.
		webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Returning true after loadUrl keeps every link that is followed inside this WebView
		// instead of handing it to another app.
		webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
            }
    });
	}
	/**
	 * 根据邮箱后缀返回对应的网页邮箱登录地址，不支持时返回空字符串
	 */
	private String webmailAddress(String email){
		
		String[] parts = email.split("\\@");
		String postfix = parts[1];
		String address = "";
		if(postfix.equals("163.com")){
			address = "mail.163.com";
		}else if(postfix.equals("vip.163.com")){
			address = "vip.163.com";
		}else if(postfix.equals("126.com")){
			address = "mail.126.com";
		}else if(postfix.equals("qq.com")||postfix.equals("vip.qq.com")||postfix.equals("foxmail.com")){
			address = "mail.qq.com";
		}else if(postfix.equals("gmail.com")){
			address = "mail.google.com";
		}else if(postfix.equals("sohu.com")){
			address = "mail.sohu.com";
		}else if(postfix.equals("tom.com")){
			address = "mail.tom.com";
		}else if(postfix.equals("vip.sina.com")){
			address = "vip.sina.com";
		}else if(postfix.equals("sina.com.cn")||postfix.equals("sina.com")||postfix.equals("sina.cn")){
			address = "mail.sina.com.cn";
		}else if(postfix.equals("tom.com")){
			address = "mail.tom.com";
		}else if(postfix.equals("yahoo.com.cn")||postfix.equals("yahoo.cn")){
			address = "mail.cn.yahoo.com";
		}else if(postfix.equals("tom.com")){
			address = "mail.tom.com";
		}else if(postfix.equals("yeah.net")){//网易
			address = "www.yeah.net";
		}else if(postfix.equals("21cn.com")){//21cn
			address = "mail.21cn.com";
		}else if(postfix.equals("hotmail.com")){//hotmail
			address = "www.hotmail.com";
		}else if(postfix.equals("sogou.com")){//sogou
			address = "mail.sogou.com";
		}else if(postfix.equals("188.com")){//188邮箱
			address = "www.188.com";
		}else if(postfix.equals("139.com")){//139邮箱
			address = "mail.10086.cn";
		}else if(postfix.equals("189.cn")){//189邮箱
			address = "webmail15.189.cn/webmail";
		}else if(postfix.equals("wo.com.cn")){//联通邮箱
			address = "mail.wo.com.cn/smsmail";
		}else if(postfix.equals("139.com")){//139邮箱
			address = "mail.10086.cn";
		}else if(postfix.equals("studio.example")){//企业邮箱
			address = "exmail.qq.com/cgi-bin/loginpage";
		}else if(postfix.equals("outlook.com")){//Outlook邮箱
			address = "login.live.com/login.srf";
		}
		
		return address;
	}
}
