/*
 * Moves the account's bound mobile number. The user enters a code sent to the old number (from the
 * "phone" extra), a new number and a code sent to that new number, then submits all four to
 * UserHttpBiz.NUpdatePhoness. Each of the two send buttons requests a code through
 * SMSEmailHelper.NewSendSMS and runs its own 60-second countdown, driven by messages posted to
 * mhandler: 10 and 11 for the old-number button, 20 and 21 for the new-number button. Both send
 * paths share one static throttle bean, and the old-number button starts disabled and counting
 * down when the screen opens.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

public class ChangePhoneActivity extends Activity implements android.view.View.OnClickListener {

	private TextView ch_my_title_name;// 标题栏
	private ImageView iv_exit;
	private EditText input_code_one;// 验证码
	private Button btn_send_one; // 发送按钮
	private EditText input_code_two;// 验证码
	private Button btn_send_two; // 发送按钮
	private EditText input_phone; // 手机号
	private TextView qq_tv; // QQ
	private TextView tv_number;
	
	String phone;
	private TextView btn_ok;
	private String mSdk;
	private String timecode;
	private int seconds;
	/**
	 * Each holds the next second to display; handler cases 11 and 21 decrement it and reset it to
	 * 60 when it runs out.
	 */
	int countdownOne = 60;// 第一个计时
	int countdownTwo = 60;// 第二个计时
	public String packageName = "com.tencent.mobileqq";
	/**
	 * Static and shared by getCode and getNewCode, so both send buttons go through one throttle
	 * state that also outlives any single instance of this activity.
	 */
	static TimerDelayClickUtil.ClickBean messageBean=new TimerDelayClickUtil.ClickBean();

	private SharedPreferences sf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id=this.getResources().getIdentifier("activity_change_phone", "layout", this.getPackageName());
		setContentView(id);
		sf = getSharedPreferences("config", MODE_PRIVATE);

		// Leaves mSdk null when the intent has no "sdk" extra.
		isSdk();
		ch_my_title_name = findView("ch_my_title_name");
		ch_my_title_name.setText("更改绑定手机");
		btn_send_one = findView("btn_send_again");
		input_code_two = findView("input_code_again"); // 新手机验证码

		btn_send_two = findView("btn_send_new"); // 新手机

		input_phone = findView("input_phone"); // 新手机号

		phone = getIntent().getStringExtra("phone"); // 旧手机号

		// The first button's countdown clears it to "" when it ends.
		timecode = getIntent().getStringExtra("timecode");

		initView();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(String name) {
		int id = MyResources.getIdByName(this, "id", name);
		return (T) findViewById(id);
	}

	public void initView() {
		input_code_one = findView("input_code");// 旧手机验证码
		btn_ok = findView("btn_ok");
		qq_tv = findView("tv_qq");
		tv_number = findView("tv_number");
		btn_send_two.setOnClickListener(this);
		btn_send_one.setOnClickListener(this);
		input_code_one.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		qq_tv.setOnClickListener(this);
		// Masks the old number by keeping the first three characters and everything from index 7:
		// "13800001234" becomes "138****1234". The number must be non-null and at least 7
		// characters long, or this throws.
		tv_number.setText(phone.substring(0, 3) + "****" + phone.substring(7));
		btn_send_one.setText(Html.fromHtml("<font color=grey>重发</font>（<font color=#32BFF3>60s</font>）"));
		// The first button opens disabled with a 60s label; message 11 starts the countdown that
		// re-enables it.
		btn_send_one.setEnabled(false);
		mhandler.sendEmptyMessageAtTime(11, 1000);
	}

	/**
	 * Created on the main thread, so it runs on the main looper and can touch views directly; the
	 * SMS callbacks start a countdown only by posting to it.
	 */
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int graypassword = MyResources.getIdByName(ChangePhoneActivity.this, "drawable", "btn_graypassword");
			int forgetpassword = MyResources.getIdByName(ChangePhoneActivity.this, "drawable", "btn_forgetpassword");
			// Cases 10 and 20 reset the label and start the one-second tick; cases 11 and 21 are
			// the tick itself.
			switch (msg.what) {

			case 10:// GET验证码时按钮的秒数改变

				btn_send_one.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（60s）</font>"));
				btn_send_one.setBackgroundResource(graypassword);
				mhandler.sendEmptyMessageDelayed(11, 1000);

				break;
			case 11:

				// The label shows the value before decrementing: the first tick shows 60s and
				// leaves 59, and the tick that shows 1s leaves 0, which stops the chain, so the
				// user sees 60 down to 1.
				btn_send_one.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（" + countdownOne + "s）</font>"));
				countdownOne--;

				if (countdownOne > 0) {
					mhandler.sendEmptyMessageDelayed(11, 1000);
					btn_send_one.setBackgroundResource(graypassword);

				} else {
					// Reset to 60 so the next send starts a full countdown; timecode is cleared
					// only when this first countdown ends.
					countdownOne = 60;
					btn_send_one.setEnabled(true);
					btn_send_one.setText(Html.fromHtml("<font color=#32BFF3>重新发送</font>"));
					btn_send_one.setBackgroundResource(forgetpassword);
					timecode = "";
				}

				break;

			case 20:// GET验证码时按钮的秒数改变

				btn_send_two.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（60s）</font>"));
				btn_send_two.setBackgroundResource(graypassword);
				mhandler.sendEmptyMessageDelayed(21, 1000);

				break;
			case 21:

				btn_send_two.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（" + countdownTwo + "s）</font>"));
				countdownTwo--;

				if (countdownTwo > 0) {
					mhandler.sendEmptyMessageDelayed(21, 1000);
					btn_send_two.setBackgroundResource(graypassword);

				} else {
					// Same ending as case 11, but timecode is left unchanged.
					countdownTwo = 60;
					btn_send_two.setEnabled(true);
					btn_send_two.setText(Html.fromHtml("<font color=#32BFF3>重新发送</font>"));
					btn_send_two.setBackgroundResource(forgetpassword);
				}

				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		if (btn_send_two == v) {
			// 更换绑定验证码
			getNewCode();
		} else if (v == btn_send_one) {
			getCode();
		} else if (v == btn_ok) {
			// 更换绑定提交
			String codeContent = input_code_one.getText().toString().trim(); // 旧验证码

			String newCodeContent = input_code_two.getText().toString().trim(); // 新验证码

			String newPhone = input_phone.getText().toString().trim(); // 新手机号

			// The values are trimmed, so a field holding only spaces counts as empty.
			if (codeContent.equals("") || newCodeContent.equals("") || newPhone.equals("")) {

				Toast.makeText(getApplicationContext(), "请将内容填写完整", Toast.LENGTH_SHORT).show();

			} else {

				// Only the new number is pattern-checked at submit time.
				if (!Utils.matchMobilePhone(newPhone)) {

					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();

				} else {
					try {

						// Sends old number, old code, new number and new code in that order;
						// success shows a toast and closes the screen, and failure goes to
						// AppControl's message box.
						UserHttpBiz.NUpdatePhoness(this, phone, codeContent, newPhone, newCodeContent, new DResponseCallBack<String>() {

							@Override
							public void Success(String Result) {

								Toast.makeText(ChangePhoneActivity.this, "恭喜您，更换绑定手机成功", Toast.LENGTH_LONG).show();
								finish();
							}

							@Override
							public void Fail(String ErrMsg) {

								AppControl.MsgBoxShowFinish("失败", ErrMsg, ChangePhoneActivity.this);

							}
						});

					} catch (Exception e) {
						// Reached only when an exception is thrown while starting the request; a
						// server-side failure arrives through Fail instead.
						Toast.makeText(getApplicationContext(), "失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}
		} else if (v == qq_tv) {// 通过QQ客服

			if (!isApkInstalled(getApplicationContext(), packageName)) {
				Toast.makeText(getApplicationContext(), "您还没安装QQ~", Toast.LENGTH_SHORT).show();
			} else {
				// ACTION_VIEW with this custom scheme is handled by the app in packageName, which
				// the check above requires to be installed.
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + 123456789 + "&version=1";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for an unknown package, and the catch turns
	 * that into false.
	 */
	public static final boolean isApkInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			// Flags 0: a package removed with its data kept does not count as installed.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public void retrun_onclic(View view) {
		finish();

	}

	// 读取 sdk 参数
	private void isSdk() {
		Intent intent = getIntent();
		if (intent != null && !intent.equals("")) {
			if (intent.getStringExtra("sdk") != null)
				mSdk = intent.getStringExtra("sdk");
		}
	}

	// 获得旧手机验证码
	private void getCode() {

		if (!Utils.isNetworkAvailable(this)) {

			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();

		} else {

			// Validates the old number from the intent, not an input field; a bad pattern shows a
			// toast and sends nothing.
			if (Utils.matchMobilePhone(phone.trim())) {

				Toast.makeText(this, "获取验证码", Toast.LENGTH_LONG).show();
				TimerDelayClickUtil.delayReset(this, messageBean,60);
				// Any other count means the tap is throttled: no loading dialog and no SMS, though
				// the toast above has already appeared.
				if (messageBean.count==1) {
					AppControl.LoadDialogShow(this, "短信正在发送中..");
					// Type "2" is passed for both the old-number and the new-number codes.
					SMSEmailHelper.NewSendSMS(this, phone, "2", new DResponseCallBack<String>() {
						@Override
						public void Success(String Result) {
		
							AppControl.LoadDialogDimiss();
							// A Result of "0" leaves the button enabled with no countdown; any
							// other value posts message 10, which restarts the 60-second label and
							// tick.
							if (!Result.equals("0")) {
		
								Message msg = new Message();
		
								msg.what = 10;
		
								mhandler.sendMessage(msg);
		
								btn_send_one.setEnabled(false);
		
							}
		
						}
						@Override
						public void Fail(String ErrMsg) {

							AppControl.LoadDialogDimiss();
							Toast.makeText(ChangePhoneActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
						}

					});
					
				}

			} else {

				Toast.makeText(this, "手机号格式有误", Toast.LENGTH_LONG).show();

			}
		}

	}

	// 获取新手机的验证码
	private void getNewCode() {
		if (!Utils.isNetworkAvailable(this)) {

			Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();

		} else {
			// The new number is read from the field twice, here and again for the request, and
			// both reads trim it.
			if (!Utils.matchMobilePhone(input_phone.getText().toString().trim())) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "获取验证码", Toast.LENGTH_LONG).show();
				TimerDelayClickUtil.delayReset(this, messageBean,60);
				if (messageBean.count==1) {
					AppControl.LoadDialogShow(this, "短信正在发送中..");
					
					SMSEmailHelper.NewSendSMS(this, input_phone.getText().toString().trim(), "2", new DResponseCallBack<String>() {

						@Override
						public void Success(String Result) {

							AppControl.LoadDialogDimiss();
							// Message 20 starts the second button's countdown, and
							// setEnabled(false) blocks presses until case 21 reaches zero.
							if (!Result.equals("0")) {

								Message msg = new Message();
								msg.what = 20;
								mhandler.sendMessage(msg);

								btn_send_two.setEnabled(false);
							}

						}
						@Override
						public void Fail(String ErrMsg) {

							AppControl.LoadDialogDimiss();
							Toast.makeText(ChangePhoneActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
						}

					});
				}

			}
		}

	}

}
