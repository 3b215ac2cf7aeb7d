/*
 * Sends an account-binding email. The address is checked for emptiness and format, and the network
 * must be available. SMSEmailHelper.sendMail is then called with the current user name and app
 * user id from the static WELDENOInstace entities. On success the address is passed on to
 * EmailWebviewActivity.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.view.common.MyResources;

/**
 * 
 * 绑定邮箱页面
 *
 */
public class AccountEmailActivity extends Activity implements View.OnClickListener {
	private EditText ch_email_edt;
	private String mSdk;
	private Button bt_email;
	private ImageView iv_exit;
	private TextView ch_my_title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = this.getResources().getIdentifier("ixdevel_account_email", "layout", this.getPackageName());
		setContentView(id);
		ch_my_title_name = this.<TextView> findView("ch_my_title_name");
		ch_my_title_name.setText("绑定邮箱");
		bt_email = this.<Button> findView("bt_email");
		ch_email_edt = this.<EditText> findView("ch_email_edt");
		bt_email.setOnClickListener(this);
		isSdk();
	}

	/**
	 * Resolves a view by resource name; the cast is unchecked, so the caller's declared type must
	 * match the layout.
	 */
	public <T extends View> T findView(String string) {
		int resId = MyResources.getIdByName(this, "id", string);
		return (T) this.findViewById(resId);
	}

	public void onClick(View v) {
		// 发送绑定邮件
		if (bt_email == v) {
			final String email = ch_email_edt.getText().toString();
			// An empty field falls to the "请输入邮箱密码" message in the else branch.
			if (!(email == null || email.equals(""))) {
				if (!Utils.matchEmail(email)) {
					Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_LONG).show();

				} else if (!Utils.isNetworkAvailable(this)) {
					Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
				} else {
					// WELDENOInstace.uEntity and sEntity must already be filled in, or building
					// these arguments throws.
					SMSEmailHelper.sendMail(this, email, WELDENOInstace.uEntity.UserName, "2",
							WELDENOInstace.sEntity.AppUserID+"", new DResponseCallBack<String>() {
								public void Success(String Result) {
									Toast.makeText(AccountEmailActivity.this, "邮件发送成功,请立即到邮箱验证", Toast.LENGTH_LONG)
											.show();
									bt_email.setClickable(true);
									String[] arrayEmail = email.split("\\@");
									Intent intent = new Intent(AccountEmailActivity.this, EmailWebviewActivity.class);
									// The full address is passed under the "email" key.
									intent.putExtra("email", email);
									startActivity(intent);
								}

								public void Fail(String ErrMsg) {
									Toast.makeText(AccountEmailActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
								}
							});
				}
			} else {
				Toast.makeText(this, "请输入邮箱密码", Toast.LENGTH_LONG).show();
			}

		}
	}

	public void retrun_onclic(View v) {
		finish();
	}

	/**
	 * 判断从哪里来的
	 */
	private void isSdk() {
		Intent intent = getIntent();
		if (intent == null || intent.equals("")) {
			return;
		}
		if (intent.getStringExtra("sdk") != null) {
			mSdk = intent.getStringExtra("sdk");

		}
	}

}
