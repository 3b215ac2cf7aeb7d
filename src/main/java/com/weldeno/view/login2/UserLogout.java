/*
 * Shows an exit dialog for the logged-in user over a host Activity. showDialog inflates a layout
 * looked up by name into an AlertDialog window. initView then routes four views' clicks to this
 * object and starts an advertisement request whose image path is loaded into the download image.
 * onClick ends the session, opens or offers an external app, or just closes the dialog, depending
 * on the view. initView1 separately builds a comparable layout in code, and showDialog must run
 * before dismiss or onClick, since both use the dialog field.
 */
package com.weldeno.view.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldeno.biz.control.AppControl;
import com.weldeno.biz.control.UserCenterControl;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.AssetsAccessUtil;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.MySystemDialog;
import com.weldeno.core.ViewEffectUtil;
import com.weldeno.view.common.FloatingPanel;
import com.weldeno.view.common.MyResources;
import com.lidroid.xutils.BitmapUtils;

/**
 * Each instance serves as its own click listener, so onClick tells its views apart by comparing
 * references with the fields that initView fills.
 */
public class UserLogout extends  BaseLogin implements View.OnClickListener{
private Window window;
/**
 * The window, the inflated view and the dialog stay null until showDialog runs.
 */
private View mView;
private Dialog dialog;
private Button bt_continue_exit,bt_acivity;
private ImageView iv_exit,iv_download;
private Activity activity;
/**
 * The Activity is kept separately from the superclass so that resource lookups, inflation and the
 * dialog all use it.
 */
public UserLogout(Activity context) {
	super(context);
	activity=context;
	
}
public  void  showDialog()
{
	// The layout id is resolved from its name at runtime through MyResources instead of a
	// generated R constant.
	mView = LayoutInflater.from(activity).inflate(
	        MyResources.getIdByName(activity, "layout", "ixdevel_userout"), null, false);
	dialog = new AlertDialog.Builder(activity).create();
	// show() comes before setContentView so the AlertDialog's own content is installed first and
	// then replaced with mView.
	dialog.show();
	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	// A dim amount of 0 leaves the Activity behind the dialog undimmed.
	lp.dimAmount = 0.0f;
	dialog.getWindow().setAttributes(lp);
	lp.alpha = 0.05f;
	window = dialog.getWindow();
	window.setContentView(mView);
	initView();
}
/**
 * This must run after the window content is set, or every findViewById here returns null and the
 * setOnClickListener calls throw.
 */
private void initView(){
	iv_download=(ImageView)window.findViewById(MyResources.getIdByName(activity, "id","iv_download"));
	bt_acivity=(Button)window.findViewById(MyResources.getIdByName(activity, "id", "bt_activity"));
	bt_continue_exit=(Button)window.findViewById(MyResources.getIdByName(activity, "id", "bt_continue"));
	iv_exit=(ImageView)window.findViewById(MyResources.getIdByName(activity, "id", "iv_exit"));
	bt_acivity.setOnClickListener(this);
	iv_exit.setOnClickListener(this);
	bt_continue_exit.setOnClickListener(this);
	// All four views share this.onClick, and the request starts only once iv_download exists, so
	// the success callback always has a target view.
	iv_download.setOnClickListener(this);
	initHttp();
}
/**
 * The server answer is expected as pipe-separated fields, for example "1|a|b|/img/x.png", where
 * field 0 is a status flag and field 3 is an image path.
 */
private void initHttp(){
	UserHttpBiz.GetAdvertisement(new HttpDataCallBack() {
		// Set only inside HttpSuccess, so a new loader is created for every successful response
		// that carries an image.
		private BitmapUtils bitmapUtils;
		@Override
		public void HttpSuccess(String _result) {
			// The check needs a pipe after the first character, so a response starting with "|" or
			// with no pipe at all is ignored.
			if(_result.indexOf("|")>0){
					Log.i("zl", "_result"+_result);
					// split takes a regular expression, so the pipe has to be escaped; otherwise
					// the string would be split between every character.
					String[] infos=_result.split("\\|");
					// Only status "1" shows an image; for "1|a|b|/img/x.png", infos[3] is
					// "/img/x.png", which is appended to a fixed host prefix and loaded into
					// iv_download.
					if(infos[0].equals("1")){
						 String imgurl=infos[3];
						 bitmapUtils = new BitmapUtils(activity);
						 Log.i("llll", "图片地址http://cms.example" + imgurl);
						 bitmapUtils.display(iv_download, "http://cms.example"+imgurl);
					}
				
			}
		  
			
		}

		// Failures are ignored, so iv_download keeps whatever the inflated layout gave it.
		@Override
		public void HttpFail(int ErrCode) {
			
			
		}
	});
	
}
   //关闭对话框
	public  void   dismiss()
	{
			// Throws if showDialog has not run yet, because dialog is still null.
			dialog.dismiss();
	}


		
		

/**
 * Builds a view tree from an outer black RelativeLayout, an inner one capped at 600dp, and a
 * vertical body made of a header row plus a padded column holding a divider row, an image row and
 * a button row, then returns it to the caller.
 */
@SuppressLint("NewApi")
public RelativeLayout initView1() {
	//外部容器RelativeLayout
	RelativeLayout outsideRelativeLayout=new RelativeLayout(activity);
	outsideRelativeLayout.setId(0x65);
    outsideRelativeLayout.setBackgroundColor(Color.BLACK);
    
    //内部容器RelativeLayout
    RelativeLayout insideRelativeLayout=new RelativeLayout(activity);
    RelativeLayout.LayoutParams insideParams=getRLayoutParams(dip2px(600),LayoutParams.WRAP_CONTENT);
    // In portrait the inner box gets a 25dp margin on every side; in landscape it gets 130dp left
    // and right only, which narrows it on wide screens.
    if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
    	      insideParams.setMargins(dip2px(25),dip2px(25), dip2px(25), dip2px(25));
    	 }else {
    	      insideParams.setMargins(dip2px(130), 0, dip2px(130), 0);
    	 }
    
