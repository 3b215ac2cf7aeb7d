/*
 * Shows a custom confirmation dialog whose layout and view ids are looked up by name at runtime,
 * sized to two thirds of the screen width. Confirming copies a bundled APK from assets to the
 * external storage root and, only if that copy succeeds, starts its installation; cancelling just
 * dismisses. showDialog must run before any click, since it creates the dialog and binds the
 * buttons.
 */
package com.weldeno.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.view.common.MyResources;

public class MyHtmlDialog implements View.OnClickListener{

	private View mView;
	private AlertDialog dialog;
	private Window window;
	private Activity mActivity;
	private String mMessage;
    private LinearLayout ll;
    private TextView tv_text;
	private Button btn_sure,btn_cancle;

    private boolean isHtml = true;

	public MyHtmlDialog(Activity activity){

		mActivity = activity;
		
	}
	public void showDialog(String message,String url){
		mMessage = message;
		mView = LayoutInflater.from(mActivity).inflate(MyResources.getIdByName(mActivity,"layout","ixdevel_myhtm_dialog"), null, false);
		dialog = new AlertDialog.Builder(mActivity).create();
		// The dialog is shown before setContentView because AlertDialog installs its own content
		// when first shown, which would otherwise replace the custom view.
		dialog.show();
		window = dialog.getWindow();
		window.setContentView(mView);
		initView();
	}
	private void initView() {
        ll = (LinearLayout) window.findViewById(MyResources.getIdByName(mActivity, "id", "ll"));
		DisplayMetrics metric = new DisplayMetrics();
	    mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        Log.i("sdklog","屏幕高宽"+width+"==="+height);
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        // Width is two thirds of the screen width, so 1080 px gives 720 px; height is the full
        // screen height.
        layoutParams.width = width*2/3;
        layoutParams.height = height;
        ll.setGravity(Gravity.CENTER);
		tv_text = (TextView) window.findViewById(MyResources.getIdByName(mActivity, "id", "textView"));
        tv_text.setText("      "+mMessage+"       ");
		btn_sure = (Button) window.findViewById(MyResources.getIdByName(mActivity, "id", "sure"));
		btn_cancle = (Button) window.findViewById(MyResources.getIdByName(mActivity, "id", "cancle"));
		btn_cancle.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		if(v == btn_sure){
			dialog.dismiss();
	        String fileName="ixdevel_9.apk";
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+fileName;
			// Installation is attempted only when the copy reports success, so a failed copy ends
			// silently after the dialog closes.
			boolean success = AssetsAccessUtil.copyApkFromAssets(mActivity,fileName, path);
	        if(success){
	        	AssetsAccessUtil.Installed(mActivity,fileName,path );
	        }
		}else if(v == btn_cancle){

			dialog.dismiss();
		}
		
	}
}
