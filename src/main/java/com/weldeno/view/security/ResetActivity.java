/*
 * Lets a user set a new password after a security-question check. onCreate reads the user name,
 * id, phone, answer, question id (the "position" extra) and flag from the intent. The submit
 * button checks the two fields. When flag is "question", FindPwdBySecurity sends the data through
 * SMSEmailHelper and the screen closes.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.NetworkUtilss;
import com.weldeno.core.ValidateUtilImpl;
import com.weldeno.view.common.MyResources;

/**
 * 密码重置界面
 * 
 */
public class ResetActivity extends Activity implements View.OnClickListener {
	private EditText resetPsw;// 重置密码
	private EditText againreset;// 重复设置
	private TextView next_tv;// 提交
	private String userName, userid, phone, flag;// 用户名id及手机号
	/**
	 * Both are passed unchanged to FindPwdByQuestion; questionId holds the "position" extra.
	 */
	String answer, questionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyResources.getIdByName(this, "layout",
				"ixdevel_reset_layout"));// 修改密码界面
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userid = intent.getStringExtra("userid");
		phone = intent.getStringExtra("mobile");
		answer = intent.getStringExtra("answer");
		questionId = intent.getStringExtra("position");
		flag = intent.getStringExtra("flag");
		initView();

	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		resetPsw = (EditText) findView("reset_psw");
		againreset = (EditText) findView("adgain_reset_psw");
		next_tv = (TextView) findView("next_tv");
		next_tv.setOnClickListener(this);

	}

	/**
	 * 点击返回事件
	 * 
	 * @param v
	 */
	public void retrun_onclic(View v) {
		finish();
	}

	/*
	 * 提交结果到服务器进行校验
	 */
	private void submit() {
		// These fields are not trimmed, so spaces count toward the password and toward the match
		// check.
		String psd = resetPsw.getText().toString();
		String againpsd = againreset.getText().toString();

		if (!NetworkUtilss.isNetworkAvailable(this)) {

			Toast.makeText(
					this,
					"暂无网络，请检查您的网络后重新登录！",
					Toast.LENGTH_SHORT).show();
		} else if (ValidateUtilImpl.isEmpty(psd)) {// 密码不能为空
			Toast.makeText(this, "密码提示：密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!psd.equals(againpsd)) {
			Toast.makeText(getApplicationContext(), "输入的密码不一致",
					Toast.LENGTH_SHORT).show();
		} else if (!ValidateUtilImpl.matchPWD(psd)
				|| !ValidateUtilImpl.matchPWD(againpsd)) {
			Toast.makeText(this, "密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。",
					Toast.LENGTH_SHORT).show();
		} else {
			// The condition reduces to flag equals "question": "phone" or any other flag passes
			// the checks but sends nothing.
			if (!flag.equals("phone") && flag.equals("question")) {
				FindPwdBySecurity(psd);
			}

		}

	}

	private void FindPwdBySecurity(final String pwd) {
		SMSEmailHelper.FindPwdByQuestion(this, userName, questionId, answer,
				pwd, new DResponseCallBack<String>() {

					@Override
					public void Success(String Result) {
						SharedPreferences sf = getSharedPreferences("config",
								MODE_PRIVATE);
						// The "sdk" entry of the "config" preferences decides how the screen
						// closes. Exactly "sdk" returns result 1 with no toast. Empty shows a
						// toast and finishes. Any other non-empty value leaves the screen open.
						if (sf.getString("sdk", "") != null
								&& !sf.getString("sdk", "").equals("")) {
							if (sf.getString("sdk", "").equals("sdk")) {
								setResult(1);
								finish();
							}
						} else {
							Toast.makeText(ResetActivity.this, "修改密碼成功！！！",
									Toast.LENGTH_SHORT).show();
							finish();
						}

					}

					// Failure is ignored, so no message appears and the screen stays open.
					@Override
					public void Fail(String ErrMsg) {
					}

				});
	}

	/**
	 * 根据Id获取对应的控件
	 */
	public <T extends View> T findView(String id) {
		// The view is looked up by name, and the unchecked cast fails only where the caller
		// assigns it.
		int resId = MyResources.getIdByName(this, "id", id);
		return (T) findViewById(resId);
	}

	@Override
	public void onClick(View v) {
		if (v == next_tv) {
			submit();
		}

	}
}
