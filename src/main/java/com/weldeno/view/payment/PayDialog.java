/*
 * Shows a payment picker inside an AlertDialog over the host Activity, lets the user choose a pay
 * type, and then runs the chosen payment against the shared order in PayActionControl.pEntity,
 * reporting results through PayActionControl.callBack. showDialog builds the window and initView
 * binds its views, so showDialog has to run before any click can arrive; a single onClick
 * dispatches on the clicked view and on keyValue, which selectPayType sets. The balance types 6
 * and 24 pay with one server call and then adjust the cached balances in WELDENOInstace.uEntity.
 * Alipay, WeChat H5 and the UnionPay plugin are handed off instead, and their success paths, along
 * with getRetult and getRetultWeiXin, start GetPayOrderResult, which polls the server through
 * TranHandler. Every Handler field is created when the dialog is constructed, so each one runs on
 * the looper of the thread that builds it.
 */
package com.weldeno.view.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.control.PayActionControl;
import com.weldeno.biz.http.NetworkUtilss;
import com.weldeno.biz.http.PayHttpBiz;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.AliPayCallBack;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.AlipayUtil;
import com.weldeno.core.AssetsAccessUtil;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.PayUtil;
import com.weldeno.view.security.CHProgressDialog;
import com.weldeno.view.common.MyResources;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.unionpay.UPPayAssistEx;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends Dialog implements android.view.View.OnClickListener, PayUtil {

	private TextView paymoney, cz_name,cz_sp,fangshi,zhifu_fangshi,gamename;
	private Button bt_que;
	private ImageView iv_xl, iv_zq_zfb, iv_zq,iv_yinhangka_zq;
	private ImageView iv_exit,iv_caohuabi,iv_qq,iv_by,iv_weixin,iv__zfb,iv_yinhangka,iv_yinlian;
	private TextView  iv_shuaxin;
	private ImageView imageView1;
	private Button pay_sumbit;
	private View line;
	/**
	 * Poll counter. It starts at 1000 for each GetPayOrderResult run and goes down by one per
	 * tick, and each value is sent as a message's what. TranHandler does not read the value.
	 */
	private int TranTimes;
	/**
	 * The AlertDialog the user actually sees. The layout is installed in its window, and the
	 * payment paths dismiss this object when they leave the picker.
	 */
	private AlertDialog dialog;
	/**
	 * Only the Activity constructor sets this field. showDialog, initView and every click path
	 * dereference it, so the dialog has to be built with that constructor.
	 */
	private Activity activity;
	private CHProgressDialog chProgressDialog;
	private FrameLayout rl_caohuabi, rl_qq, rl_by, rl_yinhangka,rl_weixin,rl_zhifubao,rl_yinlianka;
	private RelativeLayout rl_shangpin;
	/**
	 * True while the account and product rows are collapsed. Each iv_xl click flips it and shows
	 * or hides those rows to match.
	 */
	private boolean flag = true;
	/**
	 * Holds the order number returned by UserPayxiadan on the WeChat path. TranHandler passes this
	 * field to GetPayResult for whatever pay type is being polled.
	 */
	private String OrderNoWei;
	private String Services;
	/**
	 * Set while a GetPayResult request is in flight, so timer ticks that arrive during that
	 * request are dropped instead of starting a second one.
	 */
	private boolean isTraning;
	/**
	 * The timer that drives the polling. GetPayOrderResult creates a new one, and each final
	 * result or network failure in TranHandler cancels it.
	 */
	private Timer TranTimer;
	private ProgressDialog progressDialog;
	private Window window;
	/**
	 * The current pay type code. It is null until initView selects "6", and onClick, initHttp and
	 * initBYHttp all branch on it.
	 */
	private String keyValue;
	/**
	 * The constructor used for the picker. It keeps the Activity that later builds the AlertDialog
	 * and resolves its resources.
	 */
	public PayDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Passes the arguments on to Dialog and leaves activity unset.
	 */
	public PayDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Passes a null context to Dialog and leaves activity unset.
	 */
	public PayDialog() {
		super(null);
	}
	/**
	 * Passes the context and theme to Dialog and leaves activity unset.
	 */
	public PayDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 显示Dialog
	 */
	public void showDialog() {
		// The AlertDialog is shown first and only then given its content. AlertDialog installs its
		// own content view on first show, so a setContentView done before show would be replaced.
		dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		// Back is consumed by returning true: it reports PayCancel to the host and closes the
		// picker. All other keys return false and keep their default handling.
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					PayActionControl.callBack.PayCancel("取消支付");
			        PayDialog.this.dialog.dismiss();
					result = true;
				}
				return result;
			}
		});
		window = dialog.getWindow();
		// The layout id is looked up by name at run time through MyResources, as every view and
		// drawable in this class is, so no generated R constant is referenced.
		window.setContentView(MyResources.getIdByName(activity,"layout", "ixdevel_sdk_chongzhi_h"));
		// initView reads the window field set just above, so it has to follow setContentView.
		initView();
	}

	/**
	 * 初始化界面信息
	 */
	private void initView() {
		// Each view is found in the AlertDialog's window, with ids resolved by name against the
		// application.
		iv_exit = (ImageView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv_exit"));
		paymoney = (TextView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "paymoney"));
		// The header shows pEntity.getMoney() followed by the currency sign. For example, Money 6
		// displays as "6元".
		String money = PayActionControl.pEntity.getMoney() + "元";
		paymoney.setText(money);
		
		bt_que = (Button) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "bt_que"));
		iv_xl = (ImageView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv_xl"));
		cz_name = (TextView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "cz_name"));
		String account = "账号：" + WELDENOInstace.uEntity.UserName;
		Log.i("wwwwwwww", "账号：================" + account);
		cz_name.setText(account);
		
		pay_sumbit = (Button) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "pay_sumbit")); // 确认支付
		rl_shangpin = (RelativeLayout) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "rl_shangpin"));
		cz_sp = (TextView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "cz_sp"));
		// The product label joins getPMoney() and MName, so PMoney 60 with a given MName shows 60
		// directly before that name.
		cz_sp.setText("商品：" + PayActionControl.pEntity.getPMoney() + PayActionControl.pEntity.MName);
		
		zhifu_fangshi = (TextView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "zhifu_fangshi"));
		fangshi = (TextView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "fangshi"));
		
		// initHttp is asynchronous. The next line shows the cached balance at once, and the
		// callback rewrites this text only if keyValue is "6" when it runs.
		initHttp();
		fangshi.setText("草花币余额" + String.format("%.0f", WELDENOInstace.uEntity.getMoney()) + "点");
		iv_shuaxin = (TextView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv_shuaxin")); // 刷新
		iv_shuaxin.setOnClickListener(this);
		Log.i("wwwwwwww", String.format("%.0f", WELDENOInstace.uEntity.getMoney()) + "");
		// Type "6" is selected before any click can reach onClick, so keyValue holds a value when
		// the confirm button compares it.
		selectPayType("6");
		line = window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "line"));

		rl_shangpin = (RelativeLayout) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "rl_shangpin"));
		rl_caohuabi = (FrameLayout) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "rl_caohuabi"));
		rl_by = (FrameLayout) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "rl_by"));
		rl_qq = (FrameLayout) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "rl_qq"));
		rl_weixin = (FrameLayout) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "rl_weixin"));
		rl_zhifubao=(FrameLayout) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "rl_zhifubao"));
		rl_yinhangka = (FrameLayout) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "rl_yinhangka"));
		rl_yinlianka = (FrameLayout) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "rl_yinlianka"));
		
		iv_caohuabi=(ImageView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv_caohuabi"));
		iv_qq=(ImageView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv_qq"));
		iv_by=(ImageView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv_by"));
		iv_weixin=(ImageView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv_weixin"));
		iv__zfb=(ImageView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv__zfb"));
		iv_yinhangka=(ImageView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv_yinhangka"));
		iv_yinlian=(ImageView) window.findViewById(MyResources.getIdByName(activity.getApplication(), "id", "iv_yinlian"));

		// Every selector frame and button routes to this class's onClick, which tells them apart
		// by comparing the view id with the id resolved from its name.
		rl_caohuabi.setOnClickListener(this);
		rl_qq.setOnClickListener(this);
		rl_by.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_zhifubao.setOnClickListener(this);
		rl_yinhangka.setOnClickListener(this);
		rl_yinlianka.setOnClickListener(this);

		iv_xl.setOnClickListener(this);
		pay_sumbit.setOnClickListener(this);
		bt_que.setOnClickListener(this);
		iv_exit.setOnClickListener(this);
		// The bound-coin selector is only visible when the user entity's showBy flag is set.
		if (WELDENOInstace.uEntity.showBy) {
			rl_by.setVisibility(View.VISIBLE);
		} else {
			rl_by.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The bt_que button opens WebViewSdkActivity with the extra "sdk" set to "sdk", started
		// through WELDENOInstace.Context rather than the host activity.
		if (v.getId() == MyResources.getIdByName(activity.getApplication(), "id", "bt_que")) {
			Intent intent = new Intent(activity.getApplication(), com.weldeno.activity.WebViewSdkActivity.class);
			intent.putExtra("sdk", "sdk");
			WELDENOInstace.Context.startActivity(intent);
		}else if(v==iv_shuaxin){
			Animation cycleAnim = AnimationUtils.loadAnimation(activity, MyResources.getIdByName(activity.getApplication(), "anim", "img_anim"));
			iv_shuaxin.startAnimation(cycleAnim);
			// Passing true makes initBYHttp redraw the balance text even if the selection changes
			// before the reply arrives.
			if("24".equals(keyValue)){
				initBYHttp(true);
			} else if("6".equals(keyValue)){
				initHttp();
			}
		}
		else if (v == iv_xl) {
			// Expanding swaps in the collapse icon and shows the divider and detail rows.
			// Collapsing restores the drop-down icon and hides the rows but leaves the divider as
			// it is.
			if (flag) {
				line.setVisibility(View.VISIBLE);
				iv_xl.setBackgroundDrawable(AssetsAccessUtil.singletion(activity.getApplication()).accessImage("shouq.png"));

				rl_shangpin.setVisibility(View.VISIBLE);
				cz_name.setVisibility(View.VISIBLE);
				cz_sp.setVisibility(View.VISIBLE);

				flag = false;
			} else {
				iv_xl.setBackgroundDrawable(AssetsAccessUtil.singletion(activity.getApplication()).accessImage("w_xiala.png"));

				rl_shangpin.setVisibility(View.GONE);
				cz_name.setVisibility(View.GONE);
				cz_sp.setVisibility(View.GONE);

				flag = true;
			} 
		}else if (v.getId() == MyResources.getIdByName(activity.getApplication(), "id", "pay_sumbit")) {
			// Confirmation goes ahead only while the account label has text. Otherwise a toast
			// asks for a user name.
			if (!cz_name.getText().toString().equals("") && cz_name.getText().toString() != null) {

				// Balance payment. The confirmation's positive slot carries the cancel action and
				// the negative slot carries the pay action, so the button roles run opposite to
				// their default placement.
				if (keyValue.equals("6")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("温馨提示：");
					// The prompt shows ten times the order amount. For example, Money 6 asks to
					// pay 60.
					builder.setMessage("是否确定支付" + (PayActionControl.pEntity.getMoney() * 10) + "草花币");
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							PayActionControl.callBack.PayCancel("取消支付");
					        PayDialog.this.dismiss();
						}
					});
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// The order's stored Sign has to equal what GetNowSign() returns at
							// this moment. On a mismatch a toast is shown and nothing is sent.
							if (!PayActionControl.pEntity.Sign.equals(PayActionControl.pEntity.GetNowSign())) {
								Toast.makeText(activity, "温馨提示：呵呵哒,换个姿势再来一次!", Toast.LENGTH_LONG).show();
							} else {
								Log.i("kkkk", PayActionControl.pEntity.getMoney() + "");
								final float PayCHMoney = PayActionControl.pEntity.getMoney();
								// The check compares the unscaled amount with the cached balance.
								// For example, Money 6 passes when the balance is 6 or more.
								if (PayCHMoney > WELDENOInstace.uEntity.getMoney()) {
									Toast.makeText(activity, "亲,您的草花币不足,不能进行此次支付!", Toast.LENGTH_SHORT).show();
								} else {
									// Money is rewritten as the float's string, for example "6.0".
									// PayType 20 is set before CHMoneyPay sends the entity.
									PayActionControl.pEntity.Money = PayCHMoney + "";
									final ProgressDialog progressDialog = ProgressDialog.show(activity, "提示", "正在与服务器通信...");
									PayActionControl.pEntity.PayType = 20;
									PayHttpBiz.CHMoneyPay(PayActionControl.pEntity, new HttpDataCallBack() {
										@Override
										public void HttpSuccess(String _result) {
											progressDialog.cancel();
											Log.i("zhouli", "返回结果" + _result);
											// The reply is "code|message". Only a reply with a '|'
											// after its first character is acted on; any other
											// reply just closes the progress box. Code "1" means
											// success, and every other code shows field 1 as the
											// reason.
											if (_result.indexOf('|') > 0) {
												String[] ReturnInfo = _result.split("\\|");
												if (ReturnInfo[0].equals("1")) {
													// On success the picker closes and a finishing
													// message box appears. The cached balance is then
													// updated before the host hears PaySuccess.
													PayDialog.this.dialog.dismiss();
													CommonControl.MsgBoxShowFinish("成功", "支付成功，祝您游戏愉快!", activity);
													float MyMoney = WELDENOInstace.uEntity.getMoney();
													Log.i("zhouli", WELDENOInstace.uEntity.getMoney() + "jian" + PayCHMoney + "==" + (MyMoney - PayActionControl.pEntity.getPMoney()));
													// The local balance is lowered by the amount paid,
													// ten times the checked amount as the prompt shows,
													// and is written through EnBase64 in the same form
													// initHttp stores. For example, balance 100 and Money
													// 6 are stored as the encoding of "40.0".
													WELDENOInstace.uEntity.Money = CommonUntilImpl.EnBase64((MyMoney - PayCHMoney * 10) + "");
													if (PayActionControl.callBack != null) {
														PayActionControl.callBack.PaySuccess(PayActionControl.pEntity);
													}
												} else {
													Log.i("zhouli", WELDENOInstace.uEntity.getMoney() + "jian" + PayCHMoney + "==" + (WELDENOInstace.uEntity.getMoney() - PayCHMoney));
													if (PayActionControl.callBack != null) {
														PayActionControl.callBack.PayFailed(ReturnInfo[1]);
													}
													CommonControl.MsgBoxShow("失败", "原因：" + ReturnInfo[1], activity);
													PayDialog.this.dialog.dismiss();
												}
											}
										}

										@Override
										public void HttpFail(int ErrCode) {
											// A transport failure gives the host the message that
											// ErrorPay builds for the code, and ServerTranError
											// shows it to the user.
											progressDialog.cancel();
											if (PayActionControl.callBack != null) {
												PayActionControl.callBack.PayFailed(CommonControl.ErrorPay(ErrCode));
											}
											CommonControl.ServerTranError(ErrCode, activity, false);
										}
									});
								}
							}
						}
					});
					builder.show();
				} else if (keyValue.equals("24")) { // 绑银币支付
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("温馨提示：");
					builder.setMessage("是否确定支付" + (PayActionControl.pEntity.getMoney() * 10) + "绑银币");
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							PayActionControl.callBack.PayCancel("取消支付");
					        PayDialog.this.dismiss();
						}
					});
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (!PayActionControl.pEntity.Sign.equals(PayActionControl.pEntity.GetNowSign())) {
								Toast.makeText(activity, "温馨提示：呵呵哒,换个姿势再来一次!", Toast.LENGTH_LONG).show();
							} else {
								final float PayBYMoney = PayActionControl.pEntity.getMoney();
								// As with type 6, the unscaled amount is compared with the cached
								// bound-coin balance.
								if (PayBYMoney > WELDENOInstace.uEntity.getByMoeny()) {
									Toast.makeText(activity, "亲,您的绑银币不足,不能进行此次支付!", Toast.LENGTH_SHORT).show();
								} else {
									PayActionControl.pEntity.Money = PayBYMoney + "";
									final ProgressDialog progressDialog = ProgressDialog.show(activity, "提示", "正在与服务器通信...");
									PayActionControl.pEntity.PayType = 24;
									// BYMoneyPay replies in the same "code|message" form that the
									// type 6 path parses.
									PayHttpBiz.BYMoneyPay(PayActionControl.pEntity, new HttpDataCallBack() {
										@Override
										public void HttpSuccess(String _result) {
											progressDialog.cancel();
											Log.i("======绑银结果CXK======", _result);
											if (_result.indexOf('|') > 0) {
												String[] ReturnInfo = _result.split("\\|");
												if (ReturnInfo[0].equals("1")) {
													PayDialog.this.dialog.dismiss();
													CommonControl.MsgBoxShowFinish("成功", "支付成功，祝您游戏愉快!", activity);
													float MyBYMoney = WELDENOInstace.uEntity.getByMoeny();
													Log.i("CXK", WELDENOInstace.uEntity.getByMoeny() + "jian" + PayBYMoney + "==" + (MyBYMoney - PayActionControl.pEntity.getPMoney()));
													// This mirrors the balance-coin update above,
													// writing ByMoney through EnBase64 after subtracting
													// the amount paid.
													WELDENOInstace.uEntity.ByMoney = CommonUntilImpl.EnBase64((MyBYMoney - PayBYMoney * 10) + "");

													if (PayActionControl.callBack != null) {
														PayActionControl.callBack.PaySuccess(PayActionControl.pEntity);
													}
												} else {
													Log.i("CXK", WELDENOInstace.uEntity.getByMoeny() + "jian" + PayBYMoney + "==" + (WELDENOInstace.uEntity.getByMoeny() - PayBYMoney));
													if (PayActionControl.callBack != null) {
														PayActionControl.callBack.PayFailed(ReturnInfo[1]);
													}
													CommonControl.MsgBoxShow("失败", "原因：" + ReturnInfo[1], activity);
													PayDialog.this.dialog.dismiss();
												}
											}
										}

										@Override
										public void HttpFail(int ErrCode) {
											progressDialog.cancel();
											if (PayActionControl.callBack != null) {
												PayActionControl.callBack.PayFailed(CommonControl.ErrorPay(ErrCode));
											}
											CommonControl.ServerTranError(ErrCode, activity, false);
										}
									});
								}
							}
						}
					});
					builder.show();
				} else if (keyValue.equals("7")) {

				} else if (keyValue.equals("23")) { // 微信支付
					// WeChat payment is a two-step chain: UserPayxiadan creates an order whose
					// reply body is the order number, and WeiXinPay then exchanges that number and
					// the device IP for a token.
					Log.i("wwwwwwww", keyValue);
					// 校验订单签名
					if (!PayActionControl.pEntity.Sign.equals(PayActionControl.pEntity.GetNowSign())) {
						Toast.makeText(activity, "温馨提示：呵呵哒,换个姿势再来一次!", Toast.LENGTH_LONG).show();
						return;
					}
					// PayType 23 is set before the order call, so both the order request and the
					// later GetPayResult poll carry it.
					PayActionControl.pEntity.PayType=23;
					final CHProgressDialog chProgressDialog = new CHProgressDialog(WELDENOInstace.Context);
					chProgressDialog.showDialog();
					
					int tempmoney = PayActionControl.pEntity.getMoney();
					int tempPmoney = PayActionControl.pEntity.getPMoney();
					UserHttpBiz.UserPayxiadan(WELDENOInstace.sEntity.AppUserID, PayActionControl.pEntity.OutPayNo, PayActionControl.pEntity.ServerNo, PayActionControl.pEntity.PayType,PayActionControl.pEntity.getMoney(), PayActionControl.pEntity.PayTime, PayActionControl.pEntity.getPMoney(), new HttpDataCallBack() {

								@Override
								public void HttpSuccess(String _result) {
									Log.i("HttpSuccess", _result);
									// The order number is kept in a field because TranHandler
									// later polls with it.
									OrderNoWei = _result;
									System.out.println("我的订单号：" + OrderNoWei);

									PayHttpBiz.WeiXinPay(NetworkUtilss.getLocalIp(activity), PayActionControl.pEntity, OrderNoWei, new HttpDataCallBack() {

												@Override
												public void HttpSuccess(String _result) {
													Log.i("_result", _result);
													// WeiXinPay's reply has the token in field 1. It is
													// wrapped in a RequestMsg of type PAY_WX_WAP for the
													// H5 plugin.
													String[] arr = _result.split("\\|");
													String TokenID = arr[1];
													RequestMsg msg = new RequestMsg();
													msg.setTokenId(TokenID);
													Log.i("TokenID", TokenID);
													msg.setTradeType(MainApplication.PAY_WX_WAP);
													// The progress box and the picker close before the
													// plugin takes over the screen.
													chProgressDialog.dismiss();
													dialog.dismiss();
													PayPlugin.unifiedH5Pay(activity, msg);
												}

												@Override
												public void HttpFail(int ErrCode) {
													Log.i("HttpFail", ErrCode + "");
													chProgressDialog.dismiss();
													CommonControl.ServerTranError(ErrCode, WELDENOInstace.Context, false);
												}

											});
								}

								@Override
								public void HttpFail(int ErrCode) {
									
								}
							});
				} else if (keyValue.equals("1")) { 
					// Alipay payment. An order number already on the entity is reused; otherwise
					// UserPayAction creates one with PayType 2.
					Log.i("wwwwwwww", keyValue);
					// 校验订单签名
					if (!PayActionControl.pEntity.Sign.equals(PayActionControl.pEntity.GetNowSign())) {
						Toast.makeText(activity.getApplication(), "温馨提示：呵呵哒,换个姿势再来一次!", Toast.LENGTH_LONG).show();
						return;
					}
					if (PayActionControl.pEntity.OrderNo != null) {
						pluginWayToAlipay(PayActionControl.pEntity.OrderNo);
					} else {
						
						PayActionControl.pEntity.PayType = 2;
						final CHProgressDialog chProgressDialog = new CHProgressDialog(WELDENOInstace.Context);
						chProgressDialog.showDialog();

						final int tempmoney = PayActionControl.pEntity.getMoney();
						final int tempPmoney = PayActionControl.pEntity.getPMoney();

						// A reply longer than three characters is taken as the new order number,
						// stored on the entity and passed to the Alipay plugin. A shorter reply,
						// such as "0", only closes the progress box.
						UserHttpBiz.UserPayAction(PayActionControl.pEntity.OutPayNo, PayActionControl.pEntity.ServerNo, PayActionControl.pEntity.PayType, PayActionControl.pEntity.getMoney(), PayActionControl.pEntity.getPMoney(), new HttpDataCallBack() {
									@Override
									public void HttpSuccess(String _result) {
										chProgressDialog.dismiss();
										String OrderNo = _result;
										System.out.println("订单号：" + OrderNo);
										if (OrderNo.length() > 3) {
											PayActionControl.pEntity.OrderNo = OrderNo;
											dialog.dismiss();
											pluginWayToAlipay(PayActionControl.pEntity.OrderNo);
										}
									}

									@Override
									public void HttpFail(int ErrCode) {
										chProgressDialog.dismiss();
										CommonControl.ServerTranError(ErrCode, WELDENOInstace.Context, false);
									}
								});
					}

				} else if (keyValue.equals("8")) { // 银行卡支付

				} else if(keyValue.equals("15")){
					// UnionPay payment. The picker closes before the signature check, so a failed
					// check leaves only the toast on screen.
					dialog.dismiss();
					if (!PayActionControl.pEntity.Sign.equals(PayActionControl.pEntity.GetNowSign())) {
						Toast.makeText(activity, "温馨提示：呵呵哒,换个姿势再来一次!", Toast.LENGTH_LONG).show();
						return;
					}
					// PayType 22 is set before UnionPay sends the entity.
					PayActionControl.pEntity.PayType = 22;
					final CHProgressDialog chProgressDialog = new CHProgressDialog(WELDENOInstace.Context);
					chProgressDialog.showDialog();

					PayHttpBiz.UnionPay(PayActionControl.pEntity, new HttpDataCallBack() {
						@Override
						public void HttpSuccess(String _result) {
							chProgressDialog.dismiss();
							Log.i("zzz", "订单号：========" + _result);
							// The reply is split on '|': field 1 is the tn given to the plugin and
							// field 2 is the order number, stored in both orderno and OrderNo.
							String[] strs = _result.split("\\|");
							PayActionControl.pEntity.orderno=strs[2];
							PayActionControl.pEntity.OrderNo =strs[2];
							// The tn is handed to unionPayHandler, so the plugin is started on the
							// looper of the thread that built this dialog.
							Message msg = unionPayHandler.obtainMessage();
							msg.obj = strs[1];
							unionPayHandler.sendMessage(msg);
						}
						@Override
						public void HttpFail(int ErrCode) {
							chProgressDialog.dismiss();
							CommonControl.ServerTranError(ErrCode, WELDENOInstace.Context, false);
						}
					});
				}
			} else {
				// Shown when the account label is empty.
				Toast.makeText(activity.getApplication(), "用户名不能为空", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == MyResources.getIdByName(activity.getApplication(), "id", "rl_caohuabi")) {
			// Selecting type 6 shows its balance and the refresh control. Every selector branch
			// gives its own icon the t_ drawable and all the others their f_ drawable, so exactly
			// one looks selected.
			fangshi.setText("草花币余额" + String.format("%.0f", WELDENOInstace.uEntity.getMoney()) + "点");
			selectPayType("6");
			Log.i("Activity", getContext().getClass().getName());
			fangshi.setVisibility(View.VISIBLE);
			iv_shuaxin.setVisibility(View.VISIBLE);
			iv_caohuabi.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_t_chb"));
			iv__zfb.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_zhifubao"));
			iv_by.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_byb"));
			iv_qq.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_qq"));
			iv_weixin.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_wx"));
			iv_yinhangka.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_yinlian"));
			iv_yinlian.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "f_yl"));
		} else if (v.getId() == MyResources.getIdByName(activity.getApplication(), "id", "rl_by")) {
			// Selecting type 24 switches the balance line to the bound-coin balance and keeps
			// refresh visible.
			fangshi.setText("绑银币余额" + String.format("%.0f", WELDENOInstace.uEntity.getByMoeny()) + "点");
			selectPayType("24");
			fangshi.setVisibility(View.VISIBLE);
			iv_shuaxin.setVisibility(View.VISIBLE);
			iv_caohuabi.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_chb"));
			iv__zfb.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_zhifubao"));
			iv_by.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_t_byb"));
			iv_qq.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_qq"));
			iv_weixin.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_wx"));
			iv_yinhangka.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_yinlian"));
			iv_yinlian.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "f_yl"));
		} else if (v.getId() == MyResources.getIdByName(activity.getApplication(), "id", "rl_qq")) {
			// Selecting a non-balance type hides the balance line and the refresh control, since
			// neither applies.
			selectPayType("7");
			fangshi.setVisibility(View.GONE);
			iv_shuaxin.setVisibility(View.GONE);
			iv_caohuabi.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_chb"));
			iv__zfb.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_zhifubao"));
			iv_by.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_byb"));
			iv_qq.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_t_qq"));
			iv_weixin.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_wx"));
			iv_yinhangka.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_yinlian"));
			iv_yinlian.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "f_yl"));
		} else if (v.getId() == MyResources.getIdByName(activity.getApplication(), "id", "rl_weixin")) {
			selectPayType("23");
			fangshi.setVisibility(View.GONE);
			iv_shuaxin.setVisibility(View.GONE);
			iv_caohuabi.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_chb"));
			iv_qq.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "ixdevel_f_qq"));
			iv_by.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_byb"));
			iv_weixin.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "ixdevel_t_wx"));
			iv__zfb.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "ixdevel_f_zhifubao"));
			iv_yinhangka.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "ixdevel_f_yinlian"));
			iv_yinlian.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "f_yl"));
		} else if (v.getId() == MyResources.getIdByName(activity.getApplication(), "id", "rl_zhifubao")) {
			selectPayType("1");
			fangshi.setVisibility(View.GONE);
			iv_shuaxin.setVisibility(View.GONE);
			iv_weixin.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_wx"));
			iv_caohuabi.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_chb"));
			iv_qq.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_qq"));
			iv_by.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_byb"));
			iv__zfb.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_t_zhifubao"));
			iv_yinhangka.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "ixdevel_f_yinlian"));
			iv_yinlian.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "f_yl"));
		} else if(v.getId() == MyResources.getIdByName(activity.getApplication(), "id", "rl_yinhangka")) {
			selectPayType("8");
			fangshi.setVisibility(View.GONE);
			iv_shuaxin.setVisibility(View.GONE);
			iv_weixin.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "ixdevel_f_wx"));
			iv_caohuabi.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "ixdevel_f_chb"));
			iv_by.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_byb"));
			iv_qq.setBackgroundResource(MyResources.getIdByName(activity, "drawable", "ixdevel_f_qq"));
			iv__zfb.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "ixdevel_f_zhifubao"));
			iv_yinhangka.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "ixdevel_t_yinlian"));
			iv_yinlian.setBackgroundResource(MyResources.getIdByName(activity,"drawable", "f_yl"));
		}else if(v.getId() == MyResources.getIdByName(activity.getApplication(), "id", "iv_exit")){
			// The close icon hides the picker and reports the cancellation to the host.
			dialog.dismiss();		
			PayActionControl.callBack.PayCancel("支付取消");
		}else if(v.getId()==MyResources.getIdByName(activity.getApplication(), "id", "rl_yinlianka")) {
			// The UnionPay card selector is the only one whose icons use the f_yl and t_yl
			// drawables.
			selectPayType("15");
			fangshi.setVisibility(View.GONE);
			iv_shuaxin.setVisibility(View.GONE);
			iv_weixin.setBackgroundResource(MyResources.getIdByName( activity, "drawable", "ixdevel_f_wx"));
			iv_caohuabi.setBackgroundResource(MyResources.getIdByName( activity, "drawable", "ixdevel_f_chb"));
			iv_by.setBackgroundResource(MyResources.getIdByName( activity, "drawable", "ixdevel_f_byb"));
			iv_qq.setBackgroundResource(MyResources.getIdByName( activity, "drawable", "ixdevel_f_qq"));
			iv__zfb.setBackgroundResource(MyResources.getIdByName( activity, "drawable", "ixdevel_f_zhifubao"));
			iv_yinhangka.setBackgroundResource(MyResources.getIdByName( activity, "drawable", "ixdevel_f_yinlian"));
			iv_yinlian.setBackgroundResource(MyResources.getIdByName( activity, "drawable", "t_yl"));
		}
	}

	/**
	 * 刷新草花币余额
	 */
	private void initHttp() {
		// Refreshes the type 6 balance. The reply is "code|message|balance": code "0" shows the
		// message as a toast, and code "1" stores field 2 through EnBase64. For example,
		// "1|ok|120" stores the encoding of "120.0", and "%.0f" shows it as "120". A transport
		// failure is ignored.
		PayHttpBiz.RefreshMonry(new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				String[] ReturnInfo = _result.split("\\|");
				// A reply without '|' splits into a single element, and this check stops it before
				// any field past 0 is read.
				if (_result.indexOf('|') > 0) {
					if (ReturnInfo[0].equals("0")) {
						Toast.makeText(activity, ReturnInfo[1], Toast.LENGTH_SHORT).show();
					} else {
						if (ReturnInfo[0].equals("1")) {
							Log.i("zhouli", "qian" + ReturnInfo[2]);
							WELDENOInstace.uEntity.Money = CommonUntilImpl.EnBase64((Float.parseFloat(ReturnInfo[2])) + "");
							if("6".equals(keyValue)){
								fangshi.setText("草花币余额" + String.format("%.0f", WELDENOInstace.uEntity.getMoney()) + "点");
							}
						} else {
							Log.i("zl", "错了" + ReturnInfo[1]);
						}
					}
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
			}
		});
	}

	/**
	 * 刷新绑银币
	 * 
	 * @param refreshUI 是否刷新余额显示
	 */
	private void initBYHttp(final boolean refreshUI) {
		// Refreshes the bound-coin balance. Its reply is "code|balance", with the balance in field
		// 1, not field 2 as in initHttp. For example, "1|35" stores the encoding of "35.0". The
		// text is redrawn when refreshUI is true or type 24 is selected.
		PayHttpBiz.RefreshBYMonry(new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				String[] ReturnInfo = _result.split("\\|");
				if (ReturnInfo[0].equals("0")) {
					if(!refreshUI && "24".equals(keyValue)){
						
					}
				} else {
					if (ReturnInfo[0].equals("1")) {
						Log.i("CXK", "qian" + ReturnInfo[1]);
						WELDENOInstace.uEntity.ByMoney = CommonUntilImpl.EnBase64((Float.parseFloat(ReturnInfo[1])) + "");
						if (refreshUI || "24".equals(keyValue)) {
							fangshi.setText("绑银币余额" + String.format("%.0f", WELDENOInstace.uEntity.getByMoeny()) + "点");
						}
					} else {
						Log.i("CXK", "错了" + ReturnInfo[1]);
					}
				}
			}

			@Override
			public void HttpFail(int ErrCode) {

			}

		});

	}

	/**
	 * Handles MSG_PAY_RESULT messages whose obj is a JSON string with statusCode, info and result.
	 * Status "0" starts polling; each listed code shows a toast, and some also report cancellation
	 * or failure to the host. Any other code reports the combined summary and shows it in a
	 * non-cancelable alert.
	 */
	protected Handler mHandler = new Handler() {// 处理财付通支付返回结果
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAY_RESULT: {
				String strRet = (String) msg.obj;
				Log.i("财付通支付返回值", strRet);
				String statusCode = null;
				String info = null;
				String result = null;
				try {
					JSONObject json = new JSONObject(strRet);
					if (json != null) {
						statusCode = json.getString("statusCode");
						info = json.getString("info");
						result = json.getString("result");
						Log.i("财付通支付状态码============", "成功" + statusCode);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// The three parsed fields are joined into one summary that the fallback branch
				// passes to the host and displays.
				String ret = "statusCode = " + statusCode + ", " + "info = " + info + ", " + "result = " + result;

				if (statusCode.equals("0")) {
					GetPayOrderResult();
				} else if (statusCode.equals("66200000")) {
					Toast.makeText(activity.getApplication(), "网络异常", Toast.LENGTH_LONG).show();
				} else if (statusCode.equals("66200001")) {
					Toast.makeText(activity.getApplication(), "服务端系统繁忙", Toast.LENGTH_LONG).show();
				} else if (statusCode.equals("66200002")) {
					Toast.makeText(activity.getApplication(), "共享登录商户身份验证失败", Toast.LENGTH_LONG).show();
				} else if (statusCode.equals("66200003")) {
					PayActionControl.callBack.PayCancel("取消支付");
					Toast.makeText(activity.getApplication(), "取消支付", Toast.LENGTH_LONG).show();
				} else if (statusCode.equals("66200004")) {
					PayActionControl.callBack.PayFailed("内存访问出错");
					Toast.makeText(activity.getApplication(), "内存访问出错", Toast.LENGTH_LONG).show();
				} else if (statusCode.equals("66210013")) {
					PayActionControl.callBack.PayFailed("查询订单信息出错");
					Toast.makeText(activity.getApplication(), "查询订单信息出错", Toast.LENGTH_LONG).show();
				} else if (statusCode.equals("66210020")) {
					PayActionControl.callBack.PayFailed("暂不支持此支付类型");
					Toast.makeText(activity.getApplication(), "暂不支持此支付类型", Toast.LENGTH_LONG).show();
				} else if (statusCode.equals("66210035")) {
					PayActionControl.callBack.PayFailed("暂不支持此支付类型");
					Toast.makeText(activity.getApplication(), "此订单已支付成功，请勿重复支付", Toast.LENGTH_LONG).show();
				} else if (!"66200003".equals(statusCode)) {//用户点击取消支付时,不弹框
					PayActionControl.callBack.PayFailed(ret);
					new AlertDialog.Builder(activity)
					.setTitle("充值失败")
					.setMessage(ret)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).setCancelable(false).create().show();
				}
				break;
			}
			}
		}
	};

	/**
	 * 支付宝支付
	 * 
	 * @param order
	 */
	private void pluginWayToAlipay(String order) {
		// AlipayUtil.callBack is static and is replaced on every call, so the latest payment owns
		// it. Success starts server polling and failure passes the plugin's error code to the
		// host.
		AlipayUtil.callBack = new AliPayCallBack() {
			@Override
			public void Success() {
				GetPayOrderResult();
			}

			@Override
			public void Fail(String ErrorCode) {
				PayActionControl.callBack.PayFailed(ErrorCode);
			}
		};
		// Both the subject and body strings prefix MName with a number (Money and PMoney
		// respectively), the amount is Money as text, and order is the server order number.
		AlipayUtil util = new AlipayUtil(WELDENOInstace.Context, PayActionControl.pEntity.getMoney() + PayActionControl.pEntity.MName, PayActionControl.pEntity.getPMoney() + PayActionControl.pEntity.MName, PayActionControl.pEntity.getMoney() + "", order);
		util.pay();
	}

	/**
	 * 选择支付类型
	 */
	private void selectPayType(String type) {
		// Copies only the seven known codes into keyValue. Any other code leaves the previous
		// selection in place.
		if (type.equals("6")) {
			keyValue="6";
		} else if (type.equals("1")) {
			keyValue="1";
		} else if (type.equals("7")) {
			keyValue="7";
		} else if (type.equals("8")) {
			keyValue="8";
		} else if (type.equals("15")){
			keyValue="15";
		} else if (type.equals("23")) {
			keyValue="23";
		} else if (type.equals("24")) {
			keyValue="24";
		}
	}

	/**
	 * 查询支付结果
	 */
	protected void GetPayOrderResult() {
		// Each call starts a fresh poll: a new timer, the busy flag cleared, and one message sent
		// now and one every two seconds after. TranTimes-- sends 1000 and leaves 999 behind.
		TranTimer = new Timer();
		isTraning = false;
		TranTimes = 1000;
		// The progress box is kept in a field so that TranHandler's callbacks can dismiss it when
		// polling ends.
		progressDialog = ProgressDialog.show(activity, "提示", "正在获取支付结果...");
		TranHandler.sendEmptyMessage(TranTimes--);
		// The task runs on the Timer's thread and only sends messages, so every GetPayResult call
		// and UI change happens on TranHandler's looper. Ticks go out at 2, 4, 6 seconds and so on
		// until a callback cancels TranTimer.
		TranTimer.schedule(new TimerTask() {
			public void run() {
				TranHandler.sendEmptyMessage(TranTimes--);
			}
		}, 2000, 2000);
	}

	/**
	 * Each message starts at most one GetPayResult request. Code "0" stops polling and shows the
	 * reason; the user's OK sets Status "-1", reports failure and closes. Code "1" stops polling
	 * and shows success; OK sets Status "1" and reports success.
	 */
	private Handler TranHandler = new Handler() { // 获取支付结果接口
		public void handleMessage(Message msg) {
			// While a request is in flight, ticks are dropped. For example, a request that takes
			// five seconds swallows the ticks at two and four seconds.
			if (!isTraning) {
				isTraning = true;
				PayHttpBiz.GetPayResult(OrderNoWei, PayActionControl.pEntity.PayType, new HttpDataCallBack() {
					@Override
					public void HttpSuccess(final String _result) {
						final String[] ReturnInfo = _result.split("\\|");
						if (ReturnInfo[0].equals("0")) {
							TranTimer.cancel();
							progressDialog.dismiss();
							CommonControl.MsgBoxShowAction("失败", "原因：" + ReturnInfo[1], WELDENOInstace.Context, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
										if (PayActionControl.callBack != null) {
											PayActionControl.pEntity.Status = "-1";
											PayActionControl.callBack.PayFailed(ReturnInfo[1]);
											PayActionControl.Close();
											dialog.dismiss();
										}
									}
								});
						} else if (ReturnInfo[0].equals("1")) {
							TranTimer.cancel();
							progressDialog.dismiss();
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle("支付成功");
							builder.setMessage("支付成功，祝您游戏愉快!");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									if (PayActionControl.callBack != null) {
										PayActionControl.pEntity.Status = "1";
										PayActionControl.callBack.PaySuccess(PayActionControl.pEntity);
										PayActionControl.Close();
									}
								}
							});
							builder.show();
						} else {
							// Only an answer that is neither "0" nor "1" clears the flag, letting
							// the next tick ask again. After a final answer the flag stays set, so
							// queued ticks do nothing.
							isTraning = false;
						}
					}

					@Override
					public void HttpFail(int ErrCode) {
						// A transport error ends polling at once, with no retry, and reports
						// ErrorPay's message to the host.
						TranTimer.cancel();
						progressDialog.dismiss();
						if (PayActionControl.callBack != null) {
							PayActionControl.callBack.PayFailed(CommonControl.ErrorPay(ErrCode));
							PayActionControl.Close();
						}
						CommonControl.ServerTranError(ErrCode, WELDENOInstace.Context, false);
					}
				});
			}
		}
	};

	/**
	 * The message code that mHandler switches on.
	 */
	static final int MSG_PAY_RESULT = 100;
	/**
	 * tn holds the last UnionPay token handed to the plugin, and mMode is the mode string passed
	 * with it.
	 */
	String tn = "";
	private String mMode = "00";

	/**
	 * Runs the UnionPay launch on this handler's looper. A null or empty tn brings up a retry
	 * alert instead of opening the plugin.
	 */
	private Handler unionPayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
				builder.create().show();
			} else {
				tn = (String) msg.obj;
				doStartUnionPayPlugin(activity, tn, mMode);
			}
		}
	};

	/**
	 * Starts the UnionPay plugin on the given activity with the token and mode, passing null for
	 * the two middle arguments.
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPay(activity, null, null, tn, mode);
	}

	// 银联支付信息返回接口
	public void getUnionResult(String status, Intent data) {

	}

	/**
	 * A PayUtil callback; statuses are compared case-insensitively. "success" closes the picker
	 * and polls the server. "fail" opens PayFailedActivity with msg 1, and "cancel" reports
	 * PayCancel first and then opens it with msg 0. Any other status does nothing.
	 */
	@Override
	public void getRetult(String status) {
		Intent intent = null;
		if (status.equalsIgnoreCase("success")) {
			dialog.dismiss();
			GetPayOrderResult();
		} else if (status.equalsIgnoreCase("fail")) {//充值失败
			intent = new Intent(activity,PayFailedActivity.class);
			intent.putExtra("msg", 1);
			activity.startActivity(intent);
			dialog.dismiss();
		} else if (status.equalsIgnoreCase("cancel")) {//取消充值
			PayActionControl.callBack.PayCancel("用户取消支付");
			intent = new Intent(activity,PayFailedActivity.class);
			intent.putExtra("msg", 0);
			activity.startActivity(intent);
			dialog.dismiss();
		}
	}

	@Override
	public void getRetultWeiXin(String status) {
		Intent intent = null;
		if (status.equalsIgnoreCase("success")) {
			dialog.dismiss();
			GetPayOrderResult();
		} else if (status.equalsIgnoreCase("NOPAY")) {// 充值失败
			intent = new Intent(activity, PayFailedActivity.class);
			intent.putExtra("msg", 1);
			activity.startActivity(intent);
			dialog.dismiss();
		} else if (status.equalsIgnoreCase("NOPAY")) {// 取消充值
			PayActionControl.callBack.PayCancel("用户取消支付");
			intent = new Intent(activity, PayFailedActivity.class);
			intent.putExtra("msg", 0);
			activity.startActivity(intent);
			dialog.dismiss();
		}
	}
}