    //主体容器
    LinearLayout bodyLinearLayout=new LinearLayout(activity);
    bodyLinearLayout.setOrientation(LinearLayout.VERTICAL);
    bodyLinearLayout.setPadding(0,0, 0, dip2px(15));
    bodyLinearLayout.setBackground(ViewEffectUtil.addBtnBackgroundRound("#353535",true,8));
    // Alpha 0 of 255 makes the rounded background fully transparent while the views inside stay
    // visible.
    bodyLinearLayout.getBackground().setAlpha(0);
    //第一行容器RelativeLayout  
    /*
     * 组成：
     * logo:ImageView、分割线:TextView、文字信息：TextView、关闭按钮ImageView
     */
    //logo
    ImageView logoImage=new ImageView(activity);
    logoImage.setId(0x66);
    logoImage.setBackgroundDrawable(AssetsAccessUtil.singletion(activity).accessImage("logo.png"));
    RelativeLayout.LayoutParams logoImageParams=getRLayoutParams(dip2px(100),dip2px(60));
    logoImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
    logoImageParams.leftMargin=dip2px(10);
    //分割线
    TextView  lineText=new TextView(activity);
    lineText.setId(0x67);
    lineText.setBackgroundColor(Color.parseColor("#dcdcdc"));
    RelativeLayout.LayoutParams lineParams=getRLayoutParams(dip2px(1),dip2px(15));
    lineParams.leftMargin=dip2px(5);
    lineParams.rightMargin=dip2px(5);
    // RIGHT_OF refers to the logo's id, so that id has to be set first; without it the rule has
    // nothing to match and the divider overlaps the logo.
    lineParams.addRule(RelativeLayout.RIGHT_OF,logoImage.getId());
    lineParams.addRule(RelativeLayout.CENTER_VERTICAL,logoImage.getId());
    //文字信息
    TextView loginText=new TextView(activity);
    loginText.setText("退出游戏");
    loginText.setTextColor(Color.WHITE);
    loginText.setTextSize(15);
    RelativeLayout.LayoutParams  loginParams=getRLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    // The title sits to the right of the divider, but CENTER_IN_PARENT also centers it in the
    // header row.
    loginParams.addRule(RelativeLayout.RIGHT_OF,lineText.getId());
    loginParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    //关闭按钮
    ImageView  iv_exit=new ImageView(activity);
    iv_exit.setId(0x68);
    iv_exit.setOnClickListener(this);
    iv_exit.setBackgroundDrawable(AssetsAccessUtil.singletion(activity).accessImage("com_btn_close.png"));
    RelativeLayout.LayoutParams  exitParams=getRLayoutParams(dip2px(20),dip2px(20));
    exitParams.rightMargin=dip2px(20);
    exitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    exitParams.addRule(RelativeLayout.CENTER_VERTICAL);
    //包装容器
    RelativeLayout  rowOne_RelativeLayout=new RelativeLayout(activity);
    rowOne_RelativeLayout.setBackground(ViewEffectUtil.addBtnBackgroundTopRound("#44b649", true,8));
    rowOne_RelativeLayout.getBackground().setAlpha(0);
    rowOne_RelativeLayout.addView(logoImage, logoImageParams);
    rowOne_RelativeLayout.addView(lineText,lineParams);
    rowOne_RelativeLayout.addView(loginText,loginParams);
    rowOne_RelativeLayout.addView(iv_exit,exitParams);
    LinearLayout.LayoutParams  rowOneParams=getLLayoutParams(LayoutParams.MATCH_PARENT,dip2px(25));
    rowOneParams.topMargin=dip2px(15);
    //第二行容器
    /*
     * 组件：
     * 分割线TextView
     * 容器LinearLayout
     */
    TextView  splitText=new TextView(activity);
    splitText.setBackgroundColor(Color.parseColor("#CCCCCC"));
    RelativeLayout.LayoutParams  splitParams=getRLayoutParams(LayoutParams.MATCH_PARENT,dip2px(2));    
    LinearLayout  rowTwo_LinearLayout=new LinearLayout(activity);
    rowTwo_LinearLayout.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundTopRound("#44b649", true, 8));
    rowTwo_LinearLayout.addView(splitText,splitParams);
    rowTwo_LinearLayout.getBackground().setAlpha(0);
    LinearLayout.LayoutParams  rowTwoParams=getLLayoutParams(LayoutParams.MATCH_PARENT,dip2px(2));
    rowTwoParams.topMargin=dip2px(5);
    //第三行
    /*
     * 组件：
     * （1）、活动图片：
     *      游戏图标ImageView
     * （2）立即下载Button
     */
    ImageView  iv_game=new ImageView(activity);
    iv_game.setId(0x73);
    iv_game.setBackgroundDrawable(AssetsAccessUtil.singletion(activity).accessImage("initlogo.png"));
    RelativeLayout.LayoutParams   gameParams=getRLayoutParams(LayoutParams.MATCH_PARENT,dip2px(80));
    gameParams.addRule(RelativeLayout.CENTER_VERTICAL);
   
    Button downloadBtn=new Button(activity);
    downloadBtn.setId(0x6f);
    downloadBtn.setText("立即下载");
    ViewEffectUtil.addBtnGradient(downloadBtn,"#EE9A49","#ff7200");
    downloadBtn.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#ff7200", true, 8));
    downloadBtn.setTextColor(Color.WHITE);
    downloadBtn.setTextSize(15);
    downloadBtn.setOnClickListener(this);
    Drawable  game_logo=AssetsAccessUtil.singletion(activity).accessImage("gift.png");
    // setCompoundDrawables draws a drawable only within its bounds, so without this call the gift
    // icon would have empty bounds and not show.
    game_logo.setBounds(1, 1,dip2px(15), dip2px(20));
    downloadBtn.setCompoundDrawables(game_logo, null, null, null);
    RelativeLayout.LayoutParams gameBtnParams=getRLayoutParams(LayoutParams.WRAP_CONTENT,dip2px(40));
    gameBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    gameBtnParams.rightMargin=dip2px(5);
    // Aligning the button's bottom to iv_game only works because iv_game was given an id above.
    gameBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM,iv_game.getId());
    gameBtnParams.bottomMargin=dip2px(15);
    gameBtnParams.bottomMargin=dip2px(5);
    RelativeLayout rowThree1_RelativeLayout=new RelativeLayout(activity);     
    rowThree1_RelativeLayout.addView(iv_game, gameParams);
    rowThree1_RelativeLayout.addView(downloadBtn,gameBtnParams);
    RelativeLayout.LayoutParams   rowThree1Params=getRLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    RelativeLayout rowThree_RelativeLayout=new RelativeLayout(activity);
    rowThree_RelativeLayout.addView(rowThree1_RelativeLayout,rowThree1Params);
    rowThree_RelativeLayout.setAlpha(100);
    RelativeLayout.LayoutParams rowThreeParams=getRLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    rowThreeParams.topMargin=dip2px(5);
   //第四行
   //继续退出、热门活动
    Button logoutBtn=new Button(activity);
    logoutBtn.setId(0x71);
    logoutBtn.setText("继续退出");
    logoutBtn.setTextColor(Color.WHITE);
    ViewEffectUtil.addBtnGradient(logoutBtn,"#353535","#353535");
    logoutBtn.setBackgroundDrawable(ViewEffectUtil.addInputBorder4());
    logoutBtn.getBackground().setAlpha(100);
    logoutBtn.setTextSize(15);
    logoutBtn.setOnClickListener(this);
    // Both buttons in the last row carry weight 1, so they split the row's leftover width evenly,
    // and the logout button keeps a 20dp gap on its right.
    LinearLayout.LayoutParams logoutParams=getLLayoutParams(LayoutParams.WRAP_CONTENT,dip2px(40),1);
    logoutParams.rightMargin=dip2px(20);
    Button  acitivityBtn=new Button(activity);
    acitivityBtn.setId(0x72);
    acitivityBtn.setText("热门活动");
    acitivityBtn.setTextColor(Color.WHITE);
    ViewEffectUtil.addBtnGradient(acitivityBtn,"#353535","#353535");
    acitivityBtn.setBackgroundDrawable(ViewEffectUtil.addInputBorder4());
    acitivityBtn.getBackground().setAlpha(100);
    acitivityBtn.setTextSize(15);
    acitivityBtn.setOnClickListener(this);
    LinearLayout.LayoutParams activityBtnParams=getLLayoutParams(LayoutParams.WRAP_CONTENT,dip2px(40),1);
    LinearLayout rowFour_LinearLayout=new LinearLayout(activity);
    rowFour_LinearLayout.addView(logoutBtn, logoutParams);
    rowFour_LinearLayout.addView(acitivityBtn,activityBtnParams);
    LinearLayout.LayoutParams rowFourParams=getLLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    rowFourParams.topMargin=dip2px(10);
    //第二、三、四行容器
    LinearLayout llayoutLayout=new LinearLayout(activity);
    llayoutLayout.setOrientation(LinearLayout.VERTICAL);
    llayoutLayout.setGravity(Gravity.CENTER);
    llayoutLayout.setPadding(dip2px(10),0,dip2px(10),0);
    llayoutLayout.addView(rowTwo_LinearLayout,rowTwoParams);
    llayoutLayout.addView(rowThree_RelativeLayout,rowThreeParams);
    llayoutLayout.addView(rowFour_LinearLayout,rowFourParams);
    LinearLayout.LayoutParams lllLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    //主体容器
    bodyLinearLayout.addView(rowOne_RelativeLayout, rowOneParams);
    bodyLinearLayout.addView(llayoutLayout,lllLayoutParams);
    //内部容器
    insideRelativeLayout.addView(bodyLinearLayout,getRLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    outsideRelativeLayout.addView(insideRelativeLayout,insideParams);
    return outsideRelativeLayout;
}
/**
 * Scales the bitmap so it fully covers a width by height box, then centers it, so the part that
 * overflows is cut off by the view.
 */
