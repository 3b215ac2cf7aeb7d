/*
 * Sample host game screen that calls the SDK entry points and prints every callback it receives.
 * onCreate initializes the SDK and shows the floating panel. Login, EnterGame, Pay and Logout are
 * called from outside, as GameStart does with Login. Results that come back to the activity as
 * Intents are forwarded to WELDENOInstace.putil.
 */
package com.weldeno.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.callback.UserLoginCallBack;
import com.weldeno.callback.UserLoginOutCallBack;
import com.weldeno.callback.UserPayCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.PayOrderEntity;

/**
 * 示例游戏：接入方所做的部分，各回调打印收到的内容
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WELDENOInstace.CH_SDKInit(this, true);
		WELDENOInstace.FloatingPanel(this);
	}

	public void Login(boolean isFastLogin) {
		WELDENOInstace.CH_UserRegLoginPanel(new UserLoginCallBack() {
			public void Success(long userId, String token) {
				System.out.println("游戏收到 登录成功: " + userId + " " + token);
			}

			public void Fail(String code) {
				System.out.println("游戏收到 登录失败: " + code);
			}
		}, isFastLogin);
	}

	public void EnterGame() {
		// Both reports use the same sample role values. Each one gets its own Print callback, so
		// the log line names the request that answered.
		WELDENOInstace.CH_EnterGame("1", "一区", "1", "勇者", Print("进入游戏"));
		WELDENOInstace.CH_UserUpLevel("1", "勇者", 2, Print("角色升级"));
	}

	public void Pay() {
		// The order id is "G" followed by the current millisecond count, so repeated taps give
		// different ids unless two land in the same millisecond.
		WELDENOInstace.CH_PayActionPanel("G" + System.currentTimeMillis(), "1", 6, 60, "元宝", new UserPayCallBack() {
			public void PaySuccess(PayOrderEntity order) {
				System.out.println("游戏收到 支付成功");
			}

			public void PayFailed(String msg) {
				System.out.println("游戏收到 支付失败: " + msg);
			}

			public void PayCancel(String msg) {
				System.out.println("游戏收到 支付取消: " + msg);
			}
		});
	}

	public void Logout() {
		WELDENOInstace.CH_UserLogout(this, new UserLoginOutCallBack() {
			public void LoginOut() {
				System.out.println("游戏收到 注销");
			}
		});
	}

	/**
	 * Builds a callback that prints each server reply or error code after the given label, so
	 * several requests can share one print routine.
	 */
	private HttpDataCallBack Print(final String what) {
		return new HttpDataCallBack() {
			public void HttpSuccess(String result) {
				System.out.println("游戏收到 " + what + ": " + result);
			}

			public void HttpFail(int errCode) {
				System.out.println("游戏收到 " + what + "失败: " + errCode);
			}
		};
	}

	// 银联、微信的支付结果由游戏转给SDK
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// There is nothing to forward when the result has no Intent or when WELDENOInstace.putil
		// has not been set.
		if (data == null || WELDENOInstace.putil == null) {
			return;
		}
		// pay_result is checked before resultCode, so an Intent that holds both is only passed to
		// getRetult.
		if (data.getStringExtra("pay_result") != null) {
			WELDENOInstace.putil.getRetult(data.getStringExtra("pay_result"));
		} else if (data.getStringExtra("resultCode") != null) {
			WELDENOInstace.putil.getRetultWeiXin(data.getStringExtra("resultCode"));
		}
	}
}
