/*
 * Asks the user for an account name and an image captcha, then checks the account on the server
 * before opening the password recovery screen. The layout and views are looked up by resource
 * name. Tapping the captcha image draws a new code from the shared Code instance. Tapping next
 * checks the network, both fields and the captcha in that order, and only then calls
 * UserHttpBiz.ToCheckSalf, whose reply either opens FindPwdActivity or shows a toast.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.NetworkUtilss;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.view.common.Code;
import com.weldeno.view.common.MyResources;

/**
 * 用户主动页面(意外没有存储密码按提示主动输入信息)
 */
public class UserWriteActivity extends Activity implements View.OnClickListener {
	private TextView  next_tv;
	private EditText code,account;
	private ImageView showCode;
	/**
	 * Set each time next is tapped and kept in a field so the server callback can put it into the
	 * intent.
	 */
	private String accounts;//账号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyResources.getIdByName(UserWriteActivity.this, "layout", "ixdevel_find_layout"));
		initView();
	}

	private void initView() {	
		next_tv=findView("next_tv");
		code=findView("code_edt");
		account=findView("ch_account_edt");
		showCode =(ImageView) findView("iv_showCode");
		// A captcha is drawn at start, so a code exists before the first check.
		showCode.setImageBitmap(Code.getInstance().createBitmap());
		next_tv.setOnClickListener(this);
		showCode.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(String id) {
		int viewId = MyResources.getIdByName(UserWriteActivity.this, "id", id);
		return (T) UserWriteActivity.this.findViewById(viewId);
	}

	/**
	 * 点击响应退出页面，返回首页
	 * @param v
	 */
	public void retrun_onclic(View v) {
		// Closes this screen without any other action.
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v==showCode){
			showCode.setImageBitmap(Code.getInstance().createBitmap());
		} else if (v == next_tv) {
			// The check ignores case, so an entered "ab3d" matches a code of "AB3D".
			String realCode=Code.getInstance().getCode();
			accounts = account.getText().toString();
			String phoneCode = code.getText().toString();
			// The first failing check shows its toast and stops, so no request is sent.
			if(!NetworkUtilss.isNetworkAvailable(this)){
				Toast.makeText(UserWriteActivity.this, "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
			}else if (accounts.isEmpty()) {	
				Toast.makeText(getApplicationContext(), "请输入账号", Toast.LENGTH_SHORT).show();
			}else if(phoneCode.isEmpty()){
				Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else if(!phoneCode.equalsIgnoreCase(realCode)){
				Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
			}else {
				Log.i("Liter", "code"+realCode);
				UserHttpBiz.ToCheckSalf(this, accounts, new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						// A null result means the account does not exist; otherwise the account is
						// passed on as the "accounts" extra.
						if (Result == null) {
							Toast.makeText(getApplicationContext(), "用户不存在", Toast.LENGTH_SHORT).show();	
						} else {
							Intent intent = new Intent(UserWriteActivity.this,FindPwdActivity.class);
							intent.putExtra("accounts",accounts);
							startActivity(intent);	
						}
					}
					@Override
					public void Fail(String ErrMsg) {
						// "0" means the member record was not found; any other text is shown as it
						// is.
						if (ErrMsg.equals("0")) {
							Toast.makeText(UserWriteActivity.this, "会员信息不存在",Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(UserWriteActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
						}
					}
				});	
			}		
		}
	}
}
