/*
 * Shows a modal dialog where a signed-in user enters a mobile number, requests an SMS verification
 * code and binds the number to the account. showDialog configures the window and inserts the view
 * tree built by initView1, and onClick routes taps by view ID to sendCode, AccoutPhone, the terms
 * dialog or the skip path. After a successful send, a Timer ticks once a second into handler,
 * which rewrites the resend button and hint text; dismiss cancels that Timer and closes the
 * dialog. showDialog must run before any click or dismiss, because those use dialog and the views
 * it creates.
 */
package com.weldeno.view.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.control.UserRegLoginControl;
import com.weldeno.biz.http.SDKHttpBiz;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.AssetsAccessUtil;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.core.ValidateUtilImpl;
import com.weldeno.core.ViewEffectUtil;
import com.weldeno.view.common.FloatingPanel;
import com.weldeno.view.common.TimerDelayClickUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机
 */
public class AccountSafeWayBindPhone extends BaseLogin implements View.OnClickListener {

	private Activity activity;
	private EditText phoneEdit, codeEdit;
	private Button reSendBtn;
	private String SMSCode="";
	private TextView hintText;
	/**
	 * Holds the last code typed into the code field; being public and static, it is shared by
	 * every instance and stays set after the dialog closes.
	 */
	public static String CodeNum;
	private AlertDialog dialog;
	private long UserID;
	private DBUtilImpl dbUtil;
	private LinearLayout ll;
	private String phone;
	/**
	 * Static, so the 60-second resend delay applied through TimerDelayClickUtil is shared by every
	 * instance of this dialog.
	 */
	static TimerDelayClickUtil.ClickBean messageBean = new TimerDelayClickUtil.ClickBean();
	private RelativeLayout rowThree_RelativeLayout;

