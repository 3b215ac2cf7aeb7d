/*
 * Builds a user-center screen in code inside the existing view with id 100: a scroll view (id 500)
 * wrapping a linear layout (id 501) that serves as the fragment container, plus a 50dp bottom bar
 * of four icon tabs. A tap on a tab goes to onClick, which recolors the icons through
 * setIconBackground and sets the title text. The account tab then starts the external activity
 * named by comp, and the other three tabs replace container 501 with a web-view fragment whose URL
 * is built from session data in WELDENOInstace. onActivityResult finishes the screen on result
 * code 100, after logging out, or on result code 200.
 */
package com.weldeno.view.usercenter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.view.base.UserCenterFragmentActivity;
import com.weldeno.view.common.FloatingPanel;

/**
 * 点击标签在MainLayout加布局
 *
 */
public class UserCenter extends UserCenterFragmentActivity implements OnClickListener {
	/**
	 * Obtained in onCreate; onClick begins a fresh transaction from it on every tab tap.
	 */
	private FragmentManager manager;
	private ImageView accountImage;
	private ImageView giftsImage;
	private ImageView gonglueImage;
	private ImageView actionImage;
	private TextView gonglue_text;
	private TextView gift_text;
	private TextView action_text;
	private TextView account_number;
	/**
	 * Reassigned on each click in onClick and committed at the end of that same call.
	 */
	private FragmentTransaction transaction;
	private RelativeLayout backLayout;

	private TextView countCenter;
	private TextView palyerAccount;
	private ScrollView scrollView;
	private boolean flag = false;
	/**
	 * Explicit target used by both jump and the account tab, so those intents go to this one
	 * activity rather than being resolved by their action.
	 */
	ComponentName comp = new ComponentName("com.ixdevel.games.apps",
			"com.ixdevel.games.views.main.HomeSdkActivity");
	private boolean isAppRunning = false;

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// If the extra "return" equals "return", the activity finishes and returns here, before
		// registration and before any layout is built.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String flag;
		if(intent!=null && !intent.equals("") && (flag=intent.getStringExtra("return"))!=null ){
			if(flag.equals("return")){
				   Log.i("uc_main", "===flag"+flag);
				   finish();
				 return ;
			}
		} 
		
		// Reached only when the early finish above did not happen.
		CommonUntilImpl.addActivity(this);

