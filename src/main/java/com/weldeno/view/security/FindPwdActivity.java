/*
 * Offers password recovery by phone, email or security question for the account passed in the
 * "accounts" extra. onCreate binds views, then initHttp asks the server which methods are bound
 * and parses a reply separated by '|'. The reply fills pUserId, mobile and email and decides
 * whether the matching rows or the contact panel are shown. In onClick, the phone and email rows
 * request a code, throttled through static ClickBean state and a flag that marks a pending
 * request, and then open the matching verification screen. The question row opens its screen
 * directly, and two contact views launch a chat link when the package in packageName is installed.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.NetworkUtilss;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.common.TimerDelayClickUtil;

public class FindPwdActivity extends Activity implements View.OnClickListener {


	private TextView m_tv_qq;
	private TextView my_title_name;
	private TextView m_tv_number;
	private RelativeLayout ch_hava_work_ll;
	private RelativeLayout ch_no_work_rl;
	private LinearLayout ch_content;
	private String pUserId;
	Context context;

	private TextView qq;
	private TextView ixdevel_qq;
	

	RelativeLayout phone;
	RelativeLayout maill;
	RelativeLayout security;
	private String userName;
	private String mobile;
	private String email;
	private String question;
	private String type = "1";
	/**
	 * This package is checked by isApkInstalled before either contact view launches the chat link.
	 */
	public String packageName = "com.tencent.mobileqq";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyResources.getIdByName(this, "layout","ixdevel_forget_choice_layout"));
		// initView must run first, because initHttp's callback uses the views and the userName it
		// sets.
		initView();
		initHttp();
	}

	public void initView() {
		phone = (RelativeLayout) findView("ch_phone_ll");
		maill = (RelativeLayout) findView("ch_maill_ll");
		security = (RelativeLayout) findView("ch_security_ll");
		my_title_name = (TextView) findView("ch_my_title_name");
		m_tv_number = (TextView) findView("tv_number");
		my_title_name.setText("找回密码");

		ch_no_work_rl = (RelativeLayout) findView("ch_no_work_rl");
		ch_hava_work_ll = (RelativeLayout) findView("relativeLayout1");
		ch_content = (LinearLayout) findView("ch_content_ll");

		qq = (TextView) findView("ixdevel_tv_qq");
		qq.setOnClickListener(this);
		ixdevel_qq = (TextView) findView("ixdevel_qq");
		ixdevel_qq.setOnClickListener(this);
		
		// Read before initHttp passes it to CheckSafe; it is null if the extra is missing.
		userName = getIntent().getStringExtra("accounts");

		phone.setOnClickListener(this);
		maill.setOnClickListener(this);
		security.setOnClickListener(this);
	}

	private String isMail;
	private String isSecurity;
	private String ismobile;
	public String timecode;
	/**
	 * Static, so the throttle state outlives a single instance of this activity within the
	 * process; phone and email each keep their own bean.
	 */
	static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
	static TimerDelayClickUtil.ClickBean eamilBean = new TimerDelayClickUtil.ClickBean();
	
	
	public void initHttp() {
		// Without a network only a toast is shown, and the rows keep the visibility the layout
		// gives them.
		if (!NetworkUtilss.isNetworkAvailable(FindPwdActivity.this)) {
			Toast.makeText(FindPwdActivity.this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
		} else {
			UserHttpBiz.CheckSafe(userName, new HttpDataCallBack() {

				@Override
				public void HttpSuccess(String result) {
					// Fields used: 1 user id, 2 mobile flag, 3 mobile, 4 email flag, 5 email, 6
					// question flag, so the reply needs at least seven fields. For
					// 'x|42|1|m|0|e|0', pUserId is '42', mobile becomes 'm' and only the phone row
					// is shown.
					String[] returnInfo = result.split("\\|");
					pUserId = returnInfo[1];
			
					ismobile = returnInfo[2];
					isMail = returnInfo[4];
					isSecurity = returnInfo[6];
					Log.i("zl","找回密码手机===》》》》》 "+ ismobile);
					// A flag counts only when it equals "1". With none set, the panel for no bound
					// method and the ixdevel_qq contact view are shown in place of the content and
					// qq.
					if (!ismobile.equals("1")&& !isMail.equals("1")&& !isSecurity.equals("1")) {
						ch_no_work_rl.setVisibility(View.VISIBLE);
						qq.setVisibility(View.GONE);
						ixdevel_qq.setVisibility(View.VISIBLE);
						
					}else {
						ch_hava_work_ll.setVisibility(View.VISIBLE);
						ch_content.setVisibility(View.VISIBLE);
						qq.setVisibility(View.VISIBLE);
						ch_no_work_rl.setVisibility(View.GONE);
						ixdevel_qq.setVisibility(View.GONE);
					}
					
					// mobile and email are read only when their flag is "1", so otherwise they
					// stay null, and only rows with a set flag are made visible.
					if (ismobile.equals("1")) {
						mobile = returnInfo[3];
						phone.setVisibility(View.VISIBLE);// 绑定了手机
					}
					if (isMail.equals("1")) {
						email = returnInfo[5];
						maill.setVisibility(View.VISIBLE);
					}
					if (isSecurity.equals("1")) {
						
						security.setVisibility(View.VISIBLE); 
					}
				}

				@Override
				public void HttpFail(int ErrCode) {
					Toast.makeText(getApplicationContext(), "是不是进了这里了？", Toast.LENGTH_LONG).show();

				}
			});

		}
	}

	boolean isSend;
	private boolean emailSending = false;
	private boolean phoneSending = false;
	
	@Override
	public void onClick(View v) {
		if(v == phone) {
			if (!NetworkUtilss.isNetworkAvailable(FindPwdActivity.this)) {
				Toast.makeText(FindPwdActivity.this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
				return;
			}
			// delayReset updates messageBean.count using a 60-second window; a request goes out
			// only when count is 1 after this call.
			TimerDelayClickUtil.delayReset(this, messageBean, 60);

			Log.i("ismobile", "ismobile=====手机号码" + ismobile);
			if (messageBean.count == 1) {
				// phoneSending blocks a second request while one is pending, and both callbacks
				// clear it.
				if (phoneSending) {
					return;
				}
				phoneSending = true;
				// The SMS result is passed on as timecode to NeedTelephoneActivity, together with
				// the number, the account and the user id from initHttp.
				SMSEmailHelper.NewSendSMS(this, mobile, userName, "3",  new DResponseCallBack<String>() {

					@Override
					public void Success(String Result) {
						phoneSending = false;
						timecode = Result;
						Log.i("zl","timecode:"+timecode);
						Intent intent = new Intent(FindPwdActivity.this,NeedTelephoneActivity.class);
						intent.putExtra("timecode", timecode);
						intent.putExtra("ismobile", mobile);
						intent.putExtra("userName", userName);
						intent.putExtra("userid", pUserId);
						startActivity(intent);
					}

					@Override
					public void Fail(String ErrMsg) {
						phoneSending = false;
						Toast.makeText(FindPwdActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
					}

				});
			}
		}
			
		// The email row follows the same steps as the phone row, using eamilBean, a 180-second
		// window and emailSending.
		if (v == maill)

		{
			if (!NetworkUtilss.isNetworkAvailable(FindPwdActivity.this)) {
				Toast.makeText(FindPwdActivity.this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
				return;
			}
			TimerDelayClickUtil.delayReset(this, eamilBean, 180);
			if (eamilBean.count == 1) {
				if (emailSending) {
					return;
				}
				emailSending = true;
				// pUserId from CheckSafe goes both to sendMail and, as PuserId, to
				// NeedMailActivity.
				SMSEmailHelper.sendMail(this, email, userName, "4", pUserId,new DResponseCallBack<String>() {
									@Override
									public void Success(String Result) {
										emailSending = false;
										Log.i("zl","======email" + Result);
										maill.setClickable(true);
										Intent intent = new Intent(FindPwdActivity.this,NeedMailActivity.class);
										intent.putExtra("account", userName);
										intent.putExtra("email", email);
										intent.putExtra("flag", "4");
										intent.putExtra("PuserId",pUserId);
										startActivity(intent);
									}

									@Override
									public void Fail(String ErrMsg) {
										emailSending = false;
										Toast.makeText(FindPwdActivity.this,ErrMsg, Toast.LENGTH_SHORT).show();
										Log.i("test", "ErrMsg:" + ErrMsg);
									}

								});
			}
		}
		// The question path has no network check or throttle here; NeedAnswerQuestionsActivity
		// receives only the account.
		if (v == security) {
			Intent intent = new Intent(FindPwdActivity.this,NeedAnswerQuestionsActivity.class);
			intent.putExtra("account", userName);
			startActivity(intent);

		}
		
		// qq and ixdevel_qq open the same chat URI; which of them is visible depends on whether
		// any recovery method is bound.
		if (v == qq) { 
			if (!isApkInstalled(this, packageName)) { 
	              Toast.makeText(this, "您还没安装QQ~", Toast.LENGTH_SHORT).show(); 
	        }else { 
	             String url="mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"; 
	             startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url))); 

			}
		}
		if (v == ixdevel_qq) {
			if (!isApkInstalled(this, packageName)) { 
	            Toast.makeText(this, "您还没安装QQ呢~", Toast.LENGTH_SHORT).show(); 
	        }else { 
	        	String url="mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"; 
	            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url))); 
	        }
		}

	}
	
    /**
     * Returns true when the package is installed; one removed with its data kept does not count.
     */
    public static final boolean isApkInstalled(Context context, String packageName) { 
        boolean installed = false; 
        try { 
             // getApplicationInfo throws NameNotFoundException for a package it does not find, and
             // the catch turns that into false.
             context.getPackageManager().getApplicationInfo(packageName, 0); 
             installed = true; 
        } catch (PackageManager.NameNotFoundException e) { 
             installed = false; 
        } 
        return installed; 
}

	/**
	 * Has the public (View) signature that an android:onClick attribute needs; it closes the
	 * screen.
	 */
	public void retrun_onclic(View v) {
		finish();
	}

	/**
	 * Looks up the view by id name, as in the other activity; the cast is unchecked, so a wrong
	 * target type fails at the caller's assignment.
	 */
	public <T extends View> T findView(String id) {
		int viewID = MyResources.getIdByName(this, "id", id);
		return (T) findViewById(viewID);
	}
}
