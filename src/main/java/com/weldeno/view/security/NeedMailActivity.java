/*
 * Shows a masked email address and lets the user resend a verification mail with a 180-second
 * wait, or move on to EmailWebviewActivity. onCreate reads the account, sdk, email, flag and
 * PuserId extras from the intent. It also sets the title for flag "1" or "3" and may start the
 * countdown. Resending goes through getEmail, which disables the button and posts message 0 to
 * mhandler before calling SMSEmailHelper.sendMail. mhandler's message 1 posts itself again each
 * second while counting down the countdown field, then re-enables resend.
 */
package com.weldeno.view.security;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.NetworkUtilss;
import com.weldeno.view.common.MyResources;

public class NeedMailActivity extends Activity implements View.OnClickListener {

	private TextView tv_email, next;
	private TextView reSend_mail, ixdevel_my_title;
	private String email = "";
	private String flag,mSdk;
	private ImageView iv_exit;
	/**
	 * Shared by mhandler's ticks; reset to 180 each time a countdown ends.
	 */
	private int countdown = 180;
	SharedPreferences sf;
	String userId, userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int nId = MyResources.getIdByName(this, "layout", "ixdevel_verify_email_layout");
		setContentView(nId);
		ixdevel_my_title = (TextView) findView("ch_my_title_name");
		userName = getIntent().getStringExtra("account");
		mSdk = getIntent().getStringExtra("sdk");
		email = getIntent().getStringExtra("email");
		flag = getIntent().getStringExtra("flag");
		if (flag.equals("1")) {
			ixdevel_my_title.setText("邮箱解绑");
		} else if (flag.equals("3")) {
			ixdevel_my_title.setText("更改绑定邮箱");
		}
		userId = getIntent().getStringExtra("PuserId");
		tv_email = (TextView) findView("tv_email");
		if (email != null && !email.equals("")) {
			tv_email.setText((email.substring(0, 3) + "****" + email.substring(7)));
			// The time is an absolute SystemClock.uptimeMillis value. If that moment has passed,
			// message 1 is handled at once, starting the countdown from 180.
			mhandler.sendEmptyMessageAtTime(1, 10000);
		}
		reSend_mail = (TextView) findView("reSend_mail");
		reSend_mail.setOnClickListener(this);
		// While the countdown started above runs, resend stays off as it does after a tap.
		reSend_mail.setEnabled(!mhandler.hasMessages(1));
		next = (TextView) findView("next_tv");
		next.setOnClickListener(this);
		isSdk();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void onClick(View v) {
		// Passes the full, unmasked email to the next screen and closes this one.
		if (v == next) {
			
			Intent intent = new Intent(this,EmailWebviewActivity.class);
			intent.putExtra("email", email);
			startActivity(intent);
			finish();
		}

		if (v == reSend_mail) {
			getEmail();
		}
	}

	/**
	 * The countdown starts before the email and network checks. The button therefore stays
	 * disabled for the full countdown even when no mail is sent.
	 */
	private void getEmail() {
		reSend_mail.setEnabled(false);
		Message msg = new Message();
		msg.what = 0;
		mhandler.sendMessage(msg);
		if (email != null && !email.equals("")) {
			if(!NetworkUtilss.isNetworkAvailable(this)){
				Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			}else{
				// Success needs no action here, because the countdown is already running.
				SMSEmailHelper.sendMail(this, email, userName, flag, userId, new DResponseCallBack<String>(){
	
					@Override
					public void Success(String Result) {
						
					}
	
					@Override
					public void Fail(String ErrMsg) {
						Toast.makeText(NeedMailActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
					}});
			}
		}
	}
	

	// Resend countdown: ticks once per second, re-enables the resend button when it runs out
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Shows the starting label and schedules the first tick one second later.
				reSend_mail.setText("(180s)");
				mhandler.sendEmptyMessageDelayed(1, 1000);
				break;
			case 1:
				// Shows countdown before decrementing: from 180 the label runs (180s) down to (1s), then it
				// resets to 180 and the button is re-enabled.
				reSend_mail.setText("(" + countdown + "s)");
				countdown--;
				if (countdown > 0) {
					mhandler.sendEmptyMessageDelayed(1, 1000);

				} else if (countdown == 0) {
					countdown = 180;
					reSend_mail.setEnabled(true);
					reSend_mail.setText("重新发送");
				} else {
					countdown = 180;
					reSend_mail.setEnabled(true);
					reSend_mail.setText("重新发送");
				}
				break;
			}
		}
	};
	/**
	 * Overwrites mSdk only when the "sdk" extra is non-empty; otherwise the value read in onCreate
	 * stays.
	 */
	private void isSdk() {

		Intent intent = getIntent();

		if (intent != null && !intent.equals("")) {
			if (intent.getStringExtra("sdk") != null && !intent.getStringExtra("sdk").equals("")) {

				mSdk = intent.getStringExtra("sdk");
			}

		}

	}

	public void retrun_onclic(View v) {
		finish();
	}

	/**
	 * Resolves the id by resource name and casts it unchecked to the caller's type.
	 */
	public <T extends View> T findView(String name) {
		int id = MyResources.getIdByName(this, "id", name);
		return (T) this.findViewById(id);
	}
}