	/**
	 * Keeps the activity for building views, toasts and message boxes; userid later decides in
	 * initView1 whether the title strip keeps its click listener.
	 */
	public AccountSafeWayBindPhone(Activity activity, long userid) {
		super(activity);
		this.activity = activity;
		this.UserID=userid;
		dbUtil = new DBUtilImpl(activity);
	}
	//显示dialog
	public void showDialog() {
		RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(BaseLogin.MATCH_PARENT, BaseLogin.MATCH_PARENT);
		// show() runs first so AlertDialog installs its own content before window.setContentView
		// below replaces it; in the other order the default layout would overwrite the custom one.
		dialog = new AlertDialog.Builder(activity)
				.create();
		dialog.show();
		dialog.setCancelable(false);
		// These flags are left on an AlertDialog whose initial content has no editable child and
		// keep the soft keyboard from opening; clearing them lets phoneEdit and codeEdit receive
		// typed input.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Sets the background to 30% darkness; the amount only takes effect together with
		// FLAG_DIM_BEHIND, added next.
		lp.dimAmount = 0.3f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Window window = dialog.getWindow();
		window.setContentView(initView1(), MainParams);
		window.setLayout(BaseLogin.MATCH_PARENT, BaseLogin.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	//dismiss dialog
	public void dismiss() {
		// Stopping the Timer keeps handler from receiving countdown ticks after the dialog is
		// gone; dialog must already exist, so showDialog has to have run first.
		if(timer!=null){
			timer.cancel();
		}
		dialog.dismiss();
	}
	
	//显示布局
	@SuppressLint("NewApi")
	public RelativeLayout initView1() {
	
		// 绑定手机登录界面布局
		RelativeLayout outsideRelativeLayout = new RelativeLayout(activity);
		outsideRelativeLayout.setId(600);
		outsideRelativeLayout.setBackgroundColor(Color.WHITE);
		// A white background at alpha 0 makes the outer layer fully transparent, so only the
		// dimmed activity shows around the card.
		outsideRelativeLayout.getBackground().setAlpha(0);

		RelativeLayout insideRelativeLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams insideParams = getRLayoutParams(dip2px(600), BaseLogin.WRAP_CONTENT);
		// Portrait gets 25dp on every side; landscape gets 130dp side margins and none top or
		// bottom, which narrows the card on wide screens.
		if (activity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
			insideParams.setMargins(dip2px(25), dip2px(25), dip2px(25), dip2px(25));
		}else{
			insideParams.setMargins(dip2px(130), 0, dip2px(130), 0);
		}
		insideParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		LinearLayout bodyLinearLayout = new LinearLayout(activity);
		bodyLinearLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLinearLayout.setBackground(ViewEffectUtil.addBtnBackgroundRound("#f4f4f4", true, 8));

		TextView phoneBindText = new TextView(activity);
		phoneBindText.setText("手机号绑定");
		phoneBindText.setTextColor(Color.WHITE);
		phoneBindText.setTextSize(15);
		phoneBindText.setGravity(Gravity.CENTER);
		Drawable phone_logo = AssetsAccessUtil.singletion(activity)
				.accessImage("shouji-hui.png");
		phone_logo.setBounds(1, 1, dip2px(15), dip2px(20));// 必须设置图片大小，否则不显示
		phoneBindText.setCompoundDrawables(phone_logo, null, null, null);
		phoneBindText.setCompoundDrawablePadding(20);

		LinearLayout phoneBindLinearLayout = new LinearLayout(activity);
		phoneBindLinearLayout.setId(601);
		phoneBindLinearLayout.setGravity(Gravity.CENTER);
		phoneBindLinearLayout.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundTopRound("#44b649", true,8));
		ViewEffectUtil.addBtnGradient(phoneBindLinearLayout);
		phoneBindLinearLayout.setOnClickListener(this);

		// A positive UserID removes the listener just set, so the title strip takes taps only when
		// UserID is zero or negative.
		if(UserID>0){
			phoneBindLinearLayout.setOnClickListener(null);
			
		}

		phoneBindLinearLayout.addView(phoneBindText, getLLayoutParams(BaseLogin.WRAP_CONTENT,
				BaseLogin.MATCH_PARENT));
		LinearLayout.LayoutParams phoneBindParams = getLLayoutParams(BaseLogin.MATCH_PARENT,
				BaseLogin.MATCH_PARENT);

		LinearLayout rowOne_LinearLayout = new LinearLayout(activity);
		rowOne_LinearLayout.addView(phoneBindLinearLayout,
				phoneBindParams);
		LinearLayout.LayoutParams rowOneParams = getLLayoutParams(BaseLogin.MATCH_PARENT, dip2px(45));

		ImageView accountTipImage = new ImageView(activity);
		accountTipImage.setId(604);
		accountTipImage.setBackground(AssetsAccessUtil.singletion(activity)
				.accessImage("reg_account.png"));
		RelativeLayout.LayoutParams accountTipImageParams = getRLayoutParams(dip2px(20),
				dip2px(25));
		accountTipImageParams.leftMargin = dip2px(10);
		accountTipImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		accountTipImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams accountTipParams = getRLayoutParams(BaseLogin.WRAP_CONTENT,
				BaseLogin.WRAP_CONTENT);
		accountTipParams.leftMargin = dip2px(10);
		accountTipParams.addRule(RelativeLayout.CENTER_VERTICAL);

		TextView lineText = new TextView(activity);// 线条
		lineText.setId(605);
		lineText.setBackgroundColor(Color.parseColor("#dcdcdc"));
		RelativeLayout.LayoutParams lineParams = getRLayoutParams(dip2px(1), dip2px(22));
		lineParams.leftMargin = dip2px(15);
		lineParams.addRule(RelativeLayout.RIGHT_OF, accountTipImage.getId());
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL);

		phoneEdit = new EditText(activity);
		phoneEdit.setTextColor(Color.parseColor("#000000"));
		phoneEdit.setTextSize(15);
		// Accepts up to 30 characters; the format itself is checked by matchMobilePhone in
		// sendCode and AccoutPhone.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		phoneEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		phoneEdit.setSingleLine(true);
		phoneEdit.setBackgroundDrawable(null);
		phoneEdit.setPadding(dip2px(15), dip2px(1), 0, 0);
		// Together with SOFT_INPUT_STATE_VISIBLE in showDialog, the keyboard opens on the phone
		// field.
		phoneEdit.requestFocus();// 获取焦点
		RelativeLayout.LayoutParams phoneEditParams = getRLayoutParams(BaseLogin.MATCH_PARENT,
				WRAP_CONTENT);
		phoneEditParams.addRule(RelativeLayout.RIGHT_OF, lineText.getId());
		phoneEditParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// During the countdown, handler rewrites this button's text and enabled state every
		// second.
		reSendBtn = new Button(activity);
		reSendBtn.setBackground(ViewEffectUtil.addInputBorder3());
		reSendBtn.setId(606);
		reSendBtn.setOnClickListener(this);
		reSendBtn.setTextSize(12);
		reSendBtn.setTextColor(Color.parseColor("#1E90FF"));
		reSendBtn.setText("发送验证码");
		reSendBtn.setPadding(dip2px(5), 0, dip2px(5), 0);
		RelativeLayout.LayoutParams reSendBtnParams = getRLayoutParams(BaseLogin.WRAP_CONTENT,
				dip2px(30));
		reSendBtnParams.rightMargin = dip2px(10);
		reSendBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		reSendBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		reSendBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout rowTwo_RelativeLayout = new RelativeLayout(activity);
		rowTwo_RelativeLayout.setBackgroundDrawable(ViewEffectUtil.addInputBorder());
		rowTwo_RelativeLayout.addView(accountTipImage, accountTipImageParams);
		rowTwo_RelativeLayout.addView(lineText, lineParams);
		rowTwo_RelativeLayout.addView(phoneEdit, phoneEditParams);
		rowTwo_RelativeLayout.addView(reSendBtn, reSendBtnParams);

		LinearLayout.LayoutParams rowTwoParams = getLLayoutParams(BaseLogin.MATCH_PARENT, dip2px(45));
		rowTwoParams.topMargin = dip2px(15);

		ImageView codeTipImage = new ImageView(activity);
		codeTipImage.setId(607);
		codeTipImage.setBackgroundDrawable(AssetsAccessUtil.singletion(activity).accessImage("reg_psd.png"));
		RelativeLayout.LayoutParams codeTipImageParams = getRLayoutParams(dip2px(20),
				dip2px(20));
		codeTipImageParams.leftMargin = dip2px(10);
		codeTipImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		codeTipImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		TextView lineText2 = new TextView(activity);// 线条
		lineText2.setId(605);
		lineText2.setBackgroundColor(Color.parseColor("#dcdcdc"));
		RelativeLayout.LayoutParams lineParams2 = getRLayoutParams(dip2px(1), dip2px(22));
		lineParams2.leftMargin = dip2px(15);
		lineParams2.addRule(RelativeLayout.RIGHT_OF, codeTipImage.getId());
		lineParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		
		codeEdit = new EditText(activity);
		codeEdit.setTextColor(Color.parseColor("#000000"));
		codeEdit.setTextSize(15);
		codeEdit.setHint("请输入验证码");
		codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		codeEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		codeEdit.setSingleLine(true);
		codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		codeEdit.setBackgroundDrawable(null);
		codeEdit.setPadding(dip2px(15), dip2px(1), 0, 0);
		RelativeLayout.LayoutParams codeEditParams = getRLayoutParams(BaseLogin.MATCH_PARENT,
				BaseLogin.WRAP_CONTENT);
		codeEditParams.addRule(RelativeLayout.RIGHT_OF, lineText2.getId());
		codeEditParams.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout rowThree_RelativeLayout = new RelativeLayout(activity);
		rowThree_RelativeLayout.setBackgroundDrawable(ViewEffectUtil.addInputBorder());
		rowThree_RelativeLayout.addView(codeTipImage, codeTipImageParams);
		rowThree_RelativeLayout.addView(lineText2, lineParams2);
		rowThree_RelativeLayout.addView(codeEdit, codeEditParams);
		LinearLayout.LayoutParams rowThreeParams = getLLayoutParams(BaseLogin.MATCH_PARENT,dip2px(45));
		rowThreeParams.bottomMargin = dip2px(8);

		// handler replaces this text during the countdown, and sendCode replaces it with the
		// server's failure reason.
		hintText = new TextView(activity);
		hintText.setId(608);
		hintText.setText("如若不喜欢系统分配账号，可以自行输入账号和密码。");
		hintText.setTextColor(Color.parseColor("#D1D1D1"));
		hintText.setTextSize(10);
		hintText.setGravity(Gravity.LEFT);
		hintText.setPadding(0, 0, 0, dip2px(8));
		RelativeLayout.LayoutParams hintTextParams = getRLayoutParams(
				BaseLogin.MATCH_PARENT, BaseLogin.WRAP_CONTENT);


		Button phoneLater = new Button(activity);
		phoneLater.setId(609);
		phoneLater.setPadding(0, dip2px(0.5f), 0, 0);
		phoneLater.setGravity(Gravity.CENTER);
		phoneLater.setText("以后再说");
		ViewEffectUtil.addBtnGradient(phoneLater, "#E6E6E6", "#B9B9B9");
		phoneLater.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#E6E6E6", true, 8));
		phoneLater.setTextColor(Color.WHITE);
		phoneLater.setTextSize(14);
		phoneLater.setOnClickListener(this);

		LinearLayout.LayoutParams phoneLaterParams = getLLayoutParams(BaseLogin.WRAP_CONTENT,
				dip2px(40), 1);
		phoneLaterParams.rightMargin = dip2px(20);

		Button bindBtn = new Button(activity);
		bindBtn.setId(610);
		bindBtn.setPadding(0, dip2px(0.5f), 0, 0);
		bindBtn.setGravity(Gravity.CENTER);
		bindBtn.setText("立即绑定");
		ViewEffectUtil.addBtnGradient(bindBtn, "#EE9A49", "#ff7200");
		bindBtn.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#ff7200", true, 8));
		bindBtn.setTextColor(Color.WHITE);
		bindBtn.setTextSize(14);
		bindBtn.setOnClickListener(this);
		LinearLayout.LayoutParams bindBtnParams = getLLayoutParams(BaseLogin.WRAP_CONTENT,
				dip2px(40), 1);

		LinearLayout rowFive_LinearLayout = new LinearLayout(activity);
		rowFive_LinearLayout.addView(phoneLater, phoneLaterParams);
		rowFive_LinearLayout.addView(bindBtn, bindBtnParams);
		LinearLayout.LayoutParams rowFiveParams = getLLayoutParams(BaseLogin.MATCH_PARENT,
				BaseLogin.WRAP_CONTENT);


		TextView agreeView = new TextView(activity);
		agreeView.setId(611);
		agreeView.setText("注册即同意《草花服务条款》");
		agreeView.setTextColor(Color.parseColor("#D1D1D1"));
		agreeView.setTextSize(12);
		agreeView.setGravity(Gravity.LEFT);
		agreeView.setOnClickListener(this);
		agreeView.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams agreeViewParams = getRLayoutParams(
				BaseLogin.WRAP_CONTENT, dip2px(35));
		agreeViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		RelativeLayout rowFour_RelativeLayout = new RelativeLayout(activity);
		rowFour_RelativeLayout.addView(agreeView, agreeViewParams);
		RelativeLayout.LayoutParams rowFourParams = getRLayoutParams(BaseLogin.MATCH_PARENT,
				BaseLogin.WRAP_CONTENT);

		LinearLayout llayoutLayout = new LinearLayout(activity);
		llayoutLayout.setOrientation(LinearLayout.VERTICAL);
		llayoutLayout.setGravity(Gravity.CENTER);
		llayoutLayout.setPadding(dip2px(10), 0, dip2px(10), 0);
		LinearLayout.LayoutParams lllLayoutParams = new LinearLayout.LayoutParams(BaseLogin.WRAP_CONTENT,
				BaseLogin.WRAP_CONTENT);
		// Rows stack in this order: phone, code, hint, buttons, then the terms link below the
		// buttons.
		llayoutLayout.addView(rowTwo_RelativeLayout, rowTwoParams);
		llayoutLayout.addView(rowThree_RelativeLayout, rowThreeParams);
		llayoutLayout.addView(hintText, hintTextParams);
		llayoutLayout.addView(rowFive_LinearLayout, rowFiveParams);
		llayoutLayout.addView(rowFour_RelativeLayout, rowFourParams);

		bodyLinearLayout.addView(rowOne_LinearLayout, rowOneParams);
		bodyLinearLayout.addView(llayoutLayout, lllLayoutParams);

		insideRelativeLayout.addView(bodyLinearLayout, getRLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		outsideRelativeLayout.addView(insideRelativeLayout, insideParams);

		return outsideRelativeLayout;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the numeric IDs assigned in initView1; a view with any other ID, such as
		// the title strip, falls through with no action.
		switch (v.getId()) {
		// 以后再说
		case 609:
			// Skip path: closes this dialog, then checks the account and brings up the floating
			// panel before running the same game notice that a successful bind triggers.
			dismiss();
			FloatingPanel floatingPanel=FloatingPanel.singleton();
			floatingPanel.CheckUserAccount();
			floatingPanel.createFloatView(WELDENOInstace.ContextForFloat);
			SDKControl.gameNotice();
			break;
		// 发送手机验证码
		case 606:
			sendCode();
			break;
		// 立即绑定
		case 610:
			AccoutPhone();
			break;
		case 611:
			// The terms dialog is opened on WELDENOInstace.Context, not on this dialog's activity.
			ServerProtocol serverProtocol = new ServerProtocol(WELDENOInstace.Context);
			serverProtocol.showDialog(WELDENOInstace.Context);
			break;
		}

	}

	/**
	 * 绑定手机号
	 */
	private void AccoutPhone(){
		 // Checks in order that the phone is present, that it matches the mobile pattern and that
		 // a code was typed, showing a toast for the first failure; only when all three pass does
		 // it send the update request. The typed code is stored in the static CodeNum first.
		 String phone=phoneEdit.getText().toString();
		 CodeNum=codeEdit.getText().toString();
		 if(ValidateUtilImpl.isEmpty(phone)){
			 Toast.makeText(activity, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
		 } else if(!ValidateUtilImpl.matchMobilePhone(phone)){
			 Toast.makeText(activity, "手机号码不正确!", Toast.LENGTH_SHORT).show();
		 } else if(ValidateUtilImpl.isEmpty(CodeNum)){
			 Toast.makeText(activity, "请填验证码!", Toast.LENGTH_SHORT).show();
		 } else{
			 UserHttpBiz.UserMobileUpdate(phone, new HttpDataCallBack(){
				@Override
				public void HttpSuccess(String _result) {
					// Only the exact body "1" counts as success: it runs the game notice, updates
					// the cached user's Mobile, shows a toast and closes the dialog. Any other
					// body is reported as a wrong code, and the dialog stays open.
					if(_result.equals("1")){
						SDKControl.gameNotice();
						WELDENOInstace.uEntity.Mobile=phone;
						Toast.makeText(activity, "恭喜您，绑定手机操作成功", Toast.LENGTH_SHORT).show();
						dismiss();
					}
					else{
						CommonControl.MsgBoxShow("绑定失败",
								"原因：验证码错误!",activity);
					}
				}

				@Override
				public void HttpFail(int ErrCode) {
					// Transport errors go to the shared error reporter, and the dialog stays open
					// for another try.
					CommonControl.ServerTranError(ErrCode, activity, false);
					
				}
			 });
		 }
	 }
	
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs this object
	 * and receives the Timer thread's ticks there, where views may be changed. msg.what carries
	 * the seconds left: a positive value disables reSendBtn and shows the count, and 0 re-enables
	 * it and cancels the Timer.
	 */
	private Handler handler=new Handler(){
		//处理接收到的消息
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				reSendBtn.setEnabled(true);
				reSendBtn.setText("重新获取");
				hintText.setText("绑定手机便于找回密码");
				timer.cancel();
			}else{
				reSendBtn.setEnabled(false);
				reSendBtn.setText("重新发送(" + msg.what + "s)");

				hintText.setText("绑定手机以便于找回密码");
			
			}
		}
	};

