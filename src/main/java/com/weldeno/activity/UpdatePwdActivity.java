/*
 * Lets the signed-in user change their password. onCreate binds the three password fields, the
 * confirm button and the forgot-password link, and onClick routes taps to them. Confirming runs
 * UpdatePwd, which checks the network and then each field in turn, stopping at the first failure
 * with a toast. Only then does it call UserHttpBiz.UserUpdatePwd with the user name from
 * WELDENOInstace.uEntity. The forgot link opens UserWriteActivity when a given companion package
 * is installed, and otherwise shows a download prompt.
 */
package com.weldeno.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.NetworkUtilss;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.core.MySystemDialog;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.ValidateUtilImpl;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.security.UserWriteActivity;

public class UpdatePwdActivity extends Activity implements View.OnClickListener {
	private TextView forget_password;
	private EditText later_password;
	private EditText new_password;
	private EditText again_newpassword;
	private ImageView iv_exit;
	private Button bt_queren;
	private TextView tv_textView;
	private int idByName;
	/**
	 * Holds the "sdk" intent extra once isSdk has read it.
	 */
	private String mSdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyResources.getIdByName(this, "layout",
				"ixdevel_activity_update_pwd"));
		// 1.忘记密码
		forget_password = (TextView) findViewById(MyResources.getIdByName(this,
				"id", "forget_password"));
		forget_password.setOnClickListener(this);

		// 2初始化相关控件
		// 设置标题的
		tv_textView = (TextView) findViewById(MyResources.getIdByName(this,
				"id", "ch_my_title_name"));
		tv_textView.setText("修改密码");

		// 3.获取页面填写的资料
		later_password = (EditText) findViewById(MyResources.getIdByName(this,
				"id", "later__password"));
		new_password = (EditText) findViewById(MyResources.getIdByName(this,
				"id", "new_password"));
		again_newpassword = (EditText) findViewById(MyResources.getIdByName(
				this, "id", "again_newpassword"));

		bt_queren = (Button) findViewById(MyResources.getIdByName(this, "id",
				"bt_queren"));
		bt_queren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// 确认按钮注册监听 ----确定修改密码
		if (bt_queren == v) {
			UpdatePwd();
		}

		// 忘记密码页面的跳转
		if (v == forget_password) {
			// Branches on whether the companion package is installed. If it is not, the user gets
			// a dialog offering the download instead of the recovery screen.
			if (CommonUntilImpl.isInstalled(this, "com.ixdevel.games.apps")) {
				Intent intent = new Intent(this, UserWriteActivity.class);
				startActivity(intent);
			} else {
				new MySystemDialog(UpdatePwdActivity.this).showDialog(
						"如果您忘记了您的密码，您可以在星辰手游中心客户端找回密码", "是否马上下载？");
			}
		}
	}

	public void retrun_onclic(View v) {
		finish();
	}

	/**
	 * 读取传入的sdk参数
	 */

	private void isSdk() {
		// Both guards return early and leave mSdk unchanged when there is no "sdk" extra.
		Intent intent = getIntent();
		if (intent == null || intent.equals("")) {
			return;
		}
		if (intent == null || intent.equals("")
				|| intent.getStringExtra("sdk") == null) {
			return;
		}
		mSdk = intent.getStringExtra("sdk");
	}

	// 密码修改
	private void UpdatePwd() {
		SharedPreferences sf = getSharedPreferences("config",
				Context.MODE_PRIVATE);

		String nowPassword = later_password.getText().toString();
		String newPassword = new_password.getText().toString();
		String againPassword = again_newpassword.getText().toString();

		// The network is checked before any field, so an offline user sees only the network toast.
		if (!NetworkUtilss.isNetworkAvailable(this)) {
			Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 判断填入的当前密码是否对

		if (nowPassword == null || nowPassword.equals("")) {
			Toast.makeText(this, "当前密码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (nowPassword.equals(sf.getString("", ""))) {
			Toast.makeText(UpdatePwdActivity.this, "当前密码 填写不正确",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 判断新密码是否为空
		if (newPassword == null || newPassword.equals("")) {
			Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// 判断确认密码是否对
			if (againPassword == null || againPassword.equals("")) {
				Toast.makeText(this, "请再填写一次新密码！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 判断两次输入的密码是否一致
				if (!againPassword.equals(newPassword)) {
					Toast.makeText(this, "对不起，你输入的密码和上一次的不一致！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Both the current and the new password must pass ValidateUtilImpl.matchPWD; the
				// toast describes 6 to 20 characters.
				if (!(ValidateUtilImpl.matchPWD(nowPassword) && ValidateUtilImpl
						.matchPWD(newPassword))) {
					Toast.makeText(UpdatePwdActivity.this,"密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					// On success, a message box is shown and the screen closes. On failure, the
					// screen stays open with the server's error text so the user can retry.
					UserHttpBiz.UserUpdatePwd(UpdatePwdActivity.this,WELDENOInstace.uEntity.UserName, nowPassword,
							newPassword, "", new DResponseCallBack<String>() {
								@Override
								public void Success(String Result) {
									CommonControl.MsgBoxShow("成功","恭喜您，修改密码成功",UpdatePwdActivity.this);
									finish();
								}

								@Override
								public void Fail(String ErrMsg) {
									CommonControl.MsgBoxShow("失败", ErrMsg,UpdatePwdActivity.this);
								}
							});
				}
			}
		}
	}
}
