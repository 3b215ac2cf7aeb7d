/*
 * Shows a non-cancelable dialog that greets the saved user and, unless they tap the switch-account
 * bar first, logs them in automatically about three seconds after construction. The constructor
 * starts a Timer whose background task posts a falling counter to a Handler. The message carrying
 * 0 cancels the timer and runs UserQuickLogin on the Handler's thread. The switch bar and the
 * countdown share userClickBtn and alreadyQuickLogin under a lock on the class, so whichever acts
 * first stops the other. UserQuickLogin sends the stored name and password and branches on the
 * status field of a pipe-separated reply; showDialog must run before dismiss, because only
 * showDialog creates the dialog.
 */
package com.weldeno.view.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.control.UserRegLoginControl;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.AssetsAccessUtil;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.ViewEffectUtil;
import com.weldeno.view.common.FloatingPanel;
import com.weldeno.view.common.ProgressBarItem;

import java.util.Timer;
import java.util.TimerTask;

public class FastLogin {

	private AlertDialog dialog;
	private Activity activity;
	private String UserName;
	private String PassWord;
	private int seconds;
	private Timer timer;
	/**
	 * True once the user has left for the login page, either from the switch bar or from the
	 * failure message. A later successful reply is then bound but fires no success callback.
	 */
	private Boolean isSwitch = false;
	/**
	 * Set by the switch bar; the countdown checks it under the class lock before it starts the
	 * login.
	 */
	private boolean userClickBtn = false;
	/**
	 * Set when the countdown starts the login; the switch bar checks it under the same lock and
	 * does nothing once it is true.
	 */
	private boolean alreadyQuickLogin = false;
	
