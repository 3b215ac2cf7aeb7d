/*
 * Routes the login UI. Show reruns SDKControl.Init while login is locked; otherwise it offers fast
 * login for the last user stored in the local database, or falls back to the full login dialog.
 * After a server login, BindUserLoginInfo parses the pipe-separated reply into a new shared
 * UserInfoEntity and inserts or updates that user locally. The caller's UserLoginCallBack stays in
 * a static field until Close clears it along with the cached last user.
 */
package com.weldeno.biz.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.weldeno.callback.UserLoginCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.entity.UserInfoEntity;
import com.weldeno.view.login2.FastLogin;
import com.weldeno.view.login2.UserLogin;

/**
 * 用户注册、登录流程控制类
 * 
 * 
 */
public class UserRegLoginControl {

	// 快速登录，自动登录 的用户信息实体对象
	private static UserInfoEntity uEntity = null;
	/**
	 * Stored only when Show passes the lock check; Close clears it.
	 */
	public static UserLoginCallBack callBack;

	public static void Show(UserLoginCallBack _callBack, boolean isFastLogin, boolean orentation) {
		// While login is locked by an upgrade, the callback is not stored and Init runs again with
		// the given orientation.
		if (!SDKControl.LockLogin) {
			callBack = _callBack;
			if (isFastLogin) {
				DBUtilImpl dbUtil = new DBUtilImpl(WELDENOInstace.Context);
				uEntity = dbUtil.GetLastLoginUser();
				if (uEntity != null) {
					// 快速登录
					// 下载中不显示快速登录
					if (!SDKControl.isDownload) {
						UserQuickActivity();
					}
					return;
				}
			}
			UserLoginActivity();
		} else {
			SDKControl.Init(orentation);
		}
	}


	// 快速登录页面弹出
	public static void UserQuickActivity() {
		// Any exception, such as uEntity being null when this is called directly, falls back to
		// the full login dialog.
		try {
			FastLogin fastLogin = new FastLogin(WELDENOInstace.Context,
					uEntity.UserName, uEntity.PassWord);
			fastLogin.showDialog();

		} catch (Exception e) {
			UserLoginActivity();
		}
	}

	public static void UserLoginActivity() {
		if (!SDKControl.LockLogin) {
			new UserLogin(WELDENOInstace.Context).showDialog();
		}
	}
	
	/**
	 * 绑定用户登陆信息，供用户登陆后调用
	 * 
	 * @param result
	 *            返回信息
	 * @param UserName
	 *            用户名称
	 * @param PassWord
	 *            用户密码
	 */
	public static void BindUserLoginInfo(String result, String UserName,
			String PassWord) {
		// 返回信息带 & 后缀时标记 isThree，并去掉后缀
		String isThree="";
		// The '&' must appear after the first character. Everything from the last '&' onward is
		// dropped, so "1|42|x&abc" becomes "1|42|x" and isThree is "1".
		if (result.indexOf("&") > 0) {
			int index = result.lastIndexOf("&");
			if (index > -1) {
				isThree="1";
				result = result.substring(0, index);
				
				
				}
		}
		// The reply needs at least eleven fields: [1] is the user id, [4] to [9] are profile
		// fields and [10] is the money amount, while [12] nickname and [13] token are optional.
		String[] ReturnInfo = result.split("\\|");
		// 获取当前时间
		String loginDate = String.valueOf(System.currentTimeMillis());
		WELDENOInstace.uEntity = new UserInfoEntity(Long.valueOf(ReturnInfo[1]),
				UserName, PassWord, ReturnInfo[3], loginDate, true, false);
		WELDENOInstace.uEntity.QQ = ReturnInfo[4];
		WELDENOInstace.uEntity.Email = ReturnInfo[5];
		WELDENOInstace.uEntity.Mobile = ReturnInfo[6];
		WELDENOInstace.uEntity.RealName = ReturnInfo[7];
		WELDENOInstace.uEntity.IDNum = ReturnInfo[8];
		WELDENOInstace.uEntity.isThree=isThree;
		WELDENOInstace.uEntity.QuesType = ReturnInfo[9];
		// When the reply has thirteen or fewer fields, a default nickname is used instead.
		if (ReturnInfo.length > 12) {
			WELDENOInstace.uEntity.nickName = ReturnInfo[12];
		} else {
			WELDENOInstace.uEntity.nickName = "游戏玩家";
		}
		if (ReturnInfo.length > 13) {
			WELDENOInstace.uEntity.SDKToken = ReturnInfo[13];
		}
		
		// For example, "12.5" becomes 125.0, and the string "125.0" is what gets encoded.
		float MyMoney=Float.valueOf(ReturnInfo[10]);
		
		WELDENOInstace.uEntity.Money = CommonUntilImpl
				.EnBase64(String.valueOf(MyMoney*10)); // 金额乘以10后编码保存

		// 写入到数据库
		DBUtilImpl dbUtil = new DBUtilImpl(WELDENOInstace.Context);
		// Users are matched by name. On an update, a matching UserLogin.cleanPwdUser is cleared
		// first.
		if (!dbUtil.CheckUserInfoForName(UserName)) {
			dbUtil.InsertUser(WELDENOInstace.uEntity);
		} else {
			if(WELDENOInstace.uEntity.UserName.equals(UserLogin.cleanPwdUser)){
				UserLogin.cleanPwdUser = null;
			}
			dbUtil.UpdateUser(WELDENOInstace.uEntity, false);
		}
	}

	
	
	/**
	 * 通用的消息提示框
	 * 
	 * @param title
	 *            消息标题
	 * @param msg
	 *            消息内容
	 * @param activity
	 */
	public static void MsgBoxShow(String title, String msg, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Reopening the login dialog has no effect while LockLogin is set.
				UserLoginActivity();
			}
		});
		builder.show();
	}


	public static void Close() {
		// Leaves WELDENOInstace.uEntity and the SDKControl flags untouched.
		uEntity = null;
		callBack=null;
	}
}
