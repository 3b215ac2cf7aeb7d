/*
 * Builds and posts the payment requests and the order-status queries. Most methods start from
 * GetParamsTable, add their fields and sign with GetParams, which adds DeviceNo, Times and Sign.
 * They then post to BaseUrl plus a handler name through HttpUntilImpl.postForUrl, and the caller's
 * HttpDataCallBack handles the reply. The two WeChat methods build their own maps and sign with
 * GetParams2 or GetParamsWeiXin instead. GetPayResult routes a status query by pay type code.
 */
package com.weldeno.biz.http;

import android.util.Log;

import com.weldeno.biz.control.PayActionControl;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.HttpUntilImpl;
import com.weldeno.entity.BankInfoEntity;
import com.weldeno.entity.PayOrderEntity;

import java.util.HashMap;
import java.util.TreeMap;

//支付相关Biz
public class PayHttpBiz extends HttpBizBase {

	/**
	 * 获取余额
	 * 
	 * @param callBack
	 */
	public static void RefreshMonry(final HttpDataCallBack callBack) {

		// PUserID carries the user's SDKToken; the + "" turns it into text, as String.valueOf does
		// in the other builders.
		String URL = BaseUrl + "UserMoeny.ashx";
		// Each call gets its own map from GetParamsTable, so separate requests never share a
		// parameter map.
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", WELDENOInstace.uEntity.SDKToken + "");
		// GetParams returns the same map it was given, now carrying DeviceNo, Times and Sign.
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);

	}

	/**
	 * 获取积分
	 * 
	 * @param callBack
	 */
	public static void RefreshBYMonry(final HttpDataCallBack callBack) {

		// Same request shape as RefreshMonry, sent to a different handler.
		String URL = BaseUrl + "TieMoney.ashx";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", WELDENOInstace.uEntity.SDKToken + "");
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);

	}

	/**
	 * 获取银行卡信息
	 * 
	 * @param callBack
	 */
	public static void GetBankInfo(String BankNo, HttpDataCallBack callBack) {

		// CardNo is the only field added here; GetParams still attaches DeviceNo, Times and Sign.
		String URL = BaseUrl + "BankInfo.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("CardNo", BankNo);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 用信用卡充值
	 */
	public static void CreditPay(BankInfoEntity entity, PayOrderEntity pentity,
			HttpDataCallBack callBack) {
		String URL = BaseUrl + "CreditPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
		parms.put("PUserName", WELDENOInstace.uEntity.UserName);

		// A null OrderNo is left out of both the request and the signature instead of being signed
		// as "null".
		if (pentity.OrderNo != null) {
			parms.put("OrderNo", pentity.OrderNo);
		}
		parms.put("OutOrderNo", pentity.OutPayNo);
		parms.put("ServerNo", pentity.ServerNo);
		// PType is fixed here ("4" on this route, "5" in DebitPay) rather than taken from
		// pentity.PayType, as it is in CHMoneyPay and the later builders.
		parms.put("PType", "4");
		parms.put("Money", String.valueOf(pentity.getMoney()));
		parms.put("PMoney", String.valueOf(pentity.getPMoney()));
		parms.put("CardNo", entity.BankNo);
		parms.put("Cvv2", entity.CVV2);
		parms.put("Validthru", entity.ValiDate);
		parms.put("Phone", entity.Phone);
		// GetParams signs every field above, card details included, in ascending key order.
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 用储蓄卡充值
	 */
	public static void DebitPay(BankInfoEntity entity, PayOrderEntity pentity,
			HttpDataCallBack callBack) {
		String URL = BaseUrl + "DebitPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
		parms.put("PUserName", WELDENOInstace.uEntity.UserName);
		if (pentity.OrderNo != null) {
			parms.put("OrderNo", String.valueOf(pentity.OrderNo));
		}
		parms.put("OutOrderNo", pentity.OutPayNo);
		parms.put("ServerNo", pentity.ServerNo);
		parms.put("PType", "5");
		parms.put("Money", String.valueOf(pentity.getMoney()));
		parms.put("PMoney", String.valueOf(pentity.getPMoney()));
		parms.put("CardNo", entity.BankNo);
		parms.put("Phone", entity.Phone);
		// Debit requests add identity fields instead of the CVV2 and expiry that CreditPay sends.
		parms.put("idcard", entity.IDCode);
		parms.put("owner", entity.RealName);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 发送验证码
	 * 
	 * @param OrderNo
	 * @param callBack
	 */
	public static void SendSMSCode(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl + "SendCode.ashx?";
		Log.i("PayLog", "银行卡充值" + URL);
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 确认支付
	 * 
	 * @param OrderNo
	 * @param ValiCode
	 * @param callBack
	 */
	public static void PaySuccess(String OrderNo, String ValiCode,
			HttpDataCallBack callBack) {
		// Pairs OrderNo with the entered MessageCode; both are signed together with the identity
		// fields from GetParamsTable.
		String URL = BaseUrl + "PaySuccess.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		parms.put("MessageCode", ValiCode);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 钱包充值
	 * 
	 * @param entity
	 * @param callBack
	 */
	public static void CHMoneyPay(PayOrderEntity entity,
			HttpDataCallBack callBack) {

		String URL = BaseUrl + "PayByCHB.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
		parms.put("PUserName", WELDENOInstace.uEntity.UserName);
		parms.put("OutOrderNo", entity.OutPayNo);
		parms.put("ServerNo", entity.ServerNo);
		parms.put("PType", String.valueOf(entity.PayType));
		// Money is sent as the stored field text, not through getMoney() as the card routes do.
		parms.put("Money", entity.Money);
		parms.put("PMoney", String.valueOf(entity.getPMoney()));
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 积分充值
	 * 
	 * @param entity
	 * @param callBack
	 */
	public static void BYMoneyPay(PayOrderEntity entity,
			HttpDataCallBack callBack) {
		// Same fields as CHMoneyPay, sent to a different handler.
		String URL = BaseUrl + "PayByTie.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
		parms.put("PUserName", WELDENOInstace.uEntity.UserName);
		parms.put("OutOrderNo", entity.OutPayNo);
		parms.put("ServerNo", entity.ServerNo);
		parms.put("PType", String.valueOf(entity.PayType));
		parms.put("Money", entity.Money);
		parms.put("PMoney", String.valueOf(entity.getPMoney()));
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);

	}

	/**
	 * 财付通支付
	 * 
	 * @param pEntity
	 * @param callBack
	 */
	public static void TenPay(PayOrderEntity pEntity,

	HttpDataCallBack callBack) {
		String URL = BaseUrl + "TenPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
		parms.put("PUserName", WELDENOInstace.uEntity.UserName);
		parms.put("PType", String.valueOf(pEntity.PayType));
		// These go through String.valueOf, so a null OutPayNo is sent and signed as "null" rather
		// than left out.
		parms.put("Money", String.valueOf(pEntity.getMoney()));
		parms.put("OutOrderNo", String.valueOf(pEntity.OutPayNo));
		parms.put("ServerNo", pEntity.ServerNo);
		parms.put("PMoney", String.valueOf(pEntity.getPMoney()));
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);

	}
	
	/**
	 * 微信网页支付
	 * 
	 * @param pEntity
	 * @param callBack
	 */
	public static void WeiXinPay(String ip, PayOrderEntity pEntity,
			String OrderNo, HttpDataCallBack callBack) {

		String URL = BaseUrl + "WeChatWapPay.ashx?";
		// Starts from a fresh map instead of GetParamsTable, so no UserID or SourceID is sent.
		// GetParams2 adds no DeviceNo or Times, so the signature covers AppID, OrderNo and
		// spbill_create_ip only.
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("OrderNo", OrderNo);
		parms.put("spbill_create_ip", ip);
		parms.put("AppID", String.valueOf(WELDENOInstace.sEntity.AppID));
		parms = GetParams2(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 银联支付
	 * 
	 * @param pEntity
	 * @param callBack
	 */
	public static void UnionPay(PayOrderEntity pEntity,

	HttpDataCallBack callBack) {
		// Same fields and signing as TenPay, sent to its own handler.
		String URL = BaseUrl + "UnionPayMent.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
		parms.put("PUserName", WELDENOInstace.uEntity.UserName);
		parms.put("PType", String.valueOf(pEntity.PayType));
		parms.put("Money", String.valueOf(pEntity.getMoney()));
		parms.put("OutOrderNo", String.valueOf(pEntity.OutPayNo));
		parms.put("ServerNo", pEntity.ServerNo);
		parms.put("PMoney", String.valueOf(pEntity.getPMoney()));
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);

	}
	/**
	 * 查询银联订单
	 * @param OrderNo
	 * @param callBack
	 */
	public static void UnionPayOrder(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl + "UnionPayOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// Sends PayActionControl.pEntity.OrderNo, not the OrderNo argument, so that shared entity
		// must hold the order before this is called.
		parms.put("OrderNo", PayActionControl.pEntity.OrderNo);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 移动卡支付
	 * 
	 * @param entity
	 * @param Amt
	 * @param CardNo
	 * @param CardPwd
	 * @param FrpID
	 * @param callBack
	 */
	public static void KaPay(PayOrderEntity entity, String Amt, String CardNo,
			String CardPwd, String FrpID, HttpDataCallBack callBack) {
		String URL = BaseUrl + "CardPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
		parms.put("PUserName", WELDENOInstace.uEntity.UserName);
		parms.put("OutOrderNo", entity.OutPayNo);
		parms.put("ServerNo", entity.ServerNo);
		parms.put("PType", String.valueOf(entity.PayType));
		parms.put("Money", String.valueOf(entity.getMoney()));
		parms.put("PMoney", String.valueOf(entity.getPMoney()));
		// CardAmt, CardNo, CardPWD and FrpID come straight from the arguments and are signed along
		// with the order fields.
		parms.put("CardAmt", Amt);
		parms.put("CardNo", CardNo);
		parms.put("CardPWD", CardPwd);
		parms.put("FrpID", FrpID);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 获取充值结果
	 * 
	 * @param OrderNo
	 * @param PayType
	 * @param callBack
	 */
	public static void GetPayResult(String OrderNo, int PayType,
			HttpDataCallBack callBack) {
		// Routes by pay type code: 21, 2, 17 to 19, 23, 1 and 22 each pick a query. For example,
		// 18 satisfies 16 < 18 < 20 and goes to GetKaPayResult. Any other code sends nothing, and
		// the callback never runs.
		if (PayType == 21) {
			GetTenPayResult(OrderNo, callBack);
		} else if (PayType == 2) {
			GetAliPayResult(OrderNo, callBack);
		} else if (PayType > 16 && PayType < 20) {
		  GetKaPayResult(OrderNo, callBack);
		} else if (PayType == 23) {
			WeiXinPayResult(OrderNo, callBack);
		} else if (PayType == 1) {
			GetBankPayResult(OrderNo, callBack);
		}
		else if (PayType == 22) {
			UnionPayOrder(OrderNo, callBack);
		}

	}

	/**
	 * 获取银行卡充值结果
	 */

	public static void GetBankPayResult(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl + "QueryOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);


	}
	/**
	 * 获取阿里支付充值结果
	 * @param OrderNo
	 * @param callBack
	 */
	private static void GetAliPayResult(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl + "AliQueryOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// Like UnionPayOrder, this reads the order number from PayActionControl.pEntity and
		// ignores the argument.
		parms.put("OrderNo", PayActionControl.pEntity.OrderNo);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}
	/**
	 * 获取财付通充值结果
	 * @param OrderNo
	 * @param callBack
	 */
	private static void GetTenPayResult(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl + "TenPayOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
		
	}

	/**
	 * 移动卡充值结果
	 * @param OrderNo
	 * @param callBack
	 */
	public static void GetKaPayResult(String OrderNo, HttpDataCallBack callBack) {
		String URL = BaseUrl + "CardQueryOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo", OrderNo);
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);

	}

	/**
	 * 获取微信充值结果
	 * 
	 * @param OrderNo
	 * @param callBack
	 */
	public static void WeiXinPayResult(String OrderNo, HttpDataCallBack callBack) {

		String URL = BaseUrl + "WcPayWapQuery.ashx?";
		// A TreeMap keeps the keys sorted, which GetParamsWeiXin depends on to sign values in key
		// order. Only AppID and OrderNo are sent, and the reply goes through postForUrlWeiXin
		// rather than postForUrl.
		TreeMap<String, String> parms = new TreeMap<String, String>();
		parms.put("AppID", String.valueOf(WELDENOInstace.sEntity.AppID));
		parms.put("OrderNo", OrderNo);
		parms = GetParamsWeiXin(parms);
		HttpUntilImpl.postForUrlWeiXin(URL, parms, callBack);
	}
}
