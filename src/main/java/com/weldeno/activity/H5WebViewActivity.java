/*
 * Shows a web game list for the signed-in user, building the start URL from the UserID held in
 * WELDENOInstace.uEntity. Link clicks go through the WebViewClient, which swaps one member page
 * for the SDK payment page carrying the user name. Long-pressing an image shows its URL in a
 * toast. Back and the title-bar return control step back through history before leaving.
 */
package com.weldeno.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.SystemWebView;
import com.weldeno.view.common.MyResources;

public class H5WebViewActivity extends Activity{
	private Button iv_exit;
	private TextView ch_my_title_name;
	private String mSdk;
	private String url;
	private boolean flag=false;
	private SharedPreferences sf;
	private SystemWebView webview;
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(MyResources.getIdByName(this, "layout", "ixdevel_webview"));
		ch_my_title_name=(TextView) findViewById(MyResources.getIdByName(this, "id", "ch_my_title_name"));  	
		ch_my_title_name.setText("H5游戏");  
		sf = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Needs the content view already set and uEntity filled in, since it reads UserID and
		// hides the back_game button.
		initSdk();//生成游戏列表的URL
		webview=(SystemWebView) findViewById(MyResources.getIdByName(this, "id", "wv_webview"));	    
	    webview.loadUrl(url);
		webview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				flag=true;
			}
		});
		webview.setOnLongClickListener(new View.OnLongClickListener() {				
			@Override
			public boolean onLongClick(View v) {
				// getHitTestResult describes the element under the last touch, and for image types
				// getExtra holds the image source URL. Returning false lets the default long-press
				// handling still run.
				WebView.HitTestResult result = webview.getHitTestResult();
		          String path = result.getExtra();
		          switch(result.getType()){
		          case WebView.HitTestResult.IMAGE_TYPE://图片类型,在这处理
		                Toast.makeText(H5WebViewActivity.this,"当前选定的图片的URL是"+path,Toast.LENGTH_LONG).show();
		                break;
		          case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE://带链接的图片类型,在这处理
		                Toast.makeText(H5WebViewActivity.this,"当前选定的图片的URL是"+path,Toast.LENGTH_LONG).show();
		                break;
		          default:
		                break;
		          }
				return false;
			}
		});
	    webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
	    webview.setWebViewClient(new WebViewClient(){
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		// An exact, case-sensitive match on the member index page loads the SDK pay page
	    		// for the current user instead. All other URLs load in the same WebView, and
	    		// returning true stops the default handling.
	    		if(url.equals("http://member.vendor.example/Wap/Index.aspx")){
	    			view.loadUrl("http://wap.vendor.example/SDKPay.aspx?PUserName=" + WELDENOInstace.uEntity.UserName);
	    		}else{
	    			view.loadUrl(url);
	    		}
	    		Log.i("WebLog", "url==========>" +url);
	    		 return true;
	    	
	    	}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					Toast.makeText(H5WebViewActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
				}
				
	    });
	    
	}

 private void initSdk() {
		url="http://weixin.mb.vendor.example/Game/List.aspx?UserID="+WELDENOInstace.uEntity.UserID;
		iv_exit = (Button) findViewById(MyResources.getIdByName(this, "id", "back_game"));
		iv_exit.setVisibility(View.GONE);
}
 /**
  * If the WebView has history, this returns to the previous page; otherwise the activity finishes.
  * The url checked is the start URL set in initSdk, not the page currently shown.
  */
 public void retrun_onclic(View v){
	 mSdk="";
	 if(webview.canGoBack()){
		 if(url.toLowerCase().equals("http://member.vendor.example/Wap/Index.aspx")){
			webview.loadUrl("http://wap.vendor.example/SDKPay.aspx?PUserName=" + WELDENOInstace.uEntity.UserName);
	 }else{
			webview.goBack();
	 }
	 }	else{
				finish();
			}
	 
			}

 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back first consumes WebView history and finishes only when there is none. Other keys
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()){
			webview.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
			return false;
		}

}
