/*
 * Turns a payment result, delivered to mHandler as a JSON string in a MSG_PAY_RESULT message, into
 * a modal result dialog on the activity and a call on the shared static callBack. A statusCode of
 * "0" shows the success dialog and reports Success("ok"), and each of the eight listed nonzero
 * codes shows its own text and reports Fail("fail"). Any other code, or a result that cannot be
 * parsed, gives no dialog and no callback.
 */
package com.weldeno.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weldeno.callback.TenpayCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class TenpayUtil {
	private HashMap<String, String> payInfo;
	private Activity activity;
	private String order;
	private String bargainorId;

	static final int MSG_PAY_RESULT = 100;
	/**
	 * Static, so one callback is shared by every instance, and whichever value was assigned last
	 * receives all results; it must be assigned before a result message arrives.
	 */
	public static TenpayCallBack<String> callBack;

	public TenpayUtil(Activity activity, String order, String bargainorId) {
		this.activity = activity;
		this.order = order;
		this.bargainorId = bargainorId;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so it
	 * must be built on the UI thread for the dialogs to show.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.i("test", "财付通反馈：" + msg.what);
			switch (msg.what) {
			case MSG_PAY_RESULT:
				String strRet = (String) msg.obj;
				String statusCode = null;
				JSONObject jo;
				try {
					// A malformed string or a missing statusCode key throws JSONException, which
					// leaves statusCode null so the check below exits quietly.
					jo = new JSONObject(strRet);
					if (jo != null) {
						statusCode = jo.getString("statusCode");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// result could not be parsed
				if (statusCode == null) {
					break;
				}
				if(statusCode.equals("0")){
					showDialog("支付成功");
					callBack.Success("ok");
				}else if(statusCode.equals("66200000")){
					showDialog("网络异常");
					callBack.Fail("fail");
				} else if(statusCode.equals("66200001")){
					showDialog("服务端系统繁忙");
					callBack.Fail("fail");
				} else if(statusCode.equals("66200002")){
					showDialog("共享登录商户身份验证失败");
					callBack.Fail("fail");
				} else if(statusCode.equals("66200003")){
					showDialog("取消支付");
					callBack.Fail("fail");
				} else if(statusCode.equals("66200004")){
					showDialog("内存访问出错");
					callBack.Fail("fail");
				} else if(statusCode.equals("66210013")){
					showDialog("查询订单信息出错");
					callBack.Fail("fail");
				} else if(statusCode.equals("66210020")){
					showDialog("暂不支持此支付类型");
					callBack.Fail("fail");
				} else if(statusCode.equals("66210035")){
					showDialog("此订单已支付成功，请勿重复支付");
					callBack.Fail("fail");
				}
				break;
			}
		}
	};

	public void pay() {
	}

	

	/**
	 * Non-cancelable, so the back key cannot close it; the button's empty listener still dismisses
	 * it because AlertDialog buttons close their dialog by default.
	 */
	private void showDialog(String content) {
		new AlertDialog.Builder(activity).setTitle("支付结果").setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false).create().show();
	}
}
