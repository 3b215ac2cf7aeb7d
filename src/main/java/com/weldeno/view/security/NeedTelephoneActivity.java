/*
 * Lets a user with a bound phone number set a new password. onCreate reads the code, phone, user
 * name and id from the launching intent and masks the phone. It also runs a 60-second resend
 * countdown on mhandler. Tapping resend checks the number, restarts the countdown with message 0
 * and may request an SMS. Submit checks both password fields and the code, then UserHttpBiz
 * updates the password and the screen closes.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.control.AppControl;
import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.NetworkUtilss;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.core.ValidateUtilImpl;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.common.TimerDelayClickUtil;

/**
 * 填写验证手机及修改密码
 */
public class NeedTelephoneActivity extends Activity implements View.OnClickListener {
	// 文本框及textview
	private EditText et_yanzhengma, ed1, ed2;
	private TextView next_tv, tv_number, qq_tv;
	private String timecode, ismobile, userName, userid;
	private Button again_code_tv;
	/**
	 * Next value shown in the resend label; message 1 lowers it once a second and resets it to 60
	 * when it runs out.
	 */
	int countdown = 60;
	/**
	 * Package that isApkInstalled checks before the QQ contact link is opened.
	 */
	public String packageName = "com.tencent.mobileqq";
	// 多次点击发送验证码需要的参数
	static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();