private void  setBsetBitmap(Bitmap bitmap,ImageView imageView,int width,int height){
	//计算缩放比例  
	final float scaleX = (float) width / bitmap.getWidth();
	final float scaleY = (float) height / bitmap.getHeight();
	// The larger factor wins; for a 200x100 box and a 100x100 bitmap, scaleX is 2 and scaleY is 1,
	// so scale is 2, subX is 0 and subY is (100-200)/2 = -50, which shifts the image up by half
	// its overflow.
	final float scale = scaleX > scaleY ? scaleX : scaleY;
	final float subX = (width - bitmap.getWidth() * scale) / 2;
	final float subY = (height - bitmap.getHeight() * scale) / 2;
	Matrix imgMatrix = new Matrix();
	// MATRIX scale type is needed, or the ImageView ignores the image matrix set below.
	imageView.setScaleType(ImageView.ScaleType.MATRIX);
	imgMatrix.postScale(scale, scale);
	imgMatrix.postTranslate(subX, subY);
	imageView.setImageMatrix(imgMatrix);
	imageView.setImageBitmap(bitmap);
	
}
@Override
public void onClick(View v) {
	// For continue-exit, the session ends in this order: registered listeners hear of the logout
	// with the current user id, the floating panel closes, the server logout is sent with no
	// result callback, the dialog closes, and finally the host's logout callback runs.
	if (v == bt_continue_exit) {
		long UserID = WELDENOInstace.uEntity.UserID;
		if (UserCenterControl.callBack != null) {
			UserCenterControl.callBack.Logout(UserID);
		}
		FloatingPanel singleton = FloatingPanel.singleton();
		singleton.close();
		UserHttpBiz.UserLogout(null);
		dismiss();
		WELDENOInstace.out_CallBack.LoginOut();
	}
	// The activity button and the advertisement image both close the dialog first and then check
	// whether a given app package is installed.
	if (v == bt_acivity||v==iv_download) {
		dialog.dismiss();
		boolean installed = CommonUntilImpl.isInstalled(activity,"com.ixdevel.games.apps");
		if(installed){
		      boolean isNewversion=CommonUntilImpl.isNewVersion();
		      // An installed app that passes the version check is opened directly; otherwise the
		      // user is asked whether to update it, and when it is missing, whether to download
		      // it.
		      if(isNewversion){
		    	  AppControl.jump(3, activity,"com.ixdevel.games.views.main.HomeSdkActivity");
		      }else{
		    	  final MySystemDialog systemDialog=new MySystemDialog(activity);
					systemDialog.showDialog("检测到最新版本星河手游中心客户端!", "是否马上更新最新版本？");
		      }
			
		}else {
			final MySystemDialog systemDialog=new MySystemDialog(activity);
			systemDialog.showDialog("下载星河手游插件，精彩等着你!", "是否马上下载?");
		}
		
	}
	// The close image only hides the dialog and leaves the session untouched.
	if(v==iv_exit){
		dialog.dismiss();
	}
}
	
}
