/*
 * Screen offering two mail-based actions for the signed-in account, whose email, user name and id
 * come from the private "config" preferences. Each button checks the network, disables itself,
 * passes its own static bean to TimerDelayClickUtil, and sends a mail through SMSEmailHelper only
 * when that bean's count reads 1. A successful send opens NeedMailActivity with the same type code
 * in "flag", plus the sdk value and the account details. The cancel button uses type "1" and the
 * change button type "3".
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.common.TimerDelayClickUtil;

public class ChangeEmailActivity extends Activity implements android.view.View.OnClickListener {

	private TextView cancle_email;
	private TextView change_email;
	private TextView ixdevel_my_title;
	private String mSdk;
	/**
	 * Static, so the throttle state outlives any single instance of this activity; each button
	 * passes its own bean to delayReset.
	 */
	static TimerDelayClickUtil.ClickBean emailBean=new TimerDelayClickUtil.ClickBean();
	static TimerDelayClickUtil.ClickBean changeEmailBean=new TimerDelayClickUtil.ClickBean();

	private SharedPreferences sf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id=this.getResources().getIdentifier("ixdevel_email_change", "layout", this.getPackageName());
		setContentView(id);
		ixdevel_my_title = findView("ch_my_title_name");
		ixdevel_my_title.setText("更改绑定邮箱");
		// Null when the intent has no "sdk" extra; it is handed on as-is to NeedMailActivity.
		mSdk = getIntent().getStringExtra("sdk");
		cancle_email = findView("cancle_email");
		change_email = findView("change_email");

		change_email.setOnClickListener(this);

		cancle_email.setOnClickListener(this);
		// Missing keys fall back to "" for Email, "0" for UserName and 0 for UserID, which becomes
		// the string "0" in requests and extras.
		sf = getSharedPreferences("config", MODE_PRIVATE);
	}
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(String name) {
		int id = MyResources.getIdByName(this, "id", name);
		return (T) findViewById(id);
	}


	public void retrun_onclic(View view) {
		finish();

	}

	@Override
	public void onClick(View v) {
		// 发送邮件

		if (v == cancle_email) {

			if (!Utils.isNetworkAvailable(this)) {

				Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();

			} else {

				// Blocks repeat taps while the request runs; Success, Fail and a throttled tap make
				// it clickable again.
				cancle_email.setClickable(false);
				TimerDelayClickUtil.delayReset(this, emailBean,60);
				// Any other count skips the request and re-enables the button at once, so the tap
				// is dropped without feedback.
				if (emailBean.count==1) {
					
					// Arguments are the stored email, user name, mail type "1" and user id; the
					// same "1" reaches NeedMailActivity as its flag.
					SMSEmailHelper.sendMail(ChangeEmailActivity.this, sf.getString("Email", ""), sf.getString("UserName", "0"), "1", sf.getLong("UserID", 0) + "", new DResponseCallBack<String>() {
						@Override
						public void Success(String Result) {
	
							cancle_email.setClickable(true);
							// This screen stays on the back stack, so returning from
							// NeedMailActivity lands here again.
							Intent intent = new Intent(ChangeEmailActivity.this, NeedMailActivity.class);
							intent.putExtra("flag", "1");
							intent.putExtra("sdk", mSdk);
							intent.putExtra("email", sf.getString("Email",""));
							intent.putExtra("PuserId", sf.getLong("UserID", 0) + "");
							intent.putExtra("account", sf.getString("UserName", "0"));
							startActivity(intent);
						}
	
						@Override
						public void Fail(String ErrMsg) {
							cancle_email.setClickable(true);
							Toast.makeText(ChangeEmailActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
						}
					});
				} else {
					cancle_email.setClickable(true);
				}
			}

		} else if (v == change_email) {

			if (!Utils.isNetworkAvailable(this)) {

				Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();

			} else {
				
				change_email.setClickable(false);
				TimerDelayClickUtil.delayReset(this, changeEmailBean,60);
				if (changeEmailBean.count==1) {
					// Same flow as the cancel button but with type "3", which is also the flag
					// handed to NeedMailActivity.
					SMSEmailHelper.sendMail(ChangeEmailActivity.this, sf.getString("Email", ""), sf.getString("UserName", "0"), "3", sf.getLong("UserID", 0) + "", new DResponseCallBack<String>() {
	
						@Override
						public void Success(String Result) {
	
							change_email.setClickable(true);
							Intent intent = new Intent(ChangeEmailActivity.this, NeedMailActivity.class);
							intent.putExtra("flag", "3");
							intent.putExtra("sdk", mSdk);
							intent.putExtra("email", sf.getString("Email",""));
							intent.putExtra("PuserId", sf.getLong("UserID", 0) + "");
							intent.putExtra("account", sf.getString("UserName", "0"));
							startActivity(intent);
	
						}
	
						@Override
						public void Fail(String ErrMsg) {
							change_email.setClickable(true);
							Toast.makeText(ChangeEmailActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
						}
					});
				} else {
					change_email.setClickable(true);
				}
			}
		}
	}
}
