/*
 * Shows which recovery channels the current user has bound (phone, email, security question) and
 * opens the screen that binds or changes each one. Each onResume calls initHttp, which requests a
 * '|'-separated status string, caches the contact details in the "config" preferences, and marks
 * each bound row. onClick relies on the isMobile, isEmail and isQuestion flags set by that
 * response to pick between bind and change screens, and it forwards the "sdk" extra. Two static
 * ClickBeans throttle the phone and email rows. tv_qq opens a chat link in an external app only if
 * the package in packageName is installed.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.common.TimerDelayClickUtil;

public class AccountSafeByThreeWayActivity extends Activity implements View.OnClickListener {
	public static DResponseCallBack<String> callback;
	/**
	 * These are static so the throttle state lasts across instances; delayReset takes a bean and a
	 * duration, and the guarded action runs only while count is 1.
	 */
	static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
	static TimerDelayClickUtil.ClickBean emailBean = new TimerDelayClickUtil.ClickBean();
	private TextView ch_my_title_name;
	private ImageView iv_exit;
	private TextView tv_phone;  //手机号码
	private TextView tv_email; //邮箱
	private TextView tv_question; //密保问题
	private TextView tv_qq;  //QQ客服
	private TextView tv_QQ;
	private TextView tv_Weinxin;
	
	
	private RelativeLayout sh_phone_ll;
	private RelativeLayout sh_maill_ll;
	private RelativeLayout sh_security_ll;
	private ImageView iv_phone_flag;
	private ImageView iv_email_flag;
	private ImageView iv_question_flag;
	private SharedPreferences sf;
	private String timecode;
	private String isQQ="";
	private String isWeixin="";
	
	/**
	 * The flags start as "" so their equals calls in onClick work before the first response; until
	 * then every row takes the bind branch.
	 */
	protected String isMobile = "";
	protected String isEmail = "";
	protected String isQuestion = "";
	private String mobile;  //手机号
	private String email; //邮箱
	
	private String questionID;
	
	/**
	 * isApkInstalled checks this package before the chat link is opened.
	 */
	public String packageName="com.tencent.mobileqq";  //QQ 的包名
	
	private String mSdk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getResources().getIdentifier("activity_account_safe_by_three_way", "layout", getPackageName());
		setContentView(id);

		ch_my_title_name = (TextView) findView("ch_my_title_name");
		ch_my_title_name.setText("账号安全");
		iv_phone_flag = (ImageView) findView("iv_account_phone_flag");
		iv_email_flag=(ImageView) findView("iv_account_mail_flag");
		iv_question_flag=(ImageView) findView("iv_account_question_flag");
		//点击事件
		sh_phone_ll = (RelativeLayout) findView("sh_phone_ll");
		sh_maill_ll = (RelativeLayout) findView("sh_maill_ll");
		sh_security_ll = (RelativeLayout) findView("sh_security_ll");
		
		tv_phone = (TextView) findView("tv_phone");
		tv_email=(TextView) findView("tv_emial");
		tv_question=(TextView) findView("tv_question");
		tv_qq=(TextView) findView("qq");
		tv_QQ=(TextView) findView("tv_qq");
		tv_Weinxin=(TextView) findView("tv_weixin");
		//监听事件
		tv_qq.setOnClickListener(this);
		sh_maill_ll.setOnClickListener(this);
		sh_phone_ll.setOnClickListener(this);
		sh_security_ll.setOnClickListener(this);
		isSdk();
	}

	@Override
	public void onResume() {
		super.onResume();
		initHttp();
	}

	/**
	 * 查找控件
	 */
	public <T extends View> T findView(String id) {
		int viewId = MyResources.getIdByName(this, "id", id);
		return (T) findViewById(viewId);
	}
	
	private void isSdk() {
		Intent intent=getIntent();
		if(intent != null && !intent.equals("")){
			if(intent.getStringExtra("sdk")!= null ){
				mSdk=intent.getStringExtra("sdk");
			}
		}
	}

	/**
	 * 用户保密信息
	 */
	private void initHttp() {
		sf =getSharedPreferences("config",MODE_PRIVATE);
		// When offline, no request is made and the fields keep their earlier values.
		if (!Utils.isNetworkAvailable(this)) {
			Toast.makeText(this, "暂无网络，请检查您的网络后重新登录！",Toast.LENGTH_SHORT).show();
			return;
		}
		if(sf.getString("isThree", "")!= null ){
			if(sf.getString("isThree", "").equals("")){
				
			}
		}
		
		// This needs WELDENOInstace.uEntity to be set to the logged-in user before the screen
		// opens.
		UserHttpBiz.ToCheckSalf(AccountSafeByThreeWayActivity.this, WELDENOInstace.uEntity.UserName, new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				// Fields are read by fixed position: 2/3 are the mobile flag and number, 4/5 the
				// email flag and address, 6 the question flag, 7 and 8 the remaining flags, and 9
				// the optional question id. A reply with fewer than nine fields throws
				// ArrayIndexOutOfBoundsException.
				String[] returnInfo = Result.split("\\|");
				isMobile = returnInfo[2];
				isEmail = returnInfo[4];
				isQuestion = returnInfo[6];
				mobile = returnInfo[3];
				email = returnInfo[5];
				isQQ=returnInfo[7];
				isWeixin=returnInfo[8];
				// Email, Phone, UserName and qid are cached in the "config" preferences on every
				// successful load.
				SharedPreferences.Editor edit=sf.edit();
				edit.putString("Email", email);
				edit.putString("Phone", mobile);
				edit.putString("UserName", WELDENOInstace.uEntity.UserName);
				// qid is written only when a tenth field exists; otherwise the stored qid stays as
				// it was.
				if(returnInfo.length>9){
					questionID = returnInfo[9];
					edit.putString("qid", questionID);
				}
				edit.commit();
				int resId = MyResources.getIdByName(AccountSafeByThreeWayActivity.this, "drawable", "yes_account");
				//手机验证
				if(isMobile.equals("1")){
					sh_phone_ll.setVisibility(View.VISIBLE);
					iv_phone_flag.setBackgroundResource(resId);
					// An 11-character number is masked to its first three and last four
					// characters, e.g. "12345678901" becomes "123***8901"; any other length is
					// shown in full.
					if (mobile != null && mobile.length() == 11) {
						tv_phone.setText("当前绑定的手机号:" + mobile.substring(0, 3) + "***" + mobile.substring(7));
					}
					else {
						tv_phone.setText("当前绑定的手机号:" + mobile);
					}
				}
				//邮箱验证
				if(isEmail.equals("1")){
					sh_maill_ll.setVisibility(View.VISIBLE);
					iv_email_flag.setBackgroundResource(resId);
					tv_email.setText("当前绑定的邮箱:"+email.substring(0, 3)+"***"+email.substring(email.length()-4));
				}
				//密保验证
				if(isQuestion.equals("1")){
					sh_security_ll.setVisibility(View.VISIBLE);
					iv_question_flag.setBackgroundResource(resId);
				}
				if(sf.getString("isThree", "")!= null ){
					boolean isThree=sf.getString("isThree", "").equals("")?false:true;
					if(!isThree){
						
					}
				}
			}

			@Override
			public void Fail(String ErrMsg) {
				// The error code "0" gets a fixed member-not-found message; any other text is
				// shown as received.
				if(ErrMsg.equals("0")){
					Toast.makeText(AccountSafeByThreeWayActivity.this,"会员信息不存在",Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(AccountSafeByThreeWayActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (sh_phone_ll == v) {
			if (!Utils.isNetworkAvailable(this)) {
				Toast.makeText(this, 
						"暂无网络，请检查您的网络后重新登录！",Toast.LENGTH_SHORT).show();
				return;
			}
			// The phone row uses a 60-second window and the email row a 2-second one. Only the
			// change-phone branch checks count, so the bind branch opens on every tap.
			TimerDelayClickUtil.delayReset(AccountSafeByThreeWayActivity.this, messageBean, 60);
			// 判断是修改手机还是绑定手机
			if(isMobile.equals("1")){
				if (messageBean.count == 1) {
					// A code is sent to the bound number with type "3". A result other than "0" is
					// treated as the timecode that ChangePhoneActivity receives with the number.
					SMSEmailHelper.NewSendSMS(this, mobile, "3", new DResponseCallBack<String>() {
						@Override
						public void Success(String Result) {
							if (!Result.equals("0")) {
								timecode = Result;
								Intent intent = new Intent(AccountSafeByThreeWayActivity.this, ChangePhoneActivity.class);
								intent.putExtra("phone", mobile);
								intent.putExtra("timecode", timecode);
								startActivity(intent);
							}
						}
						@Override
						public void Fail(String ErrMsg) {
							Toast.makeText(AccountSafeByThreeWayActivity.this, ErrMsg,Toast.LENGTH_SHORT).show();
						}
					});
				}
			}else {
				Intent intent = new Intent(this, AccountByPhoneActivity.class);
				intent.putExtra("sdk", mSdk);
				this.startActivity(intent);
			}
		}else if (v == sh_maill_ll){
			if (!Utils.isNetworkAvailable(this)) {
				Toast.makeText(this, 
						"暂无网络，请检查您的网络后重新登录！",Toast.LENGTH_SHORT).show();
				return;
			}
			TimerDelayClickUtil.delayReset(AccountSafeByThreeWayActivity.this, emailBean, 2);
			if (emailBean.count == 1) {
				if (isEmail.equals("1")) {
					Intent intent = new Intent(this, ChangeEmailActivity.class);
					intent.putExtra("sdk", mSdk);
					this.startActivity(intent);
				}else{
					Intent intent = new Intent(this, AccountEmailActivity.class);
					intent.putExtra("sdk", mSdk);
					this.startActivity(intent);
				}
 
			}
		} else if (v == sh_security_ll){
			if (!Utils.isNetworkAvailable(this)) {
				Toast.makeText(this, 
						"暂无网络，请检查您的网络后重新登录！",Toast.LENGTH_SHORT).show();
				return;
			}
			// The question row has no click throttle, unlike the phone and email rows.
			if ("1".equals(isQuestion)) {
				Intent intent = new Intent(this, ChangeQuestionActivity.class);
				intent.putExtra("sdk", mSdk);
				intent.putExtra("isQuestion", isQuestion);
				this.startActivity(intent);				
			}else {
				Intent intent = new Intent(this, AccountQuestionAcitivity.class);
				intent.putExtra("sdk", mSdk);
				this.startActivity(intent);		
			}
		} else if (v==tv_qq){
			if (!isApkInstalled(getApplicationContext(),packageName)) {
				Toast.makeText(getApplicationContext(), "您还没安装QQ~", Toast.LENGTH_SHORT).show();
			}else {
				//一键连接QQ客服
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1";
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
			}
		}
	}
	//判断是否安装了指定包名的应用
	public static final boolean isApkInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

    /**
     * 返回键功能
     * @param v
     */
    public void retrun_onclic(View v) {
    	// mSdk is cleared before the screen closes.
    	mSdk="";
        finish();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either condition on its own closes this screen: a result code of 1, or a request code of
		// 2.
		if (resultCode == 1) {
			finish();
		}
		if (requestCode == 2) {
			finish();
		}

	}
}
