/*
 * Drives SDK start-up. Init builds the shared SDKInfoEntity and shows a start-up dialog, then
 * either reuses a locally stored device id and checks the version, or asks the server for one and
 * acts on its pipe-separated reply. Either path can open an upgrade dialog, which sets isDownload
 * and LockLogin so that the login flow holds back. FlashHide runs a countdown through a Timer that
 * posts to a Handler, which dismisses the dialog when the count reaches zero. gameNotice fetches
 * notice JSON and shows a NoticePanel when its Status is "1". All of this state is static and read
 * by UserRegLoginControl.
 */
package com.weldeno.biz.control;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weldeno.biz.http.SDKHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.core.HttpUntilImpl;
import com.weldeno.core.LoadConfigImpl;
import com.weldeno.core.UpgradeUtil;
import com.weldeno.entity.SDKInfoEntity;
import com.weldeno.view.common.InitView;
import com.weldeno.view.common.NoticePanel;
import com.weldeno.view.login2.FastRegister;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk性质的操作流程控制类
 * 
 * 
 */
public class SDKControl {

	// API接口地址
	private static final String BASE_URL = "http://switch.api.vendor.example/";

	public static final String Version="2.4.1";

	// 版本号检测API
	private static final String UPGRADE_URL = BASE_URL + "V/";

	// 游戏升级地址API
	private static final String UPGRADE_DOWNL_URL = BASE_URL + "Down/";

	// 游戏公告API
	private static final String GAMENOTICE_URL = BASE_URL + "Post/";

	// sdk初始化弹框
	private static InitView dialog;
	/**
	 * Set whenever an upgrade dialog is opened; UserRegLoginControl.Show then skips fast login.
	 */
	public static boolean isDownload = false;
	/**
	 * Set together with isDownload on an upgrade. While it is true, UserRegLoginControl.Show
	 * reruns Init instead of showing login, and UserLoginActivity does nothing. It is cleared only
	 * by an init reply that triggers neither an upgrade nor an old-user bind.
	 */
	public static boolean LockLogin = false;
	private static boolean isShowNotice = true;

	// 初始化sdk方法
	public static void Init(boolean orentation) {
		// Each Init call replaces the entity, so rerunning Init from Show also resets DeviceID and
		// IsInit until they are set again below.
		WELDENOInstace.sEntity = new SDKInfoEntity();
		WELDENOInstace.sEntity.orentation = orentation;
		WELDENOInstace.sEntity.DeviceNo = CommonUntilImpl.GetDeviceNo();

		// 加载配置文件
		LoadConfigImpl.Init();
		// 初始化弹框
		dialog = new InitView(WELDENOInstace.Context);
		dialog.showDialog();

		// 查询本地DeviceId值
		final DBUtilImpl db = new DBUtilImpl(WELDENOInstace.Context);
		final long deviceId = db.findDeviceId();
		final SharedPreferences preferences = WELDENOInstace.Context
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Defaults to true, so the first run wipes every table once and then stores the flag as
		// false.
		boolean shouldDel = preferences.getBoolean("should_del", true);
		// should_del 未清除时，删除所有表
		if (shouldDel) {
			db.deleteAllDatabase();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("should_del", false);
			editor.commit();
		}
		Log.i("kkkkk", deviceId + "deviceId======");
		// 本地已有DeviceId
		if (deviceId > 0) {
			System.out.println("数据库获取DeviceId");
			WELDENOInstace.sEntity.DeviceID = deviceId;
			WELDENOInstace.sEntity.IsInit = true;
			upgrade();// 检测sdk版本
		} else {
			// 调SDK的初始化接口获取DeviceId
			SDKHttpBiz.InitSDK(new HttpDataCallBack() {
				@Override
				public void HttpSuccess(String result) {
					// The countdown starts before parsing, so the dialog closes even when the
					// reply has no pipe.
					SDKControl.FlashHide();
					// 判断是否是返回异常数据
					Log.i("kkkkk", result + "前更高读书======");
					// A '|' must appear after the first character, or the reply is ignored. For
					// example, "2|123|u" sets DeviceID 123 and opens an upgrade dialog for u.
					if (result.indexOf('|') > 0) {
						String[] ReturnInfo = result.split("\\|");
						WELDENOInstace.sEntity.DeviceID = Long.valueOf(ReturnInfo[1]);
						WELDENOInstace.sEntity.IsInit = true;
						// 判断deveiceId是否已存在
						if (deviceId == -1) {
							db.inertDeviceId(Long.valueOf(ReturnInfo[1]));
						} else {
							db.updataDeviceId(Long.valueOf(ReturnInfo[1]));
						}
						// 当前版本号是否通过
						if ("2".equals(ReturnInfo[0]) && ReturnInfo[2] != null
								&& ReturnInfo[2].length() > 0) {
							isDownload = true;
							GameUpgrade(ReturnInfo[2]);
							LockLogin = true;
						} else if (ReturnInfo[0].equals("3")) {
							// 老用户绑定过程
							OLDUserBind(Long.valueOf(ReturnInfo[2]));

						} else {
							LockLogin = false;
						}
					}
				}

				@Override
				public void HttpFail(int ErrCode) {
					// Unlike the failure path in upgrade, this one does not hide the start-up
					// dialog.
					CommonControl.ServerTranError(ErrCode,
							WELDENOInstace.Context, false);
				}
			});
		}
	}

