package com.weldeno.view.security;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Opens the webmail login page for the domain of the "email" extra inside a WebView.
 */
public class EmailWebviewActivity extends Activity{

	private WebView webview;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String Email = getIntent().getStringExtra("email");
		String passEmail = intEmail(Email);
		if(passEmail.equals("")){
			Toast.makeText(this,"您输入的邮箱类型不支持 ",Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		WebView webview = new WebView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		webview.setLayoutParams(layoutParams);
		setContentView(webview);
		webview.loadUrl("https://" + passEmail);
		webview.requestFocus();
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		// A fully transparent background (alpha 0) lets the window behind show until the page
		// paints.
		webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Loading every link in the same WebView keeps navigation inside this activity instead of
		// handing it to an external browser.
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
	private String intEmail(String email){
		
		String[] arry = email.split("\\@");
		String postfix = arry[1];
		String temp = "";
		if(postfix.equals("163.com")){
			temp = "mail.163.com";
		}else if(postfix.equals("vip.163.com")){
			temp = "vip.163.com";
		}else if(postfix.equals("126.com")){
			temp = "mail.126.com";
		}else if(postfix.equals("qq.com")||postfix.equals("vip.qq.com")||postfix.equals("foxmail.com")){
			temp = "mail.qq.com";
		}else if(postfix.equals("gmail.com")){
			temp = "mail.google.com";
		}else if(postfix.equals("sohu.com")){
			temp = "mail.sohu.com";
		}else if(postfix.equals("tom.com")){
			temp = "mail.tom.com";
		}else if(postfix.equals("vip.sina.com")){
			temp = "vip.sina.com";
		}else if(postfix.equals("sina.com.cn")||postfix.equals("sina.com")||postfix.equals("sina.cn")){
			temp = "mail.sina.com.cn";
		}else if(postfix.equals("tom.com")){
			temp = "mail.tom.com";
		}else if(postfix.equals("yahoo.com.cn")||postfix.equals("yahoo.cn")){
			temp = "mail.cn.yahoo.com";
		}else if(postfix.equals("tom.com")){
			temp = "mail.tom.com";
		}else if(postfix.equals("yeah.net")){//网易
			temp = "www.yeah.net";
		}else if(postfix.equals("21cn.com")){//21cn
			temp = "mail.21cn.com";
		}else if(postfix.equals("hotmail.com")){//hotmail
			temp = "www.hotmail.com";
		}else if(postfix.equals("sogou.com")){//sogou
			temp = "mail.sogou.com";
		}else if(postfix.equals("188.com")){//188邮箱
			temp = "www.188.com";
		}else if(postfix.equals("139.com")){//139邮箱
			temp = "mail.10086.cn";
		}else if(postfix.equals("189.cn")){//189邮箱
			temp = "webmail15.189.cn/webmail";
		}else if(postfix.equals("wo.com.cn")){//联通邮箱
			temp = "mail.wo.com.cn/smsmail";
		}else if(postfix.equals("139.com")){//139邮箱
			temp = "mail.10086.cn";
		}else if(postfix.equals("studio.example")){//企业邮箱
			temp = "exmail.qq.com/cgi-bin/loginpage";
		}else if(postfix.equals("outlook.com")){//Outlook邮箱
			temp = "login.live.com/login.srf";
		}
		
		return temp;
	}
}