		manager = getSupportFragmentManager();
		// The views with ids 100, 103, 104 and 106 must already exist in the content view, or the
		// calls on them below throw NullPointerException.
		LinearLayout mainLinearLayout = (LinearLayout) findViewById(100);

		
		backLayout = (RelativeLayout) findViewById(103);
		backLayout.setVisibility(View.GONE);
		countCenter = (TextView) findViewById(104);
		// View 104 is the header title that onClick later rewrites for each tab.
		countCenter.setText("用户中心");
		palyerAccount = (TextView) findViewById(106);
		palyerAccount.setVisibility(View.GONE);
		RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
		relativeLayout.setId(1109);
		LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this);
		scrollView.setId(500);
		scrollView.setVerticalScrollBarEnabled(false);
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// The 52dp bottom margin keeps the scroll area clear of the 50dp bottom bar.
		scrollViewParams.setMargins(0, 0, 0, dip2px(52));
		LinearLayout linearLayout = new LinearLayout(this);
		// Id 501 is the container that onClick passes to transaction.replace.
		linearLayout.setId(501);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.addView(linearLayout, linearLayoutParams);

		/*************** 底部的四个部分 *************/
		LinearLayout bottomMenuLLayout = new LinearLayout(getApplicationContext());
		bottomMenuLLayout.setId(1100);
		bottomMenuLLayout.setBackgroundColor(Color.WHITE); // 底部四个部分
		bottomMenuLLayout.setPadding(0, dip2px(25), 0, dip2px(25));
		// This call replaces the padding set on the line above, so the bar ends up with only 1dp
		// of bottom padding.
		bottomMenuLLayout.setPadding(0, 0, 0, dip2px(1));
		bottomMenuLLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams bottomMenuLLayout_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(50));
		bottomMenuLLayout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				relativeLayout.getId());

		// 底部四块的标题 布 局
		// each block takes an odd id, its icon the even id right after it
		int relativeLayoutId = 1101;
		// Both ids step by 2 per tab: i=0 gives block 1101 and icon 1102, then 1103/1104,
		// 1105/1106 and 1107/1108. The icon ids are the case labels in onClick.
		int imageViewId = 1102;
		// The initial icons show the account tab as active and the rest gray, the same state
		// setIconBackground(1) sets; the array order must match images[].
		BitmapDrawable[] bitmaps = { assetsAccessUtil
				.accessImage("account.png"), // account.png
				assetsAccessUtil.accessImage("gift_gray.png"), // gift_gray.png
				assetsAccessUtil.accessImage("gonglue_gray.png"), // gonglue_gray.png
				assetsAccessUtil.accessImage("huodong_gray.png") // huodong_gray.png
		};
		ImageView[] images = new ImageView[4];
		for (int i = 0, len = images.length; i < len; i++, imageViewId += 2, relativeLayoutId += 2) {
			RelativeLayout rLayout = new RelativeLayout(this);
			rLayout.setId(relativeLayoutId);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// With weight 1 on each of the four blocks, the bar width is split equally among them.
			lParams.weight = 1.0F;
			bottomMenuLLayout.addView(rLayout, lParams);
			images[i] = new ImageView(this);

			images[i].setId(imageViewId);
			// Only the 26x35dp icon has a listener, so a tap elsewhere in a block does nothing.
			images[i].setOnClickListener(this);
			images[i].setBackground(bitmaps[i]);
			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
					dip2px(26), dip2px(35));
			rParams.addRule(RelativeLayout.CENTER_IN_PARENT, rLayout.getId());
			rLayout.addView(images[i], rParams);
		}
		// These fixed indices bind the fields that setIconBackground repaints.
		accountImage = images[0];
		giftsImage = images[1];
		gonglueImage = images[2];
		actionImage = images[3];

		getIntent().getIntExtra("jump", 0);

		// The bar and the scroll view share relativeLayout, which is then attached to view 100.
		relativeLayout.addView(bottomMenuLLayout, bottomMenuLLayout_params);
		relativeLayout.addView(scrollView, scrollViewParams);
		mainLinearLayout.addView(relativeLayout, relativeLayoutParams);
	}

	/**
	 * Sends page number, process id, app ids and user fields from WELDENOInstace to the comp
	 * activity, then closes the floating panel and starts it with request code 100. It reads
	 * sEntity and uEntity without a null check, so both must be set.
	 */
	private void jump(int action) {
		int pid = android.os.Process.myPid();
		Intent intent = new Intent();
		intent.putExtra("page", action);
		intent.putExtra("sdk", "sdk");
		intent.putExtra("sb", "sb");
		intent.putExtra("pid", pid);
		intent.putExtra("usercenter", "1");
		// String.valueOf makes these extras strings whatever type the fields have.
		intent.putExtra("sdk_appuserid", String.valueOf(WELDENOInstace.sEntity.AppUserID));
		intent.putExtra("sdk_appsourceid", String.valueOf(WELDENOInstace.sEntity.AppSourceID));
		intent.putExtra("sdk_appid", String.valueOf(WELDENOInstace.sEntity.AppID));
		intent.putExtra("sdk_appkey", WELDENOInstace.sEntity.AppKey);
		intent.putExtra("username", WELDENOInstace.uEntity.UserName);
		intent.putExtra("userid", String.valueOf(WELDENOInstace.uEntity.UserID));
		intent.putExtra("Email", WELDENOInstace.uEntity.Email);
		Log.i("uc_safe", "密保哦"+WELDENOInstace.uEntity.QuesType);
		intent.putExtra("questionId", WELDENOInstace.uEntity.QuesType);
		intent.putExtra("phone", WELDENOInstace.uEntity.Mobile);
		intent.putExtra("pwd", WELDENOInstace.uEntity.PassWord);
		intent.putExtra("nickName", WELDENOInstace.uEntity.nickName);
		Log.i("uc_main", "=====sdk 用户中心nickName"+WELDENOInstace.uEntity.nickName +"isThree"+WELDENOInstace.uEntity.isThree);
		intent.setComponent(comp);
		intent.setAction("android.intent.action.VIEW");
		FloatingPanel.singleton().close();
		// onActivityResult branches on resultCode only, so this request code is not checked there.
		startActivityForResult(intent, 100);
	}


	@Override
	public void onClick(View v) {
		// A null uEntity counts as not logged in; the toast is the only effect and no transaction
		// is begun.
		if(WELDENOInstace.uEntity==null){
			Toast.makeText(this, "未登录状态，禁止操作", Toast.LENGTH_SHORT).show();
		}else{
			// Every tab hides the header back layout and the account text again.
			backLayout.setVisibility(View.GONE);
			palyerAccount.setVisibility(View.GONE);
			transaction = manager.beginTransaction();
			Bundle bundle = new Bundle();
			// The fragment is created before the switch and receives its page through the "Url"
			// key of the bundle; the account tab leaves it unused.
			com.weldeno.view.base.WebViewBaseFragment wvFragment = new com.weldeno.view.base.WebViewBaseFragment();
			switch (v.getId()) {
			// This tab adds no fragment, so the commit below is empty. It opens the comp activity
			// with data=member and request code 0, and its result also reaches onActivityResult.
			case 1102: // 账号中心
				setIconBackground(1);
				countCenter.setText("账户中心");
				Intent intent = new Intent();
				intent.putExtra("data", "member");
				intent.setComponent(comp);
				intent.setAction("android.intent.action.VIEW");
				startActivityForResult(intent, 0);
				break;
			case 1104: // 礼包中心
				setIconBackground(2);
				countCenter.setText("礼包中心");
				bundle.putString("Url", "http://www.gamehub.example/web/sdk_at");
				wvFragment.setArguments(bundle);
				// Fragment tags do not match the tab titles, so a findFragmentByTag lookup must
				// use these literal strings.
				transaction.replace(501, wvFragment, "活动中心");
				break;
			case 1106: // 攻略中心
				setIconBackground(3);
				countCenter.setText("攻略");
				// The query string carries the app id and the user id.
				bundle.putString("Url", "http://www.gamehub.example/web/sdk_pac?ga_id="
						+ WELDENOInstace.sEntity.AppID + "&user_id="
						+ WELDENOInstace.uEntity.UserID);
				wvFragment.setArguments(bundle);
				transaction.replace(501, wvFragment, "礼包中心");
				break;
			case 1108: // 活动中心
				setIconBackground(4);
				countCenter.setText("活动中心");
				// The query string is built from the app id and the user name and password in
				// uEntity.
				bundle.putString("Url",
						"http://www.gamehub.example/bbs/dir?gid=" + WELDENOInstace.sEntity.AppID
								+ "&login_name=" + WELDENOInstace.uEntity.UserName
								+ "&login_pass=" + WELDENOInstace.uEntity.PassWord);
				// The console line leaves out the login_pass part.
				System.out.println("bbs: http://www.gamehub.example/bbs/dir?gid="
						+ WELDENOInstace.sEntity.AppID + "&login_name="
						+ WELDENOInstace.uEntity.UserName);
				wvFragment.setArguments(bundle);
				transaction.replace(501, wvFragment, "论坛中心");
				break;
			}
			// Runs for every id, including the account tab and ids that match no case.
			transaction.commit();
		}
	}

	@SuppressLint("NewApi")
	private void setIconBackground(int location) {
		switch (location) {
		case 1:
			accountImage.setBackground(assetsAccessUtil.accessImage("account.png"));
			giftsImage.setBackground(assetsAccessUtil.accessImage("gift_gray.png"));
			gonglueImage.setBackground(assetsAccessUtil
					.accessImage("gonglue_gray.png"));
			actionImage
					.setBackground(assetsAccessUtil.accessImage("huodong_gray.png"));
			break;
		case 2:
			accountImage.setBackground(assetsAccessUtil
					.accessImage("account_n.png"));
			giftsImage.setBackground(assetsAccessUtil.accessImage("gift_green.png"));
			gonglueImage.setBackground(assetsAccessUtil
					.accessImage("gonglue_gray.png"));
			actionImage
					.setBackground(assetsAccessUtil.accessImage("huodong_gray.png"));
			break;
		case 3:
			accountImage.setBackground(assetsAccessUtil
					.accessImage("account_n.png"));
			giftsImage.setBackground(assetsAccessUtil.accessImage("gift_gray.png"));
			gonglueImage.setBackground(assetsAccessUtil.accessImage("gonglue_blue.png"));
			actionImage
					.setBackground(assetsAccessUtil.accessImage("huodong_gray.png"));
			break;
		case 4:
			accountImage.setBackground(assetsAccessUtil
					.accessImage("account_n.png"));
			giftsImage.setBackground(assetsAccessUtil.accessImage("gift_gray.png"));
			gonglueImage.setBackground(assetsAccessUtil
					.accessImage("gonglue_gray.png"));
			actionImage.setBackground(assetsAccessUtil.accessImage("guodong_green.png"));
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a null intent calls super but reports the key as handled; every other case
		// returns super's result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			if(intent==null){
				super.onKeyDown(keyCode, event);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 sets isOpenFloating, closes the panel, logs out, reports Success(false) to the
		// callback and finishes; 200 only finishes; any other code leaves the screen open.
		if (resultCode == 100) {
			Log.i("uc_result", "===100");
			
			WELDENOInstace.isOpenFloating = true;
			FloatingPanel.singleton().close();
			
			UserHttpBiz.UserLogout(null);
	        WELDENOInstace._callback.Success(false);  
	        
			finish();
		}else if(resultCode == 200){
			 Log.i("uc_result", "===200");
			 finish();
		}
	}
}