	// 游戏更新
	private static void GameUpgrade(String DownLoadUrl) {
		Log.i("kkkk", "11111111");
		UpgradeUtil upgradeUtil = new UpgradeUtil(WELDENOInstace.Context,
				DownLoadUrl);
		upgradeUtil.showDialog();
	}

	// 游戏公告显示
	public static void GameNoticeShow(String content, Activity context, int Type) {
		Log.d("Liter", "进入游戏=======>>>>");
		new NoticePanel(context, content, Type).showNotice();
	}

	// 老用户绑定账号提示框
	private static void OLDUserBind(long UserID) {
		new FastRegister(WELDENOInstace.Context, UserID).showDialog();
	}

	// 销毁sdk方法
	public static void Close() {

	}

	// 检测sdk版本号

	private static void upgrade() {
		// Posts to the version address built from AppID and compares the reply with
		// sEntity.Version.
		Log.i("llll","==sdk获取版本号地址==" + UPGRADE_URL + WELDENOInstace.sEntity.AppID + ".html");
		// 检测版本号
		HttpUntilImpl.postForUrl(UPGRADE_URL + WELDENOInstace.sEntity.AppID
				+ ".html", null, new HttpDataCallBack() {

			@Override
			public void HttpSuccess(String _result) {
				try {
					// The body must parse as a float. For example, "2.5" against a stored 2.4
					// opens the upgrade, while an equal, lower or unparsable value only hides the
					// dialog.
					float versionNew = Float.valueOf(_result);
					if (versionNew > WELDENOInstace.sEntity.Version) {
						Log.i("llll", "==sdk版本号==" + _result + WELDENOInstace.sEntity.Version);						
						isDownload = true;
						Log.i("llll", "==sdkLockLogin==" + LockLogin);
						// The download address is keyed by AppID, AppUserID and AppSourceID. The
						// start-up dialog stays open on this branch because FlashHide is not
						// called.
						GameUpgrade(UPGRADE_DOWNL_URL + WELDENOInstace.sEntity.AppID
								+ "/" + WELDENOInstace.sEntity.AppUserID + "/"
								+ WELDENOInstace.sEntity.AppSourceID + ".html");
						Log.i("llll", "强更地址"+UPGRADE_DOWNL_URL + WELDENOInstace.sEntity.AppID
								+ "/" + WELDENOInstace.sEntity.AppUserID + "/"
								+ WELDENOInstace.sEntity.AppSourceID + ".html");
						LockLogin = true;
					} else {
						
						SDKControl.FlashHide();
					}
				} catch (Exception e) {
					e.printStackTrace();
					SDKControl.FlashHide();
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				Log.i("llutils", ErrCode+"");
				CommonControl.ServerTranError(ErrCode, WELDENOInstace.Context,
						true);

				// The dialog is hidden only after the error has been reported.
				SDKControl.FlashHide();
			}
		});
	}

	public static void gameNotice() {
		if (isShowNotice) {
			// The logged address comes from GAMENOTICE_URL, but the request goes to the PostList
			// address below, which is built from AppID, AppUserID and AppSourceID.
			Log.i("Amrice", "进入游戏===公告的地址====>>>>" + GAMENOTICE_URL
					+ WELDENOInstace.sEntity.AppID + ".html");
			final String Url = "http://sdk.api.vendor.example/PostList/"
					+ WELDENOInstace.sEntity.AppID + "/"
					+ String.valueOf(WELDENOInstace.sEntity.AppUserID) + "/"
					+ String.valueOf(WELDENOInstace.sEntity.AppSourceID)
					+ ".html";
			HttpUtils http = new HttpUtils();
			Log.i("kkkkk", "ApiUrl======>>>" + Url + "" + "Liter");
			http.send(HttpRequest.HttpMethod.GET, Url,
					new RequestCallBack<String>() {
						private String status;
						JSONObject resultModel;

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								try {
									resultModel = new JSONObject(
											responseInfo.result);
									status = resultModel.getString("Status");
									
									Log.i("Liter", "状态======》》》》" + status);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// If the JSON fails to parse, status stays null and neither branch
								// runs. With Status "1", the whole raw response is handed to the
								// NoticePanel.
								if ("1".equals(status)) {
									isShowNotice = true;
									GameNoticeShow(responseInfo.result,
											WELDENOInstace.Context, 0);
								} else if ("0".equals(status)) {

								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}

					});

		}

	}

	/**
	 * Holds only the timer most recently started by FlashHide; the handler cancels it.
	 */
	private static Timer timer;
	private static int seconds = 0;
	/**
	 * Starts a three-second countdown. The timer thread posts 3, 2, 1 and then 0, one second
	 * apart, and the handler acts on 0.
	 */
	public static void FlashHide() {
		seconds = 3;
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(seconds--);
			}
		}, 0, 1000);
	}

	// 倒计时结束后关闭初始化弹框
	private static Handler handler = new Handler() {
		// Created at class load with no Looper argument, so it is bound to the Looper of the
		// loading thread. Only message 0 dismisses the dialog and stops the timer.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				dialog.dismiss();
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		};
	};

}
