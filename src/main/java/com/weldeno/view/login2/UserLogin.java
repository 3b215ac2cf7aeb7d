/*
 * Builds the login dialog in code and pre-fills it from accounts saved in the local database, then
 * sends the chosen credentials to the server and acts on the pipe-separated reply. The constructor
 * loads saved users into infos. initView copies their names into datas in the same order. The
 * account watcher, the drop-down list and the delete flow all index both lists by position, so the
 * two must stay aligned. A saved password is never shown: the box holds "######" and the stored
 * value waits in AutoPassWord until the login click sends it. showDialog must run before anything
 * that dismisses dialog, and the popup reads the account row's width, so it is only opened after
 * that row has been laid out.
 */
package com.weldeno.view.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.control.UserRegLoginControl;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.AssetsAccessUtil;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.core.MySystemDialog;
import com.weldeno.core.ValidateUtilImpl;
import com.weldeno.core.ViewEffectUtil;
import com.weldeno.entity.UserInfoEntity;
import com.weldeno.view.common.FloatingPanel;
import com.weldeno.view.security.UserWriteActivity;

import java.util.ArrayList;
import java.util.List;

public class UserLogin extends BaseLogin implements View.OnClickListener{
	/**
	 * Name of the account whose saved password was cleared through the delete confirmation. Every
	 * place that fills the password box compares against it and leaves the box empty instead of
	 * showing the placeholder. Being static, it outlives a single dialog instance.
	 */
	public static String cleanPwdUser = "";
	private Activity activity;

	/**
	 * Account row; its measured width sizes the drop-down popup, so it must be laid out before
	 * showPopUp runs.
	 */
	private RelativeLayout rowTwo_RelativeLayout;
	/** 三角 */
	private ImageView triangleLogoImage;
	/** 注：before用户数据*/
	private List<UserInfoEntity> infos = new ArrayList<UserInfoEntity>();
	/** 注：before用户账号*/
	private List<String> datas = new ArrayList<String>();
	/**
	 * Database helper used to load all users, look one up by name and delete one by UserID.
	 */
	private DBUtilImpl dbUtil;
	/** 注：before提示符*/
	private TextView pointText;
	/** 注：before账号*/
	private EditText accountEdit;
	/** 注：before密码*/
	private EditText pwdEdit;
	/**
	 * Stored password of the currently selected saved account, sent at login in place of the
	 * "######" placeholder; stays null until a saved account is selected.
	 */
	private String AutoPassWord = null;
	/** 下拉列表弹窗*/
	private PopupWindow popupWindow;
	/** 注：before列表的adapter*/
	private MyBaseAdapter myBaseAdapter;
	/** 注：before记录列表的标识*/
	private int clickPosition = -1;
	/** 下拉状态标识*/
	private boolean flag = false;
	/**
	 * Created in showDialog; dismiss, the fast-register click and a successful login all dismiss
	 * it, so they require showDialog to have run first.
	 */
	private AlertDialog dialog;

