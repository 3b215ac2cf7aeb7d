/*
 * Runs the SMS-verified bank card payment step for the order in the shared
 * PayActionControl.pEntity. The screen shows the masked phone number and starts a 60-second
 * countdown that keeps the resend button disabled. Resending calls PayHttpBiz.SendSMSCode, and
 * submitting a code calls PayHttpBiz.PaySuccess. Once the submission is accepted, TranHandler
 * polls PayHttpBiz.GetPayResult until the status is final, then reports to
 * PayActionControl.callBack and closes. Every server reply is a "|"-separated string whose first
 * field is a status code and whose second field is a message.
 */
package com.weldeno.view.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.control.PayActionControl;
import com.weldeno.biz.http.PayHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.ValidateUtilImpl;
import com.weldeno.view.common.MyResources;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付验证短信页面
 *
 */
public class SendSmsActivity extends Activity {
	private TextView tv_number;
	private String phone;
	/**
	 * waitTimer drives the resend countdown and is replaced on each InitSendSMS call; TranTimer is
	 * created only by GetPayOrderResult.
	 */
	private Timer waitTimer, TranTimer;
	private Button checkBtn;
	private EditText checkNumEdit;
	private String OrderNo;
	private ProgressDialog progressDialog;
	private boolean isTraning;
	private int TranTimes;
	private int WaitTimes;
	private ImageView iv_exit;
	private TextView next_tv;
	/**
	 * Receives the remaining seconds posted by waitTimer's background task and updates the button
	 * on the thread that created the handler. For example, WaitTimes 60 shows "重新发送(60s)" first,
	 * and the message carrying 0 arrives about 60 seconds later.
	 */
	private Handler WaitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Using <= rather than == also catches any message that was already queued with a
			// value below zero when the timer was cancelled.
			if (msg.what <= 0) {
				waitTimer.cancel();
				checkBtn.setEnabled(true);
				checkBtn.setText("重新获取");
			} else
				checkBtn.setText("重新发送(" + msg.what + "s)");
		}
	};
	/**
	 * Acts only on messages whose what is 1, and each such message issues exactly one GetPayResult
	 * request.
	 */
	private Handler TranHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				PayHttpBiz.GetPayResult(PayActionControl.pEntity.OrderNo, PayActionControl.pEntity.PayType,
						new HttpDataCallBack() {
					public void HttpSuccess(String _result) {
						progressDialog.cancel();
						// Statuses handled are "0" (failed, reason in field 1), "1" (paid) and "2"
						// (still pending).
						String[] ReturnInfo = _result.split("\\|");
						if (ReturnInfo[0].equals("0")) {
							progressDialog.cancel();
							Log.i("易宝支付", _result+"");
							CommonControl.MsgBoxShowAction("失败", "原因：" + ReturnInfo[1], SendSmsActivity.this,
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// With a null callBack the dialog just closes and the screen
									// stays open.
									if (PayActionControl.callBack != null) {
										PayActionControl.pEntity.Status = "-1";
										PayActionControl.callBack.PayFailed(ReturnInfo[1]);
										PayActionControl.Close();
										SendSmsActivity.this.finish();
									}
								}
							});
						}else if (ReturnInfo[0].equals("2")) {
							// 状态为2时重新查询支付结果
							Message msg = TranHandler.obtainMessage();
							msg.what = 1;
							TranHandler.sendMessage(msg);
						} 
						else if (ReturnInfo[0].equals("1")) {
							progressDialog.cancel();
							AlertDialog.Builder builder = new AlertDialog.Builder(SendSmsActivity.this);
							builder.setTitle("支付成功");
							builder.setMessage("支付成功，祝您游戏愉快!");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									if (PayActionControl.callBack != null) {
										PayActionControl.pEntity.Status = "1";
										PayActionControl.callBack.PaySuccess(PayActionControl.pEntity);
										PayActionControl.Close();
										SendSmsActivity.this.finish();
									}
								}
							});
							builder.show();
						} else if (ReturnInfo[0].equals("2") && System.currentTimeMillis() - startTime >= 30000) {
							Message msg = TranHandler.obtainMessage();
							msg.what = 1;
							TranHandler.sendMessage(msg);
						}
					}
					// A transport failure reports a failure message mapped from ErrCode and closes
					// PayActionControl, but this screen does not finish itself here.
					public void HttpFail(int ErrCode) {
						if (PayActionControl.callBack != null) {
							PayActionControl.callBack.PayFailed(CommonControl.ErrorPay(ErrCode));
							PayActionControl.Close();
						}
						progressDialog.cancel();
						CommonControl.ServerTranError(ErrCode, SendSmsActivity.this, false);
					}
				});

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyResources.getIdByName(this, "layout", "ixdevel_bankcard_sms"));
		tv_number = (TextView) findViewById(MyResources.getIdByName(this, "id", "tv_number"));
		iv_exit = (ImageView) findViewById(MyResources.getIdByName(this, "id", "iv_exit"));
		iv_exit.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
                PayActionControl.callBack.PayCancel("支付取消");
				finish();
			}
		});
		// The "phone" extra must be present and at least 7 characters long, or substring throws.
		// An 11-digit number keeps its first three and last four digits around "****".
		phone = this.getIntent().getStringExtra("phone");
		String phoneNum = phone.substring(0, 3) + "****" + phone.substring(7);
		Log.i("wwwwwwww", "手机号码======="+phoneNum);
		tv_number.setText(phoneNum);
		checkBtn = (Button) findViewById(MyResources.getIdByName(this, "id", "again_code_tv"));
		checkNumEdit = (EditText) findViewById(MyResources.getIdByName(this, "id", "et_yanzhengma"));
		next_tv = (TextView) findViewById(MyResources.getIdByName(this, "id", "next_tv"));

		// Wires both buttons and starts the first countdown.
		getSmsCode();
	}

	/**
	 * 获取验证码
	 */
	protected void getSmsCode() {
		// This listener fires only after the countdown has re-enabled the button.
		checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				progressDialog = ProgressDialog.show(SendSmsActivity.this, "提示", "执行发送短信操作中...");
				PayHttpBiz.SendSMSCode(PayActionControl.pEntity.OrderNo, new HttpDataCallBack() {
					public void HttpSuccess(String _result) {
						progressDialog.cancel();
						String[] ReturnInfo = _result.split("\\|");
						// Status "2" from SendSMSCode means the code was sent, so the countdown
						// restarts; any other status shows field 1 as the reason.
						if (ReturnInfo[0].equals("2")) {
							
							InitSendSMS();
						} else {
							CommonControl.MsgBoxShow("发送失败", "原因：" + ReturnInfo[1], SendSmsActivity.this);
						}
					}
					public void HttpFail(int ErrCode) {
						progressDialog.cancel();
						CommonControl.ServerTranError(ErrCode, SendSmsActivity.this, false);
					}
				});
			}
		});
		// The countdown starts as soon as the screen opens, so resending is blocked for the first
		// 60 seconds.
		InitSendSMS();
		
		next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				final String valiCode = checkNumEdit.getText().toString();
				// getText().toString() does not return null, so in practice this check catches an
				// empty entry.
				if (valiCode == null || valiCode.equals("")) {
					Toast.makeText(SendSmsActivity.this, "请填写短信验证码", Toast.LENGTH_SHORT).show();
				}else if (!ValidateUtilImpl.matchSMSCode(valiCode)) {
					Toast.makeText(SendSmsActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
				}else{
					Log.i("wwwwwwww", "银行支付验证码");
					
					progressDialog = ProgressDialog.show(SendSmsActivity.this, "提示", "正在提交支付请求...");
					PayHttpBiz.PaySuccess(PayActionControl.pEntity.OrderNo ,valiCode, new HttpDataCallBack() {
						public void HttpSuccess(String _result) {
							progressDialog.cancel();
							Log.i("yibao", _result);
							Log.i("易宝支付", _result+"");
							String[] ReturnInfo = _result.split("\\|");
							// Status "1" means the code was accepted: polling starts with one
							// what=1 message and a new progress dialog covers the wait.
							if (ReturnInfo[0].equals("1")) {
								
								Message msg = TranHandler.obtainMessage();
								msg.what = 1;
								TranHandler.sendMessage(msg);
								progressDialog = ProgressDialog.show(SendSmsActivity.this, "提示", "正在获取支付结果...");
								
							} else {
								// Other statuses report the failure to the callback but leave the
								// screen open, so the user can enter another code.
								PayActionControl.callBack.PayFailed(ReturnInfo[1]);
								AlertDialog.Builder builder = new AlertDialog.Builder(SendSmsActivity.this);
								builder.setTitle("发送失败");
								builder.setMessage("原因：" + ReturnInfo[1]);
								builder.setPositiveButton("确定", null);
								builder.show();
							}
						}
						public void HttpFail(int ErrCode) {
							progressDialog.cancel();
							PayActionControl.callBack.PayFailed(CommonControl.ErrorPay(ErrCode));
							CommonControl.ServerTranError(ErrCode, SendSmsActivity.this, false);
						}
					});
				}
			}
		});
	}

	/** 开始监事支付结果 */
	protected void GetPayOrderResult() {
		// Posts TranTimes to TranHandler every second, counting down from 60. Only the value 1
		// triggers a query; it is posted on the 60th tick, about 59 seconds after start.
		TranTimer = new Timer();
		isTraning = false;
		TranTimes = 60;
		progressDialog = ProgressDialog.show(this, "提示", "正在获取支付结果...");
		TranTimer.schedule(new TimerTask() {
			public void run() {
				TranHandler.sendEmptyMessage(TranTimes--);
			}
		}, 0, 1000);
	}

	/**
	 * 初始化发送短信按钮
	 */
	private void InitSendSMS() {
		// Each call resets the count and creates a new Timer. The previous timer was cancelled by
		// WaitHandler when its count reached zero, because only then can the button be clicked.
		WaitTimes = 60;
		checkBtn.setEnabled(false);
		waitTimer = new Timer();
		waitTimer.schedule(new TimerTask() {
			public void run() {
				// The post-decrement sends the current value, so the posted values run 60, 59, …
				// 0.
				WaitHandler.sendEmptyMessage(WaitTimes--);
			}
		}, 0, 1000);
	}

	private long startTime = 0;

}