	/**
	 * handler改变textView除了onClick只需要一种定时改变方法，当定时到规定的时间时，
	 * 发送消息，这个消息是现实60秒定时，60秒到了后发送时候可点击的消息，所以在即时点击
	 * 就可以发送出去。
	 */
	Handler mhandler = new Handler() {
		// Message 0 starts a resend round: it draws the full 60s label on the gray background and
		// hands over to message 1 a second later. Message 1 then re-posts itself every second
		// until countdown runs out.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0://验证码重发60秒
				again_code_tv.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（"
						+ 60 + "s）</font>"));
				again_code_tv.setBackgroundResource(MyResources.getIdByName(
						getApplicationContext(), "drawable",
						"btn_graypassword"));
				sendEmptyMessageDelayed(1, 1000);
				break;

			// The value is shown before it drops: from 60 the ticks show 60 down to 1, and once 1
			// is shown countdown becomes 0 and the button is enabled again at once.
			case 1://改变重新发送的整数
				again_code_tv.setText(Html.fromHtml("<font color=#D1D1D1>重新发送（"
						+ countdown + "s）</font>"));
				countdown--;
				if (countdown > 0) {
					sendEmptyMessageDelayed(1, 1000);
					again_code_tv.setBackgroundResource(MyResources
							.getIdByName(getApplicationContext(), "drawable",
									"btn_graypassword"));
				} else if (countdown == 0) {
					// At zero, the label goes back to a clickable blue 重新发送 and countdown is ready
					// for the next round. timecode is cleared, so the earlier code is no longer
					// kept.
					countdown = 60;
					again_code_tv.setEnabled(true);
					again_code_tv.setText(Html
							.fromHtml("<font color=#32BFF3>重新发送</font>"));
					again_code_tv.setBackgroundResource(MyResources
							.getIdByName(getApplicationContext(), "drawable",
									"btn_forgetpassword"));
					timecode = "";
				} else {
					// Same reset as the zero case, reached only when countdown was already below 1
					// before the decrement.
					countdown = 60;
					again_code_tv.setEnabled(true);
					again_code_tv.setText(Html
							.fromHtml("<font color=#32BFF3>重新发送</font>"));
					again_code_tv.setBackgroundResource(MyResources
							.getIdByName(getApplicationContext(), "drawable",
									"btn_forgetpassword"));
					timecode = "";
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and the views below are looked up by resource name at runtime through
		// MyResources, not through R constants.
		setContentView(MyResources.getIdByName(this, "layout",
				"ixdevel_input_number_layout"));// 修改密码界面
		TextView textView = findView("ch_my_title_name");
		textView.setText("找回密码");
		qq_tv = findView("qq_tv");// qq 联系
		ed1 = findView("ed1");
		ed2 = findView("ed2");

		// Any extra may be absent. initView masks ismobile only when it is non-null and non-empty,
		// while getCode and FindPwdByPhone use it as given.
		Intent intent = getIntent();
		timecode = intent.getStringExtra("timecode");// 获得验证码
		ismobile = intent.getStringExtra("ismobile");// 获得绑定手机号
		userName = intent.getStringExtra("userName");// 获得用户名
		userid = intent.getStringExtra("userid");// 获得用户id

		// initView must run before initClickListener, because the listeners go on views that
		// initView looks up.
		initView();
		initClickListener();

	}

	/**
	 * 初始化操作
	 */
	public void initView() {
		et_yanzhengma = (EditText) findView("et_yanzhengma");
		next_tv = (TextView) findView("next_tv");// 提交
		tv_number = (TextView) findView("tv_number");
		// Expects at least seven characters: an 11-digit number such as 13812345678 is shown as
		// 138****5678.
		if (ismobile != null && !ismobile.equals("")) {
			tv_number.setText(ismobile.substring(0, 3) + "****"
					+ ismobile.substring(7));
		}

		again_code_tv = (Button) findView("again_code_tv");// 验证码数字（60）
		again_code_tv.setText(Html
				.fromHtml("<font color=grey>重发</font>（<font color=#32BFF3>"
						+ "60s" + "</font>）"));
		// The button stays disabled until the zero branch of message 1 enables it.
		again_code_tv.setEnabled(false);// 设置不能点击的状态

		// sendEmptyMessageAtTime takes an absolute SystemClock.uptimeMillis time. Uptime 1000 ms
		// has already passed, so message 1 runs at once and the countdown starts from 60 when the
		// screen opens.
		mhandler.sendEmptyMessageAtTime(1, 1000);
	}

	/**
	 * 初始化点击事件，以及进一步拆分代码
	 */
	public void initClickListener() {
		again_code_tv.setOnClickListener(this);// 发送验证码
		et_yanzhengma.setOnClickListener(this);// 点击编辑验证码
		next_tv.setOnClickListener(this);// 提交
		qq_tv.setOnClickListener(this); // 联系客服

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v == again_code_tv) {// 点击发送验证码
			getCode();
			Toast.makeText(getApplicationContext(), "点击试试", Toast.LENGTH_SHORT)
					.show();
		}
		if (v == next_tv) {// 点击提交
			submit();//点击提交
		}
		// If QQ is installed, the chat URI is opened with ACTION_VIEW, which needs QQ to handle
		// that scheme; otherwise a toast says QQ is missing.
		if (v == qq_tv) {
			if (!isApkInstalled(getApplicationContext(), packageName)) {
				Toast.makeText(getApplicationContext(), "您还没安装QQ~", Toast.LENGTH_SHORT).show();
			} else {
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000000&version=1";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}

		}

	}

	/**
	 * 检测手机是否安装QQ
	 * @param context
	 * @param packageName
	 * @return 返回值：true 安装，没安装
	 */
	public static final boolean isApkInstalled(Context context, String packageName) {
		// getApplicationInfo throws NameNotFoundException for an absent package, so reaching the
		// next line means it is installed.
		boolean hasInstalled = false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					0);
			hasInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			hasInstalled = false;
		}
		return hasInstalled;
	}

	/**
	 * 请求验证码 并且开始倒计时
	 **/
	private void getCode() {
		// Only a number that passes matchMobilePhone restarts the countdown and may send an SMS.
		// Otherwise only a toast is shown and the button state is left as it is.
		if (ValidateUtilImpl.matchMobilePhone(ismobile.trim())) {// 验证，校验手机号是否合法
			// 进行网络请求，验证码发送到手机号
			again_code_tv.setEnabled(false);// 设置不能点击的状态
			// Message 0 redraws the 60s label and chains message 1, which counts down from
			// countdown, 60 after a finished round.
			Message msg = new Message();
			msg.what = 0;
			mhandler.sendMessage(msg);
			again_code_tv.setEnabled(false);// 设置不能点击的状态
			Toast.makeText(NeedTelephoneActivity.this, "获取验证码", Toast.LENGTH_LONG)
					.show();
			long delayTime = 60;
			// messageBean is static, so every instance of this activity shares it. The SMS request
			// goes out only when its count equals 1 after delayReset with a delay of 60.
			TimerDelayClickUtil.delayReset(this, messageBean, delayTime);
			if (messageBean.count == 1) {
				SMSEmailHelper.SendSMS(ismobile, "3",
						new DResponseCallBack<String>() {
							@Override
							public void Success(String Result) {
								// The returned code is kept in timecode until the countdown's zero
								// branch clears it.
								timecode = Result;
								Log.i("kkkk", "timecode received");
							}

							@Override
							public void Fail(String ErrMsg) {
								Toast.makeText(NeedTelephoneActivity.this,
										ErrMsg, Toast.LENGTH_LONG).show();
							}
						});
			}

		} else {
			Toast.makeText(NeedTelephoneActivity.this, "请输入验证码",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 实现返回到上一界面
	 * 
	 * @param v
	 */
	public void retrun_onclic(View v) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 点击提交
	 */
	private void submit() {
		// The fields are trimmed first, so leading or trailing spaces never become part of the new
		// password.
		String yanzhengmaString = et_yanzhengma.getText().toString().trim();
		String edString1 = ed1.getText().toString().trim();
		String edString2 = ed2.getText().toString().trim();

		// The checks run in this order: network, empty password, mismatch, password rule, empty
		// code. The first one that fails shows its toast and nothing is sent.
		if (!NetworkUtilss.isNetworkAvailable(this)) {
			Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！",
					Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		} else {
			if (ValidateUtilImpl.isEmpty(edString1)) {// 密码不能为空
				Toast.makeText(NeedTelephoneActivity.this, "密码提示：密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!edString1.equals(edString2)) {
				Toast.makeText(getApplicationContext(), "输入的密码不一致",
						Toast.LENGTH_SHORT).show();
			} else if (!ValidateUtilImpl.matchPWD(edString2)
					|| !ValidateUtilImpl.matchPWD(edString1)) {
				Toast.makeText(
						NeedTelephoneActivity.this,
						"密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。",
						Toast.LENGTH_SHORT).show();

			} else if (ValidateUtilImpl.isEmpty(yanzhengmaString)) {// 验证码为空
				Toast.makeText(NeedTelephoneActivity.this, "请输入验证码",
						Toast.LENGTH_SHORT).show();

			} else {
				// Only edString1 is passed, since by here it equals edString2.
				FindPwdByPhone(edString1, yanzhengmaString);

			}
		}
	}

	/**
	 * 短信验证后修改密码
	 */

	private void FindPwdByPhone(String psd, String yzmString) {
		// Sends the user name, an empty string, the new password, the bound phone and the typed
		// code. Success shows a toast and closes the screen. Failure dismisses the loading dialog
		// and shows the server's message.
		UserHttpBiz.UserUpdatePwdByPhone(this, userName, "", psd, ismobile,
				yzmString, new DResponseCallBack<String>() {

					@Override
					public void Success(String Result) {
						Toast.makeText(
								NeedTelephoneActivity.this.getApplicationContext(),
								"修改密码成功", Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void Fail(String ErrMsg) {
						AppControl.LoadDialogDimiss();
						Toast.makeText(NeedTelephoneActivity.this, ErrMsg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 根据Id获取对应的控件
	 * 
	 * @param id
	 * @return
	 */
	public <T extends View> T findView(String id) {
		// The cast is unchecked, so a view of another type fails only where the caller assigns it.
		int resId = MyResources.getIdByName(this, "id", id);
		return (T) findViewById(resId);
	}
}
