/*
 * Binds a phone number to the account. The user types a number and requests a code through
 * SMSEmailHelper.NewSendSMS. A successful send stores the reply in timecode and starts a 60-second
 * countdown that mhandler drives with delayed messages on the button. Submitting a six-character
 * code calls UserHttpBiz.UserAccountPhone with the number captured at send time. timecode is null
 * until a send succeeds and is set to "" when the countdown ends.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.control.AppControl;
import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.common.TimerDelayClickUtil;

/**
 * 绑定手机号
 *
 */
public class AccountByPhoneActivity extends Activity implements View.OnClickListener {
	private EditText ch_account_edt;
	private EditText code_edt;
	private Button account_code; // 获取验证码
	private String mSdk;
	String mobile;
	private ImageView iv_exit;
	public static DResponseCallBack<String> callback;
	/**
	 * Being static, its state outlives any single instance of this screen; sendCode hands it to
	 * TimerDelayClickUtil.delayReset and then reads its count.
	 */
	static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
	private TextView ch_my_title_name;
	private TextView tv_next;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int id = this.getResources().getIdentifier("activity_account_by_phone", "layout", this.getPackageName());
		setContentView(id);

		account_code = this.<Button> findView("account_code");
		account_code.setOnClickListener(this);
		ch_account_edt = this.<EditText> findView("ch_account_edt");
		code_edt = this.<EditText> findView("code_edt");
		ch_my_title_name = this.<TextView> findView("ch_my_title_name");
		ch_my_title_name.setText("绑定手机号");
		tv_next = this.<TextView> findView("tv_next");
		tv_next.setOnClickListener(this);