	/**
	 * Created while the object is built, so messages arrive on the constructing thread's Looper;
	 * the Timer thread only enqueues them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only the tick carrying 0 acts; the ticks carrying 3, 2 and 1 are ignored.
			if (msg.what == 0) {
				// Stops further ticks; otherwise the task would keep posting -1, -2 and so on
				// every second.
				timer.cancel();
				synchronized (FastLogin.class) {
					if(userClickBtn==false){
						alreadyQuickLogin=true;
						UserQuickLogin();
					}
				}
			}
		}
	};

	public FastLogin(Activity activity, String userName,String Password) {
		super();
		this.activity = activity;
		this.UserName = userName;
		this.PassWord = Password;
		seconds = 3;
		timer = new Timer();
		// counts down once per second; the quick login starts when it reaches 0
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Posts the value before decrementing it: 3 at 0 ms, 2 at 1000 ms, 1 at 2000 ms
				// and 0 at 3000 ms. Only the timer thread changes seconds.
				handler.sendEmptyMessage(seconds--);
			}
		}, 0, 1000);

	}

	public void showDialog() {
		LayoutParams MainParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog = new AlertDialog.Builder(activity).create();
		// The content is set on the window only after show(), so the layout the AlertDialog
		// installs when it first shows does not replace it.
		dialog.show();
		// Back presses and outside touches cannot close the dialog, so it closes only through
		// dismiss().
		dialog.setCancelable(false);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.3f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		Window window = dialog.getWindow(); // 得到对话框
		window.setContentView(initView(), MainParams);
		// The content is passed full-size, and this then resizes the window to full width and to
		// the height of its content.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

	}

	public void dismiss() {
		dialog.dismiss();
	}

	@SuppressLint("NewApi")
	private RelativeLayout initView() {
		RelativeLayout MainLayout = new RelativeLayout(activity);

		MainLayout.setId(100);

		final RelativeLayout checkNumLayout = new RelativeLayout(activity);
		checkNumLayout.setId(104);

		checkNumLayout.setBackgroundDrawable(ViewEffectUtil
				.addBtnBackgroundRound("#ffffff", true, 8));

		LayoutParams checkNumParams = new LayoutParams(dip2px(280),
				dip2px(160));
		// CENTER_IN_PARENT only needs a non-zero value, which RelativeLayout reads as true, so any
		// non-zero id works here.
		checkNumParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				MainLayout.getId());

		RelativeLayout checkNumLayout3 = new RelativeLayout(activity);
		checkNumLayout3.setId(1406);
		LayoutParams checkNumParams3 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkNumParams3.addRule(RelativeLayout.CENTER_HORIZONTAL,
				MainLayout.getId());
		// The loading row keeps 25 dp above it and 20 dp below it inside the 280×160 dp card.
		checkNumParams3.setMargins(0, dip2px(25), 0, dip2px(20));

		ProgressBarItem progressBar = new ProgressBarItem(activity);
		progressBar.setId(1405);
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, dip2px(35));

		TextView load = new TextView(activity);
		load.setId(1407);
		load.setText("自动登录中...");
		load.setTextSize(15);
		load.setTextColor(Color.parseColor("#666666"));
		RelativeLayout.LayoutParams loadParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadParams.addRule(RelativeLayout.CENTER_VERTICAL, checkNumLayout3
				.getId());
		// The loading text sits to the right of the progress bar inside the loading row.
		loadParams.addRule(RelativeLayout.RIGHT_OF, progressBar.getId());
		loadParams.leftMargin = dip2px(1);
		

		checkNumLayout3.addView(progressBar, progressBarParams);
		checkNumLayout3.addView(load, loadParams);

		RelativeLayout checkNumLayout2 = new RelativeLayout(activity);
		checkNumLayout2.setId(1402);
		LayoutParams checkNumParams2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The greeting row is placed below the loading row by id, so it does not matter that it is
		// added to the card first.
		checkNumParams2.addRule(RelativeLayout.BELOW, checkNumLayout3.getId());
		checkNumParams2.addRule(RelativeLayout.CENTER_HORIZONTAL,
				checkNumLayout.getId());

		TextView accountText = new TextView(activity);
		accountText.setId(1403);
		accountText.setText("欢迎您：");
		LayoutParams accountTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView acount = new TextView(activity);
		acount.setId(1404);
		acount.setText(UserName);
		acount.setTextColor(Color.parseColor("#44b649"));

		LayoutParams accountParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		accountParams.addRule(RelativeLayout.RIGHT_OF, accountText.getId());

		checkNumLayout2.addView(accountText, accountTextParams);
		checkNumLayout2.addView(acount, accountParams);

		final RelativeLayout switchAccountRLayout = new RelativeLayout(activity);
		ViewEffectUtil.addBtnGradient(switchAccountRLayout);
		switchAccountRLayout.setId(101);

		float btnBackgroundRadius[] = { 0, 0, 0, 0, 8, 8, 8, 8 };
		GradientDrawable switchBackground = ViewEffectUtil
				.addBtnBackgroundAllRound("#44b649", true, btnBackgroundRadius);
		switchAccountRLayout.setBackgroundDrawable(switchBackground);

		switchAccountRLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The timer is cancelled and the bar disabled even when the quick login has
				// already started, so a second tap does nothing.
				timer.cancel();
				switchAccountRLayout.setEnabled(false);
				synchronized (FastLogin.class) {
					// Once the countdown has claimed the login, the tap only stops the timer and
					// disables the bar.
					if(alreadyQuickLogin==false){
						userClickBtn = true;
						UserRegLoginControl.UserLoginActivity();
						switchAccountRLayout.postDelayed(new Runnable() {

							@Override
							public void run() {
								dismiss();
							}
						}, 500);
						isSwitch = true;
					}
				}
				
			}
		});

		RelativeLayout.LayoutParams switchAccountRLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(20));
		switchAccountRLayoutParams.setMargins(0, dip2px(20), 0, 0);
		switchAccountRLayoutParams.addRule(RelativeLayout.BELOW,
				checkNumLayout2.getId());
		// The switch bar is 20 dp high and pinned to the bottom of the card, with a 20 dp gap
		// under the greeting row.
		switchAccountRLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		ImageView switchImage = new ImageView(activity);
		switchImage.setId(102);
		switchImage.setBackground(AssetsAccessUtil.singletion(activity)
				.accessImage("qiehuan.png"));
		LayoutParams switchImageParams = new LayoutParams(dip2px(20),
				dip2px(20));
		switchImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
				switchAccountRLayout.getId());

		TextView switchText = new TextView(activity);
		switchText.setId(103);
		switchText.setText("切换账号");
		switchText.setTextSize(15);
		switchText.setTextColor(Color.WHITE);
		LayoutParams switchTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switchTextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				switchAccountRLayout.getId());
		switchTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// The text is right-aligned with a 10 dp margin, and the icon is placed to its left.
		switchImageParams.addRule(RelativeLayout.LEFT_OF, switchText.getId());
		switchTextParams.rightMargin = dip2px(10);
		switchTextParams.leftMargin = dip2px(5);

		switchAccountRLayout.addView(switchImage, switchImageParams);
		switchAccountRLayout.addView(switchText, switchTextParams);

		checkNumLayout.addView(checkNumLayout2, checkNumParams2);
		checkNumLayout.addView(checkNumLayout3, checkNumParams3);
		checkNumLayout.addView(switchAccountRLayout,
				switchAccountRLayoutParams);

		MainLayout.addView(checkNumLayout, checkNumParams);
		return MainLayout;
	}
	
	
	
	private void UserQuickLogin(){
		UserHttpBiz.UserLogin_new(UserName,PassWord,"", "", new HttpDataCallBack() {
			
			@Override
			public void HttpSuccess(String _result) {
				Log.i("zl", "正在登陆中"+_result);
				// The reply must contain a pipe after at least one character. A reply with no
				// pipe, or one that starts with a pipe, goes to the last branch.
				if(_result.indexOf('|')>0){
				
					// A limit of -1 keeps trailing empty fields, so "0|" splits into "0" and "".
					// Because a pipe is known to be present, ReturnInfo[1] always exists.
					String[] ReturnInfo = _result.split("\\|", -1);
					if(ReturnInfo[0].equals("1")){
						// The login info is bound before isSwitch is checked, so it is stored even
						// when the user has already switched.
						UserRegLoginControl.BindUserLoginInfo(_result, UserName, PassWord);
						if(isSwitch==false){
							// The user id and token are read from WELDENOInstace.uEntity after the
							// reply has been bound.
							UserRegLoginControl.callBack.Success(WELDENOInstace.uEntity.UserID, WELDENOInstace.uEntity.Token);
							UserRegLoginControl.Close();
							timer.cancel();
							dismiss();
							WELDENOInstace.isOpenFloating = true;
							// The floating panel is set up in a fixed sequence: HTTP init, account
							// check, clearing old views, creating the float view, and then the
							// game notice.
							FloatingPanel singleton = FloatingPanel.singleton( );
							singleton.initHttp( );
							singleton.CheckUserAccount();
							singleton.deleteAll( );
							singleton.createFloatView( WELDENOInstace.ContextForFloat ) ;
							SDKControl.gameNotice();
						}
					}
					else if(ReturnInfo[0].equals("-2")){
						// Status "-2" shows a game notice built from the second field and closes
						// this dialog.
						SDKControl.GameNoticeShow(CommonUntilImpl.EnBase64(ReturnInfo[1]),activity,1);
						dismiss();
					}
					else{
						// Any other status shows the second field as the failure text. Confirming
						// it marks the login as switched, records the name in
						// UserLogin.cleanPwdUser and opens the login page.
						CommonControl.MsgBoxShowAction("失败",ReturnInfo[1], activity, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								timer.cancel();
								isSwitch=true;
								dismiss();
								UserLogin.cleanPwdUser = UserName;
								UserRegLoginControl.UserLoginActivity();
							}
						});
					}
		   
				}
				else{
					// Without a usable pipe, the whole raw reply is shown as the error text.
					UserRegLoginControl.MsgBoxShow("登录失败",_result , activity);
					dismiss();
				}
				
			}
			
			@Override
			public void HttpFail(int ErrCode) {
				dismiss();
				CommonControl.ServerTranError(ErrCode, activity, false);
			}
		});
		
	}
	

	/**
	 * Rounds to the nearest pixel. At density 1.5, 25 dp gives 37.5 + 0.5 = 38 px, and 280 dp
	 * gives 420 px.
	 */
	private int dip2px(float dipValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
