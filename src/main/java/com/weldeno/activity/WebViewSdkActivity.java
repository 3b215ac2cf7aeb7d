/*
 * Shows a help page titled 帮助中心 inside a WebView. onCreate loads the layout and calls initSdk,
 * which builds the page address from the launching Intent and the logged-in session. It then
 * configures the WebView and loads that address. url is assigned only when the Intent carries an
 * "sdk" extra. Both the on-screen back handler retrun_onclic and the hardware back key first step
 * back through the WebView history and close the activity only once no history is left.
 */
package com.weldeno.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.weldeno.biz.http.HttpBizBase;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.view.common.MyResources;

import java.util.HashMap;

public class WebViewSdkActivity extends Activity {

    private TextView ch_my_title_name;// 导航栏标题

    private WebView webview;

    private String url;// 帮助页网址

    private String mSdk;// 判断是否是sdk过来的

    private Button iv_exit;// 关闭按钮

    /**
     * Set to true by the WebView click listener registered in onCreate.
     */
    private boolean flag = false;

    /**
     * Opened from the private "config" preferences in onCreate.
     */
    private SharedPreferences sf;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyResources.getIdByName(this, "layout", "ixdevel_webview"));
        ch_my_title_name = (TextView) findViewById(MyResources.getIdByName(this, "id", "ch_my_title_name"));// 导航栏名称
        ch_my_title_name.setText("帮助中心");
        sf = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Must run after setContentView because it looks up the back_game button, and before
        // loadUrl because it sets url.
        initSdk();
        webview = (WebView) findViewById(MyResources.getIdByName(this, "id", "wv_webview"));
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.requestFocus();
        // Alpha 0 makes the WebView background fully transparent, so the layout behind it shows
        // until the page paints.
        webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webview.loadUrl(url);
        webview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                flag = true;
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                Log.i("devlog_a", "url==========>" + url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(WebViewSdkActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reads the "sdk" extra and, when present, builds the query from AppID, user name and password
     * with HttpBizBase.GetParamsNew, then hides the back_game button. WELDENOInstace.sEntity and
     * uEntity must already be set, or the field reads throw NullPointerException.
     */
    private void initSdk() {

        Intent intent = getIntent();
        if (intent == null || intent.equals("")) {
            return;
        }

        if (intent.getStringExtra("sdk") != null) {
            mSdk = intent.getStringExtra("sdk");
            HashMap<String, String> parms = new HashMap<String, String>();
            parms.put("AppID", String.valueOf(WELDENOInstace.sEntity.AppID));
            parms.put("PUserName", WELDENOInstace.uEntity.UserName);
            parms.put("PassWord", WELDENOInstace.uEntity.PassWord);
            String params = HttpBizBase.GetParamsNew(parms);

            url = "https://sdk.api.example/SDK/SDKHelp.aspx?" + params;
            iv_exit = (Button) findViewById(MyResources.getIdByName(this, "id", "back_game"));
            iv_exit.setVisibility(View.GONE);

        }

    }

    /**
     * Clears mSdk, then goes back one page if the WebView has history, otherwise finishes the
     * activity.
     */
    public void retrun_onclic(View v) {
        mSdk = "";
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    /**
     * Returns true only when the back key was used to step back in the WebView. Back with no
     * history finishes the activity and returns false, and any other key also returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            isBack = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isBack = false;
        }
        return isBack;
    }

}