		isSdk();
	}
	/**
	 * Looks up a view by its resource name through MyResources. The cast is unchecked, so a wrong
	 * type surfaces as a ClassCastException where the result is assigned.
	 */
	public <T extends View> T findView(String string) {
		int resId = MyResources.getIdByName(this, "id", string);
		return (T) this.findViewById(resId);
	}

	/**
	 * Clears the recorded source before closing the screen.
	 */
	public void retrun_onclic(View v) {
		mSdk = "";
		this.finish();
	}

	/**
	 * Dispatches on the identity of the clicked view: the code button sends a code, and the next
	 * button submits it.
	 */
	public void onClick(View v) {
		if (account_code == v) {
			sendCode();
		} else if (tv_next == v) {
			String code = code_edt.getText().toString();
			if (code == null || code.equals("")) {
				Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
			}else{
				String inputCode = code_edt.getText().toString();
				if (inputCode == null || inputCode.equals("")) {
					Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
				}else{
					// timecode stays null until a send on this screen has succeeded, so submitting
					// before requesting a code is rejected.
					if (timecode == null) {
						Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
					} else if (code_edt.getText().toString().trim().length() != 6) {
						Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
					} else {
						if (!Utils.isNetworkAvailable(this)) {
							Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
						} else {
							// mobile is the number captured by the last sendCode call, not re-read
							// from the field, so editing the field after requesting a code still
							// binds the earlier number.
							UserHttpBiz.UserAccountPhone(this, code_edt.getText().toString().trim(), mobile,
									new DResponseCallBack<String>() {
										public void Fail(String ErrMsg) {
											Toast.makeText(AccountByPhoneActivity.this, "绑定失败，请重新绑定！",
													Toast.LENGTH_SHORT).show();
										}

										public void Success(String Result) {
											Toast.makeText(AccountByPhoneActivity.this, "恭喜您，绑定手机成功", Toast.LENGTH_LONG)
													.show();
											AccountByPhoneActivity.this.finish();
											if (mSdk != null && mSdk.equals("")) {
											}
										}
									});
						}
					}
				}
			}
		}
	}

	/**
	 * 判断从哪里来的
	 */
	private void isSdk() {
		Intent intent = getIntent();
		// An Intent never equals a String, so only a null intent returns early here.
		if ((intent == null) || (intent.equals(""))) {
			return;
		}
		if (intent.getStringExtra("sdk") != null) {
			mSdk = intent.getStringExtra("sdk");
		}
	}

	/**
	 * Shared by every tick of mhandler and reset to 60 whenever the countdown ends.
	 */
	int countdown = 60;
	/**
	 * Message 0 shows "60s" and schedules message 1 one second later. Each message 1 shows
	 * countdown, decrements it and reschedules while it stays positive. The tick that shows 1
	 * brings countdown to 0, which resets it to 60, re-enables the button and clears timecode, so
	 * "60s" is shown twice at the start.
	 */
	Handler mhandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			@SuppressWarnings("deprecation")
			int graypassword = MyResources.getIdByName(AccountByPhoneActivity.this, "drawable", "btn_graypassword");
			int forgetpassword = MyResources.getIdByName(AccountByPhoneActivity.this, "drawable", "btn_forgetpassword");
			switch (msg.what) {
			case 0:
				account_code.setText(Html.fromHtml("<font color=#D1D1D1" + ">重新发送（" + 60 + "s）</font>"));
				account_code.setBackgroundResource(graypassword);
				mhandler.sendEmptyMessageDelayed(1, 1000);
				break;
			case 1:
				account_code.setText(Html.fromHtml("<font color=#D1D1D1" + ">重新发送（" + countdown + "s）</font>"));
				countdown--;
				if (countdown>0) {
					mhandler.sendEmptyMessageDelayed(1, 1000);
					account_code.setBackgroundResource(graypassword);
				} else if (countdown ==0) {
					countdown = 60;
					account_code.setEnabled(true);
					account_code.setText(Html.fromHtml("<font color=#" + "32BFF3" + ">重新发送</font>"));
					account_code.setBackgroundResource(forgetpassword);
					timecode = "";
				}else{
					countdown = 60;
					account_code.setEnabled(true);
					account_code.setText(Html.fromHtml("<font color=#" + "32BFF3" + ">重新发送</font>"));
					account_code.setBackgroundResource(forgetpassword);
					timecode = "";
				}

				break;
			}

		};

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown's pending ticks go with the screen.
		mhandler.removeCallbacksAndMessages(null);
	}
	private String timecode;
	
	private void sendCode() {
		mobile = ch_account_edt.getText().toString();
		// toString() does not return null, so the empty-string test is the one that matters, and
		// the later TextUtils.isEmpty branch sees the same condition.
		if (mobile.equals("") || mobile == null) {
			Toast.makeText(this, "请输入手机号",Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(mobile)) {

				Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}else if (!Utils.matchMobilePhone(mobile)) {

				Toast.makeText(this, "手机号码不正确!", Toast.LENGTH_SHORT).show();
				return;
			}
			// 获取验证码
			else if (Utils.matchMobilePhone(mobile.trim())) {
				TimerDelayClickUtil.delayReset(this, messageBean, 60);
				// The request goes out only when messageBean.count equals 1 after the delayReset
				// call with 60.
				if (messageBean.count == 1) {
					// 短信正在发送中...
					AppControl.LoadDialogShow(this, "短信正在发送中...");
					// The loading dialog is dismissed before returning so it does not stay on
					// screen without network.
					if (!Utils.isNetworkAvailable(this)) {
						Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
						AppControl.LoadDialogDimiss();
						return;
					}
					SMSEmailHelper.NewSendSMS(this, mobile , "2",new DResponseCallBack<String>() {

						@Override
						public void Success(String Result) {
							AppControl.LoadDialogDimiss();
							// A reply of "0" is treated as no code sent; any other reply is kept
							// in timecode, and the button stays disabled until the countdown ends.
							if (!Result.equals("0")) {
								account_code.setEnabled(false);
								Message msg = new Message();
								msg.what = 0;
								mhandler.sendMessage(msg);
								account_code.setEnabled(false);
								timecode = Result;

							}
						}

						@Override
						public void Fail(String ErrMsg) {
							AppControl.LoadDialogDimiss();
							Toast.makeText(AccountByPhoneActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}
	}
