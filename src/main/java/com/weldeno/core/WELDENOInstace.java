/*
 * Public entry point of the SDK, holding its global state in static fields that the other helpers
 * read directly. CH_SDKInit must be called first: it stores the host activity and the view
 * orientation and calls SDKControl.Init while sEntity is null. The login, user center and payment
 * calls hand off to their control classes, using the stored orientation where needed. CH_EnterGame
 * reports the role and then refreshes the balance flag on the user entity. CH_UserLogout acts only
 * for a logged-in user and keeps its callback in out_CallBack for the logout dialog.
 */
package com.weldeno.core;

import android.app.Activity;
import android.util.Log;

import com.weldeno.biz.control.PayActionControl;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.control.UserCenterControl;
import com.weldeno.biz.control.UserRegLoginControl;
import com.weldeno.biz.http.PayHttpBiz;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.callback.UserCenterCallBack;
import com.weldeno.callback.UserChangeLoginCallBack;
import com.weldeno.callback.UserLoginCallBack;
import com.weldeno.callback.UserLoginOutCallBack;
import com.weldeno.callback.UserPayCallBack;
import com.weldeno.entity.SDKInfoEntity;
import com.weldeno.entity.UserInfoEntity;
import com.weldeno.view.common.FloatingPanel;
import com.weldeno.view.login2.UserLogout;

/**
 * @Description: SDK对外接口封装类 所有方法
 */
public class WELDENOInstace {

	/**
	 * Set by CH_SDKInit and used as the context for device and package lookups in CommonUntilImpl.
	 */
	public static Activity Context;
	public static PayUtil putil;
	public static UserLoginOutCallBack out_CallBack;
	public static boolean _orentation;
	/**
	 * 以下为SDK初始化的一些信息 <br />
	 * 包含应用ID、SourceID、AppUserID
	 */
	public static SDKInfoEntity sEntity = null;

	public static Activity ContextForFloat;
	
	/**
	 * 用户是否开关浮点
	 */
	public static boolean isOpenFloating = true;
	/**
	 * 用户信息实体类，一个用户只有一个 <br />
	 * 该实体类并不具备主动更新功能,除此对象的会话期间以外都需要从网络获取
	 */
	public static UserInfoEntity uEntity = null;

	/**
	 * 游戏初始化
	 * 
	 * @param activity SDK所绑定的当前Activity
	 * @param orentation SDK登录等各类视图的方向 true-竖向; false-横向
	 */
	public static void CH_SDKInit(Activity activity,boolean orentation) {
		Context = activity;
		_orentation = orentation;
		// SDKControl.Init runs only while sEntity is still null; later calls just replace Context
		// and the orientation.
		if (sEntity == null) {
			SDKControl.Init(orentation);
		}

	}

	/**
	 * 应用登录界面
	 * 
	 * @param isFastLogin
	 *            true - 弹出快速登录; false -弹出用户名密码登录;
	 * @see UserRegLoginControl
	 */
	public static void CH_UserRegLoginPanel(final UserLoginCallBack callBack,
			final boolean isFastLogin) {
		UserRegLoginControl.Show(callBack, isFastLogin, _orentation);
	}

	
	/**
	 * 游戏浮点管理面板
	 */
	public static void FloatingPanel(final Activity activity) {
		// Only records the activity; the floating view itself is created by OpenFloatingPanel.
		ContextForFloat = activity;
	}

	public static void OpenFloatingPanel(final Activity activity) {
		Log.i("iiiii", "isOpenFloating"+isOpenFloating);
		// The floating view is shown only for a user entity with a nonzero UserID and while
		// isOpenFloating is true.
		if(uEntity != null && uEntity.UserID!=0 && isOpenFloating){
			FloatingPanel.singleton().createFloatView(activity);
		}
	}
	
	/***
	 * 游戏切换账号回调事件
	 */
	public static UserChangeLoginCallBack _callback;
	public static void CH_UserChange(final UserChangeLoginCallBack callBack){
			// Only stores the callback for later use; nothing is invoked here.
			_callback = callBack;
	}
	
 
	/***
	 * 用户中心面板
	 */
	public static void CH_UserCenterPanel(final UserCenterCallBack callBack,
			boolean isShow) {
		UserCenterControl.Show(callBack, isShow);
	}

	/***
	 * 上传角色信息
	 */
	public static void CH_EnterGame(final String ServerNo,
			final String ServerName, final String RoleID,
			final String RoleName, final HttpDataCallBack callBack) {

		// uEntity is dereferenced here before any null check, so a user entity must exist before
		// this call.
		uEntity.RoleName = RoleName;
		uEntity.ServerNo = ServerNo;
		UserHttpBiz.EnterGame(ServerNo, ServerName, RoleID, RoleName, callBack);

		getByBalance();
	}

	private static void getByBalance() {
		if (uEntity != null) {
			// showBy is reset first, so it stays false unless the refresh succeeds with status 1
			// and a positive amount.
			uEntity.showBy = false;
			PayHttpBiz.RefreshBYMonry(new HttpDataCallBack() {

				@Override
				public void HttpSuccess(String _result) {
					// The reply is "status|amount": "1|12.5" sets showBy to true and ByMoney to
					// the Base64 of "12.5", while "1|0" keeps showBy false. Any other status
					// leaves showBy at its reset value and ByMoney unchanged.
					String[] ReturnInfo = _result.split("\\|");
					if (!ReturnInfo[0].equals("0")) {
						if (ReturnInfo[0].equals("1")) {

							if (Float.parseFloat(ReturnInfo[1]) > 0) {
								uEntity.showBy = true;
							} else {
								uEntity.showBy = false;
							}
							uEntity.ByMoney = CommonUntilImpl
									.EnBase64(String.valueOf(Float
											.parseFloat(ReturnInfo[1])));
						}
					}
				}

				@Override
				public void HttpFail(int ErrCode) {
					uEntity.showBy = false;
				}
			});
		}

	}
	
	
	/**
	 * 用户升级
	 */
	public static void CH_UserUpLevel(final String ServerNo,final String RoleName,int Level,final HttpDataCallBack callBack){
		UserHttpBiz.UserUpLevel(ServerNo, RoleName, Level, callBack);
	}

	/**
	 * 应用充值界面 OutPayNo + SourceID + PUserID 应唯一
	 */
	public static void CH_PayActionPanel(final String OutPayNo,
			final String ServerNo, final int Money, final int PMoney,
			final String MoneyName, final UserPayCallBack callBack) {
		
		PayActionControl.Show(OutPayNo, ServerNo, Money, PMoney,
				MoneyName, callBack);
	}
	
	/***
	 * 用户注销
	 */
	public static void CH_UserLogout(final Activity context,
			UserLoginOutCallBack callBack) {
		// Nothing happens unless a user entity exists with LoginState true.
		if(uEntity != null && uEntity.LoginState){
		out_CallBack = callBack;
		
		new UserLogout(context).showDialog();
		}
	}
}