	@SuppressLint("Instantiatable")
	public UserLogin() {
	}
	/**
	 * Loads every saved user up front; initView treats a null or empty result as no saved accounts
	 * and skips the pre-fill.
	 */
	public UserLogin(Activity activity) {
		super(activity);
		this.activity = activity;
		dbUtil = new DBUtilImpl(activity);
		infos = dbUtil.SelectAll();
	}
	/** 注：before显示对话框 */
	public void showDialog() {
		// Parameters for the content view, so the transparent outer layer fills the dialog window.
		RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog = new AlertDialog.Builder(activity).create();
		// The window is configured after show() because AlertDialog installs its own content when
		// first shown, which would replace a content view set earlier.
		dialog.show();
		dialog.setCancelable(false);
		//清除全屏及输入法相关标志
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		 //背景暗度
         WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
         lp.dimAmount=0.3f;
         dialog.getWindow().setAttributes(lp);
                //背景变暗
         dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Window window = dialog.getWindow();
		window.setContentView(initView(), MainParams);
		// Window spans the full width and wraps its height; the visible card width comes from the
		// inner card's margins set in initView.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		        //设置窗口显示在中间
		window.setGravity(Gravity.CENTER);
	}
	/**
	 *	注：before作用：取消登录界面
	 */
	public void dismiss() {
		dialog.dismiss();
	}
	/** 构建登录界面*/
	@SuppressLint("NewApi")
	private RelativeLayout initView() {
		/** 注：before一级界面*/
		RelativeLayout outsideRelativeLayout = new RelativeLayout(activity);
		// Builds the whole view tree: a transparent outer layer, a centred card, a green title
		// row, then the account row, the password row and the button row. The fixed ids set here
		// are what onClick switches on and what the RelativeLayout rules and the list rows look
		// up.
		outsideRelativeLayout.setId(101);
		outsideRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		// White with alpha 0 keeps the outer layer fully transparent, so only the card is visible
		// over the dimmed background.
		outsideRelativeLayout.getBackground().setAlpha(0);

		/** 注：before二级界面*/
		RelativeLayout insideRelativeLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams insideParams = getRLayoutParams(dip2px(620), LayoutParams.WRAP_CONTENT);
		// true is handled as landscape, as the log text shows: 130dp side margins and none above
		// or below; portrait gets 25dp on every side.
		if (WELDENOInstace.sEntity.orentation == true) {
			insideParams.setMargins(dip2px(130), 0, dip2px(130), 0);
			Log.i("kkkkk","横屏");
		}else {
			insideParams.setMargins(dip2px(25), dip2px(25), dip2px(25), dip2px(25));
			Log.i("kkkkk","竖屏");
		}
		insideParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		insideParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		/** 注：before三级界面*/
		LinearLayout bodyLinearLayout = new LinearLayout(activity);
		bodyLinearLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLinearLayout.setPadding(0, 0, 0, dip2px(15));
		bodyLinearLayout.setBackground(ViewEffectUtil.addBtnBackgroundRound("#f4f4f4", true, 8));

		/** 注：before第一行LOGO*/
		ImageView logoImage = new ImageView(activity);
		logoImage.setId(102);
		// Icons are loaded from the app's assets by file name.
		logoImage.setBackground(AssetsAccessUtil.singletion(activity).accessImage("ixdevel LOGO.png"));
		RelativeLayout.LayoutParams logoImageParams = getRLayoutParams(dip2px(31), dip2px(31));
		logoImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		logoImageParams.leftMargin = dip2px(10);

		/** 注：before第一行中的用户登陆*/
		TextView loginText = new TextView(activity);
		loginText.setText("用户登录");
		loginText.setTextColor(Color.WHITE);
		loginText.setTextSize(18);
		RelativeLayout.LayoutParams  loginParams = getRLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loginParams.leftMargin = dip2px(10);
		loginParams.addRule(RelativeLayout.RIGHT_OF, logoImage.getId());
		loginParams.addRule(RelativeLayout.CENTER_IN_PARENT );

		RelativeLayout rowOne_RelativeLayout = new RelativeLayout(activity);
		// Top-rounded green bar so the title row matches the rounded top corners of the card's
		// background.
		rowOne_RelativeLayout.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundTopRound("#44b649", true, 8));
		rowOne_RelativeLayout.addView(logoImage, logoImageParams);
		rowOne_RelativeLayout.addView(loginText, loginParams);
		LinearLayout.LayoutParams rowOneParams = getLLayoutParams(LayoutParams.MATCH_PARENT, dip2px(45));

		/*****************注：before第二行  *********************/
		pointText = new TextView(activity);
		RelativeLayout.LayoutParams pointTextParams = getRLayoutParams(LayoutParams.WRAP_CONTENT, dip2px(40));
		pointTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pointTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		/**注：before账号提示符 */
		ImageView accountTipImage = new ImageView(activity);
		accountTipImage.setId(103);
		accountTipImage.setBackground(AssetsAccessUtil.singletion(activity).accessImage("account_text.png"));
		RelativeLayout.LayoutParams accountTipImageParams = getRLayoutParams(dip2px(20), dip2px(20));
		accountTipImageParams.leftMargin = dip2px(10);
		accountTipImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		accountTipImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		/**注：before账号提示文字 */
		RelativeLayout.LayoutParams accountTipParams = getRLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		accountTipParams.leftMargin = dip2px(10);
		accountTipParams.addRule(RelativeLayout.CENTER_VERTICAL);

