/*
 * Shows a two-text confirmation dialog built from a layout found by name; confirming closes it and
 * opens a DownActivity download dialog for a fixed APK address, cancelling only closes it.
 * showDialog must be called first, as it creates the dialog, sets both texts and binds both
 * buttons.
 */
package com.weldeno.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.activity.DownActivity;
import com.weldeno.view.common.MyResources;

public class MySystemDialog implements View.OnClickListener{

	private View mView;
	private AlertDialog dialog;
	private Window window;
	private Activity mActivity;
	private String mMessage;
	private String mPrompt;
	
	private Button btn_sure,btn_cancle;
	private TextView tv_text,tv_text1;

	public MySystemDialog(Activity activity){

		mActivity = activity;

	}
	public void showDialog(String message,String prompt){
		mMessage = message;
		mPrompt= prompt;
		mView = LayoutInflater.from(mActivity).inflate(MyResources.getIdByName(mActivity,"layout","ixdevel_mysystem_dialog"), null, false);
		dialog = new AlertDialog.Builder(mActivity).create();
		// Shown before setContentView so the custom view is not replaced when AlertDialog installs
		// its default content on first show.
		dialog.show();
		window = dialog.getWindow();
		window.setContentView(mView);
		initView();
	}
	private void initView() {
		tv_text = (TextView) window.findViewById(MyResources.getIdByName(mActivity, "id", "textView"));
		tv_text.setText("      "+mMessage+"       ");
		tv_text1 = (TextView) window.findViewById(MyResources.getIdByName(mActivity, "id", "textView1"));
		// The prompt gets leading spaces only, unlike the message, which is padded on both sides.
		tv_text1.setText("      "+mPrompt);
		btn_sure = (Button) window.findViewById(MyResources.getIdByName(mActivity, "id", "sure"));
		btn_cancle = (Button) window.findViewById(MyResources.getIdByName(mActivity, "id", "cancle"));
		btn_cancle.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		if(v == btn_sure){
			dialog.dismiss();
            DownActivity downActivity = new DownActivity(mActivity,"http://downloads.example/sdk/client.apk");
            downActivity.showDialog();
		}else if(v == btn_cancle){
			
			dialog.dismiss();
		}
		
	}
}