	private Timer timer;
	/**
	 * Seconds left in the countdown; sendCode sets it to 60 and the Timer thread decrements it.
	 */
	protected int seconds;

	
	/**
	 * Validates the number the same way AccoutPhone does, then arms the shared 60-second click
	 * delay and asks the server to text a code to it. The number is also kept in the phone field.
	 */
	private void sendCode() {
		  phone = phoneEdit.getText().toString();
		  if(ValidateUtilImpl.isEmpty(phone)){
		    Toast.makeText(activity, "请填写手机号码!", Toast.LENGTH_SHORT)
		      .show();
		  } else if (!ValidateUtilImpl.matchMobilePhone(phone)) {
		   Toast.makeText(activity, "请填写正确的手机号码!",
		     Toast.LENGTH_SHORT).show();
		  } else {
		   // 60s倒计时，可以点击判断
		   TimerDelayClickUtil.delayReset(activity, messageBean, 60);
		   SDKHttpBiz.SendSMS(phone, WELDENOInstace.uEntity.UserName, 2,
		     new HttpDataCallBack() {
		      String result, status;
		      @Override
		      public void HttpSuccess(String _result) {
		       // A response counts only if a '|' appears after the first character; any other
		       // response is ignored with no message. Splitting with limit -1 keeps empty fields,
		       // so "1|" gives ["1",""], and index 1 always exists once this check passes.
		       if (_result.indexOf('|') > 0) {
		        String[] ReturnInfo = _result.split("\\|", -1);
		        if (ReturnInfo[0].equals("1")) {
		         SMSCode = ReturnInfo[1];
		         codeEdit.requestFocus();
		         seconds=60;
		         // Cancelling any earlier Timer keeps a repeat send from running two countdowns
		         // that would both feed handler.
		         if(timer!=null){
		          timer.cancel();
		         }
		         timer=new Timer();
		         // The first tick runs at once: 60 becomes 59 and handler shows 59s. After 59 more
		         // ticks a 0 reaches handler, which re-enables the button and cancels this Timer.
		         timer.schedule(new TimerTask(){
					@Override
					public void run() {
						if(seconds>=0){
							seconds--;
							handler.sendEmptyMessage(seconds);
						}
						
					}		        
		         }, 0, 1000);	
		         } else {
		          // For any status other than "1", the second field is shown in red as the reason,
		          // and the phone field is cleared for re-entry.
		          Log.i("cm", "失败原因"+ReturnInfo[1]);
		          phoneEdit.requestFocus();
		          hintText.setText(ReturnInfo[1]);
		          hintText.setTextColor(Color.RED);
		          phoneEdit.setText("");
		         }
		        
		       }
		      }

		      @Override
				public void HttpFail(int ErrCode) {
					CommonControl.ServerTranError(ErrCode, activity, false);
					// Besides the error display, the global register/login callback, when set,
					// receives the failure code "9999".
					if (UserRegLoginControl.callBack != null) {
						UserRegLoginControl.callBack.Fail("9999");
					}
				}
		     });

		  }
		 } 
	   
}