		/**注：before中间的竖线 */
		TextView lineText = new TextView(activity);
		lineText.setId(104);
		lineText.setBackgroundColor(Color.parseColor("#dcdcdc"));
		RelativeLayout.LayoutParams lineParams = getRLayoutParams(dip2px(1), dip2px(22));
		lineParams.leftMargin = dip2px(15);
		lineParams.addRule(RelativeLayout.RIGHT_OF, accountTipImage.getId());
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL);


		accountEdit = new EditText(activity);
		accountEdit.setTextColor(Color.parseColor("#000000"));
		accountEdit.setTextSize(15);
		
		accountEdit.setHint("请输入账户名/手机号");
		// Account input is capped at 50 characters.
		accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		accountEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		accountEdit.setSingleLine(true);
		accountEdit.setBackgroundDrawable(null);
		accountEdit.setPadding(dip2px(15), dip2px(1), 0, 0);
		RelativeLayout.LayoutParams accountEditParams = getRLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		accountEditParams.addRule(RelativeLayout.RIGHT_OF, lineText.getId());
		accountEditParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		/*给输入框添加监听事件，账号不在记录中或已清除密码时清空密码框*/
		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
										  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matches the whole typed text against saved names. Example: with saved names
				// [alice, bob], typing "bo" clears the password box and typing "bob" restores the
				// placeholder. Programmatic setText calls on the account box also run this
				// watcher.
				String account = accountEdit.getText().toString();
				boolean flag = datas.contains(account);
				if (!flag) {
					pwdEdit.setText(null);
				}else {
					// The name is already known to be in datas, so a row is expected to come back
					// here.
					UserInfoEntity userInfo = dbUtil.SelectUserInfoForName(account);	
					if (!userInfo.UserName.equals(cleanPwdUser)) {
						AutoPassWord = userInfo.PassWord;
						pwdEdit.setText("######");
					}else {
						pwdEdit.setText(null);
					}
				}
			}
		});

		// 设置倒三角
		triangleLogoImage = new ImageView(activity);
		triangleLogoImage.setId(105);
		triangleLogoImage.setBackground(AssetsAccessUtil.singletion(activity).accessImage("tragmile.png"));
		triangleLogoImage.setOnClickListener(this);
		// The tag stores the drop-down's open state as a Boolean; onClick and the popup's touch
		// interceptor flip it.
		triangleLogoImage.setTag(false);
		RelativeLayout.LayoutParams triangleLogoImageParams = getRLayoutParams(dip2px(48), dip2px(30));
		triangleLogoImageParams.rightMargin = dip2px(10);
		triangleLogoImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		triangleLogoImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout triangleLogoLayout = new RelativeLayout(activity);
		triangleLogoLayout.setId(106);
		RelativeLayout.LayoutParams triangleLogoParams = getRLayoutParams(dip2px(40), LayoutParams.WRAP_CONTENT);
		triangleLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		triangleLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		triangleLogoLayout.addView(triangleLogoImage, triangleLogoImageParams);
		triangleLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		rowTwo_RelativeLayout = new RelativeLayout(activity);
		rowTwo_RelativeLayout.setBackground(ViewEffectUtil.addInputBorder());
		rowTwo_RelativeLayout.addView(pointText, pointTextParams);
		rowTwo_RelativeLayout.addView(accountTipImage, accountTipImageParams);
		rowTwo_RelativeLayout.addView(lineText, lineParams);
		rowTwo_RelativeLayout.addView(accountEdit, accountEditParams);
		rowTwo_RelativeLayout.addView(triangleLogoLayout, triangleLogoParams);

		LinearLayout.LayoutParams rowTwoParams = getLLayoutParams(LayoutParams.MATCH_PARENT, dip2px(50));
		rowTwoParams.topMargin = dip2px(15);
		/*******************注：before第三行   ******************/
		ImageView pwdTipImage = new ImageView(activity);
		pwdTipImage.setId(107);
		pwdTipImage.setBackgroundDrawable(AssetsAccessUtil.singletion(activity).accessImage("mima_text.png"));
		RelativeLayout.LayoutParams pwdTipImageParams = getRLayoutParams(dip2px(20), dip2px(20));
		pwdTipImageParams.leftMargin = dip2px(10);
		pwdTipImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pwdTipImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

		TextView lineText2 = new TextView(activity);
		lineText2.setId(108);
		lineText2.setBackgroundColor(Color.parseColor("#dcdcdc"));
		RelativeLayout.LayoutParams lineParams2 = getRLayoutParams(dip2px(1), dip2px(22));
		lineParams2.leftMargin = dip2px(15);
		lineParams2.addRule(RelativeLayout.RIGHT_OF, pwdTipImage.getId());
		lineParams2.addRule(RelativeLayout.CENTER_VERTICAL);

		//密码文本及其参数设置
		pwdEdit = new EditText(activity);
		pwdEdit.setTextColor(Color.parseColor("#000000"));
		pwdEdit.setTextSize(15);
		
		pwdEdit.setHint("请输入密码");
		// Password input is capped at 16 characters; the six-character placeholder fits within
		// that.
		pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		pwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		pwdEdit.setSingleLine(true);
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdEdit.setBackgroundDrawable(null);
		pwdEdit.setPadding(dip2px(15), dip2px(1), 0, 0);
	
		/****************注：before从数据库中查询数据*************/
		if(infos != null && infos.size() > 0){
			for (UserInfoEntity user : infos) {
				datas.add(user.UserName);
			}

			// This runs after pwdEdit exists and datas is filled, because setText fires the
			// account watcher, which reads datas and writes pwdEdit.
			accountEdit.setText(infos.get(0).UserName);
			accountEdit.setSelection(accountEdit.getText().length());
			// For the cleared user the password box is emptied and focused so the password can be
			// typed straight away; any other saved user gets the placeholder backed by
			// AutoPassWord.
			if (!infos.get(0).UserName.equals(cleanPwdUser)) {
				AutoPassWord = infos.get(0).PassWord;
				pwdEdit.setText("######");
			}else {
				pwdEdit.setText(null);
				pwdEdit.setFocusable(true);
				pwdEdit.setFocusableInTouchMode(true);
				pwdEdit.requestFocus();
			}

			// Masking is set again after the pre-fill so the placeholder is drawn as dots.
			pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		RelativeLayout.LayoutParams pwdEditParams = getRLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pwdEditParams.addRule(RelativeLayout.RIGHT_OF, lineText2.getId());
		pwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL);

		/**注：before忘记密码的textview*/
		TextView forgetTipText = new TextView(activity);
		forgetTipText.setBackgroundDrawable(ViewEffectUtil.addInputBorder3());
		forgetTipText.setId(109);
		// Id 109 routes clicks on this text to the forgotten-password case in onClick.
		forgetTipText.setOnClickListener(this);
		forgetTipText.setTextSize(13);
		forgetTipText.setTextColor(Color.parseColor("#1E90FF"));
        forgetTipText.setText("忘记密码?");
		forgetTipText.setPadding(dip2px(5), 0, dip2px(5), 0);
        forgetTipText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams forgetTipParams = getRLayoutParams(LayoutParams.WRAP_CONTENT, dip2px(30));
        forgetTipParams.rightMargin = dip2px(10);
		forgetTipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        forgetTipParams.addRule(RelativeLayout.CENTER_VERTICAL);
		forgetTipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout rowThree_RelativeLayout = new RelativeLayout(activity);
		rowThree_RelativeLayout.setBackground(ViewEffectUtil.addInputBorder());
		rowThree_RelativeLayout.addView(pwdTipImage, pwdTipImageParams);
		rowThree_RelativeLayout.addView(lineText2, lineParams2);
		rowThree_RelativeLayout.addView(pwdEdit, pwdEditParams);
		rowThree_RelativeLayout.addView(forgetTipText, forgetTipParams);

		LinearLayout.LayoutParams rowThreeParams = getLLayoutParams(LayoutParams.MATCH_PARENT, dip2px(50));
		rowThreeParams.bottomMargin = dip2px(15);
		/**************注：before第四行*********************/
		// 快速注册按钮
		Button fastRegisterBtn = new Button(activity);
		fastRegisterBtn.setId(111);
		fastRegisterBtn.setPadding(0, dip2px(0.5f), 0, 0);
		fastRegisterBtn.setText("快速注册");
		fastRegisterBtn.setGravity(Gravity.CENTER);
		ViewEffectUtil.addBtnGradient(fastRegisterBtn,"#EE9A49", "#ff7200");
		fastRegisterBtn.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#ff7200", true, 8));
		fastRegisterBtn.setTextColor(Color.WHITE);
		fastRegisterBtn.setTextSize(15);
		fastRegisterBtn.setOnClickListener(this);
		LinearLayout.LayoutParams fastRegisterBtnParams = getLLayoutParams(LayoutParams.MATCH_PARENT,
				dip2px(40), 1);
		fastRegisterBtnParams.rightMargin = dip2px(5);

		// 立即登录按钮
		Button loginBtn = new Button(activity);
		loginBtn.setId(112);
		loginBtn.setPadding(0, dip2px(0.5f), 0, 0);
		loginBtn.setText("进入游戏");
		loginBtn.setGravity(Gravity.CENTER);
		ViewEffectUtil.addBtnGradient(loginBtn);
		loginBtn.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#44b649", true, 8));
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setTextSize(15);
		loginBtn.setOnClickListener(this);

		LinearLayout.LayoutParams loginBtnParams = getLLayoutParams(LayoutParams.MATCH_PARENT,
				dip2px(40), 1);
		loginBtnParams.leftMargin = dip2px(5);

		/**第四行包括的两个按钮*/
		LinearLayout rowFour_LinearLayout = new LinearLayout(activity);

		rowFour_LinearLayout.addView(fastRegisterBtn, fastRegisterBtnParams);
		rowFour_LinearLayout.addView(loginBtn, loginBtnParams);

		LinearLayout.LayoutParams rowFourParams = getLLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Column holding the account, password and button rows, with 10dp side padding inside the
		// card.
		LinearLayout llayoutLayout = new LinearLayout(activity);
		llayoutLayout.setOrientation(LinearLayout.VERTICAL);
		llayoutLayout.setGravity(Gravity.CENTER_VERTICAL);
		llayoutLayout.setPadding(dip2px(10), 0, dip2px(10), 0);
		LinearLayout.LayoutParams lllLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		llayoutLayout.addView(rowTwo_RelativeLayout, rowTwoParams);
		llayoutLayout.addView(rowThree_RelativeLayout, rowThreeParams);
		llayoutLayout.addView(rowFour_LinearLayout, rowFourParams);

		bodyLinearLayout.addView(rowOne_RelativeLayout, rowOneParams);
		bodyLinearLayout.addView(llayoutLayout, lllLayoutParams);

		insideRelativeLayout.addView(bodyLinearLayout, getRLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		outsideRelativeLayout.addView(insideRelativeLayout, insideParams);

		return outsideRelativeLayout;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches on the fixed view ids assigned in initView.
		boolean isInstalled = false;
		switch (v.getId()) {
			case 105:
			case 106:
				Object tag = v.getTag();
				// The tag is parsed as a boolean string; false means closed, so the list opens and
				// the arrow switches to its up image. A true or missing tag closes the popup.
				if (tag != null && !Boolean.valueOf(tag.toString())) {
					v.setTag(true);
					showPopUp(v);
					v.setBackground(AssetsAccessUtil.singletion(activity).accessImage("tragmile_up.png"));
				} else {
					v.setTag(false);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					
					v.setBackground(AssetsAccessUtil.singletion(activity).accessImage("tragmile.png"));
				}
				Log.i("kkkkk", "============="+flag);
				break;

			case 109:
				// Looks for a specific companion package among the installed apps. If it is found,
				// the password screen opens; otherwise a dialog suggests downloading the client to
				// recover the password.
				isInstalled = isInstalled(activity, "com.ixdevel.games.apps");
				if (isInstalled) {
					Intent intent = new Intent(activity, UserWriteActivity.class);
					activity.startActivity(intent);
				}else {
					new MySystemDialog(activity).showDialog("如果您忘记了您的密码，您可以在草花手游中心客户端找回密码","是否马上下载?");
				}
				break;
			case 111:
				// The login dialog is closed before the fast-register dialog is shown, which is
				// built on the shared WELDENOInstace.Context.
				dialog.dismiss();
				new FastRegister(WELDENOInstace.Context,0L).showDialog();
				break;
			case 112:
				System.out.println("进入游戏");
	        	String account = accountEdit.getText().toString();
	        	String pass = pwdEdit.getText().toString();
	            String UserName = accountEdit.getText().toString();
	            
	            // Each break leaves the switch, so an empty account or password only shows a toast
	            // and sends nothing.
	            if (ValidateUtilImpl.isEmpty(account)) {
	            	Toast.makeText(activity, "账号提示：账号不能为空。", Toast.LENGTH_SHORT).show();
	            	break;
				}else if(ValidateUtilImpl.isEmpty(pass)){
					 Toast.makeText(activity, "密码提示：密码不能为空。", Toast.LENGTH_SHORT).show();
					 break;
				}
	            String PassWord;
	            //占位符表示使用已保存的密码
	            if(pass.equals("######")){
	            	// The placeholder means a saved account is selected, so its stored password is
	            	// sent unchanged. Anything typed is MD5-hashed first: typing "abc" sends
	            	// GetMD5Code("abc"). A typed password of exactly "######" is treated as the
	            	// placeholder.
	            	PassWord = AutoPassWord;
	            }else{
	            	PassWord = CommonUntilImpl.GetMD5Code(pass);
	            }
            	// Both callbacks in Login cancel this progress dialog, whether the request
            	// succeeds or fails.
            	Dialog progressDialog = ProgressDialog.show(activity, "提示", "正在与服务器通信...");
            	Login(UserName, PassWord, progressDialog);
	            
				break;
			default:
				break;
		}
	}
	
	/**
	 * Scans every installed package for an exact name match and stops at the first hit; a null
	 * name always yields false.
	 */
	private boolean isInstalled(Context context,String packageName){
		boolean hasInstalled = false;
		List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
		for(PackageInfo p:list){
			if(packageName!=null&&packageName.equals(p.packageName)){
				hasInstalled = true;
				break;
			}
		}
		return hasInstalled;
	}

	/**
	 * Sends the login with two empty extra arguments. The reply is read as follows: text with a
	 * '|' after the first character is split into fields, a bare integer is an error code, and any
	 * other text is shown as the failure reason.
	 */
	public void Login(String UserName,String PassWord,final Dialog progressDialog){
		UserHttpBiz.UserLogin_new(UserName, PassWord,"","", new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				// A pipe at index 0 does not count, so such a reply falls through to the integer
				// check and then to the raw-message box.
				if(_result.indexOf('|')>0){
					// Limit -1 keeps trailing empty fields so positions stay fixed; "1|a||" splits
					// into 4 fields.
					String[] ReturnInfo = _result.split("\\|", -1);
					System.out.println("=====结果"+ReturnInfo[0]);
					// Field 9 exists only when there are at least 10 fields. It is stored as "qid"
					// in the private "config" preferences before the status is checked, so it is
					// saved even for a failure status.
					if(ReturnInfo.length>9){
						String Qid = ReturnInfo[9];
						SharedPreferences pre = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
						SharedPreferences.Editor et = pre.edit();
						et.putString("qid", Qid);
						et.commit();
					}
					// Status "1" is success. BindUserLoginInfo is called before the callback,
					// which reads UserID and Token from WELDENOInstace.uEntity.
					if(ReturnInfo[0].equals("1")){
						UserRegLoginControl.BindUserLoginInfo(_result,UserName,PassWord);
						UserRegLoginControl.callBack.Success(WELDENOInstace.uEntity.UserID,WELDENOInstace.uEntity.Token);
						UserRegLoginControl.Close();
						
						//显示开放好悬浮窗
						Log.i("kkkkk", "liuxianglaile");
						// The floating panel is enabled only after the login dialog is dismissed,
						// then refreshed in a fixed order: initHttp, account check, deleteAll,
						// then a fresh createFloatView on the float context.
						WELDENOInstace.isOpenFloating = true;
						dialog.dismiss();
						FloatingPanel floatingPanel = FloatingPanel.singleton();
						floatingPanel.initHttp();
						floatingPanel.CheckUserAccount();
						floatingPanel.deleteAll();
						floatingPanel.createFloatView(WELDENOInstace.ContextForFloat);
						Log.i("kkkkk", "liuxianglaile");
						SDKControl.gameNotice();
					}else if(ReturnInfo[0].equals("-2")){
						// Status "-2" passes field 1 through EnBase64 and shows the result as a
						// game notice; every other status shows field 1 as the failure text.
						SDKControl.GameNoticeShow(CommonUntilImpl.EnBase64(ReturnInfo[1]),activity,0);
					}else if(ReturnInfo[0].equals("-1")){
						CommonControl.MsgBoxShow("失败", ReturnInfo[1], activity);
					}else{
						CommonControl.MsgBoxShow("失败", ReturnInfo[1], activity);
					}
				}else if(_result.matches("-?\\d+")){
					// A reply of "-1" reports that the registration does not exist; any other
					// integer, such as "3", reports a wrong password.
					CommonControl.MsgBoxShow("登录失败", Integer.valueOf(_result)==-1?"原因：注册信息不存在!":"原因：用户密码错误!", activity);
				}else{
					CommonControl.MsgBoxShow("登录失败", _result, activity);
				}
			}
			@Override
			public void HttpFail(int ErrCode) {
				//关闭进度条
				progressDialog.cancel();
				Log.i("kkkk","访问网络失败==============》》》");
				Log.i("kkkk", "ErrCode========1111111111111"+ErrCode);
				CommonControl.ServerTranError(ErrCode, activity, false);
				Log.i("kkkk", "ErrCode========"+ErrCode);
				if (UserRegLoginControl.callBack!= null) {
					UserRegLoginControl.callBack.Fail("9999");
					Log.i("kkkk", "Fail=======支付取消");
				}
			}
		});
	}
	
	//旧版网络登陆
	private void Login_old(String UserName,String PassWord,final Dialog progressDialog){
		// Uses the same reply parsing as Login but calls the older endpoint. It does not store qid
		// and does not refresh the floating panel before creating it.
		UserHttpBiz.UserLogin(UserName, PassWord, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				if(_result.indexOf('|')>0){
					String[] ReturnInfo = _result.split("\\|", -1);
					if(ReturnInfo[0].equals("1")){
						UserRegLoginControl.BindUserLoginInfo(_result,UserName,PassWord);
						UserRegLoginControl.callBack.Success(WELDENOInstace.uEntity.UserID,WELDENOInstace.uEntity.Token);
						UserRegLoginControl.Close();
						
						//显示开放好悬浮窗
						dialog.dismiss();
						FloatingPanel floatingPanel = FloatingPanel.singleton();
						floatingPanel.createFloatView(WELDENOInstace.ContextForFloat);
					
						SDKControl.gameNotice();
					}else if(ReturnInfo[0].equals("-2")){
						SDKControl.GameNoticeShow(CommonUntilImpl.EnBase64(ReturnInfo[1]),activity,0);
					}else{
						CommonControl.MsgBoxShow("失败", ReturnInfo[1], activity);
						Log.i("=========登录失败==========", "用户密码错误");
					}
				}else if(_result.matches("-?\\d+")){
					CommonControl.MsgBoxShow("登录失败", Integer.valueOf(_result)==-1?"原因：注册信息不存在!":"原因：用户密码错误!", activity);
				}else{
					CommonControl.MsgBoxShow("登录失败", _result, activity);
				}

			}
			@Override
			public void HttpFail(int ErrCode) {
				//关闭进度条
				progressDialog.cancel();

				CommonControl.ServerTranError(ErrCode, activity, false);
				if (UserRegLoginControl.callBack!= null) {
					UserRegLoginControl.callBack.Fail("9999");
				}
			}
		});
	}
	/**
	 * Opens the account drop-down: a ListView over datas, inside a popup as wide as the account
	 * row, anchored under pointText.
	 */
	private void showPopUp(View v){
		//要显示数据的控件
		ListView listView = new ListView(activity);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// The adapter keeps a reference to datas itself, so removals made in the delete flow show
		// up in the list.
		myBaseAdapter = new MyBaseAdapter(activity, datas);
		listView.setAdapter(myBaseAdapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		listView.setScrollbarFadingEnabled(false);
		listView.setFocusableInTouchMode(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// setText runs the account watcher first; the branch below then sets the password
				// box again from infos at the same position, which relies on infos and datas being
				// aligned.
				accountEdit.setText(datas.get(position));
				if (!datas.get(position).equals(cleanPwdUser)) {
					AutoPassWord = infos.get(position).PassWord;
					pwdEdit.setText("######");
				}else {
					pwdEdit.setText(null);
					pwdEdit.setFocusable(true);
					pwdEdit.setFocusableInTouchMode(true);
					pwdEdit.requestFocus();
				}
				if (clickPosition != position) {
					clickPosition = position;
				}
				// Puts the arrow back to its down image once an account is picked; the popup is
				// then dismissed.
				triangleLogoImage.setBackground(AssetsAccessUtil.singletion(activity).accessImage("tragmile.png"));
				
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		//背景色
		LinearLayout dropdownlistLinearLayout = new LinearLayout(activity);
		dropdownlistLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		dropdownlistLinearLayout.addView(listView);

		/****************弹出列表设置********************/
		popupWindow = new PopupWindow(dropdownlistLinearLayout,
				rowTwo_RelativeLayout.getWidth(), LayoutParams.WRAP_CONTENT);

		// Every touch event delivered to the popup flips the arrow's open flag and image.
		// Returning false lets the popup handle the event as usual.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View vv, MotionEvent event) {
				Object tag = triangleLogoImage.getTag();
				if (tag != null && !Boolean.valueOf(tag.toString())) {
					triangleLogoImage.setTag(true);
					triangleLogoImage.setBackground(AssetsAccessUtil.singletion(activity).accessImage("tragmile_up.png"));
				} else {
					triangleLogoImage.setTag(false);
					triangleLogoImage.setBackground(AssetsAccessUtil.singletion(activity).accessImage("tragmile.png"));
				}

				return false;
			}
		});

		// A non-null background together with focusable lets outside touches and the back key
		// close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setFocusable(true);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// 在提示符下方显示PopupWindow
		popupWindow.showAsDropDown(pointText);
		popupWindow.update();
	}

	/**
	 * 注：before数据显示项adapter
	 *
	 */
	public class MyBaseAdapter extends BaseAdapter{
		/**
		 * Row source for the drop-down; it is the same list object as datas, so the adapter and
		 * UserLogin see the same contents. Each row shows an account name and a delete control.
		 */
		private List<String> items;
		private Context context;
		/**
		 * Holds the most recently built row's text view; the click handlers find each row's own
		 * text through id 201 instead.
		 */
		private TextView accountText;
		public MyBaseAdapter(Context context, List<String> items) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A row's views are built only when no recycled view is given; the text is set on
			// every call below, so a recycled row always shows the name for its current position.
			if(convertView==null){
				//账号文本控件及其参数设置
				accountText = new TextView(context);
				accountText.setId(201);
				accountText.setTextColor(Color.BLACK);
				accountText.setPadding(10, 20, 10, 20);
				LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				ImageView deleteImage = new ImageView(context);
				deleteImage.setBackgroundDrawable(AssetsAccessUtil.singletion(activity).accessImage("com_btn_close.png"));
				RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(dip2px(20), dip2px(20));
				deleteParams.rightMargin = dip2px(10);
				deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
				deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				RelativeLayout deleteLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams deleteLayoutParams = new RelativeLayout.LayoutParams(dip2px(60),
						LayoutParams.MATCH_PARENT);
				deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				deleteLayout.addView(deleteImage, deleteParams);

				deleteLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 行会被复用，删除行内当前显示的账号
						final String account = ((TextView) ((View) v.getParent()).findViewById(201)).getText().toString();
						// Position of the first entry equal to the row's text; the confirmation
						// below uses it to index items, datas and infos.
						final int pos = items.indexOf(account);

						// The popup is closed before the confirmation dialog opens.
						popupWindow.dismiss();

						new AlertDialog.Builder(context)
								.setTitle("删除账号")
								.setMessage("你确定删除草花账户: "+account+"吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												// Confirming marks this account as cleared, so it
												// later shows an empty password box instead of the
												// placeholder.
												cleanPwdUser = account;

												// When the deleted name is the one in the account
												// box, the box moves to a neighbour. For [a,b,c],
												// deleting a shows b, deleting b or c shows the one
												// before it, and deleting the only entry empties the
												// box. The placeholder is written after the watcher
												// triggered by setText has run, so the placeholder
												// is what stays.
												if (items.get(pos).equals(accountEdit.getText().toString())) {
													if (pos == 0) {
														if (items.size()==1) {
															accountEdit.setText(null);
														}else if (items.size()>1) {
															accountEdit.setText(items.get(pos+1));
														}
													}else if (pos>=1) {
														accountEdit.setText(items.get(pos-1));
													}

													pwdEdit.setText("######");
												}
												// datas and items are the same list, so this one
												// removal updates the adapter before it is notified.
												datas.remove(pos);
												myBaseAdapter.notifyDataSetChanged();

												// The UserID is read from infos before that entry is
												// removed, keeping infos aligned with datas by
												// index.
												dbUtil.DeleteUsers(infos.get(pos).UserID);
												infos.remove(pos);
											}
										}).setNegativeButton("取消", null).create().show();
					}
				});

				//中间的分割线控件及其参数设置
				TextView line = new TextView(context);
				line.setBackgroundColor(Color.parseColor("#f1f1f1"));
				RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						dip2px(1));
				// The divider is placed under the account text using that text's id.
				lineParams.addRule(RelativeLayout.BELOW, accountText.getId());

				RelativeLayout rowRelativeLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				rowRelativeLayout.addView(accountText,accountParams);
				rowRelativeLayout.addView(deleteLayout,deleteLayoutParams);
				rowRelativeLayout.addView(line, lineParams);

				LinearLayout outsideLinearLayout = new LinearLayout(context);
				outsideLinearLayout.addView(rowRelativeLayout, rowParams);
				convertView = outsideLinearLayout;
			}

			((TextView) convertView.findViewById(201)).setText(items.get(position));
			return convertView;
		}
	}
}
