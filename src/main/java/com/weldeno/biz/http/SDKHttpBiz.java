/*
 * Builds and posts two requests: SDK initialization with only the common parameters, and an SMS
 * code request carrying the mobile number, user name and type code. Both follow the same order:
 * GetParamsTable, add fields, GetParams, then postForUrl. The caller's callback gets the raw
 * reply.
 */
package com.weldeno.biz.http;

import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.HttpUntilImpl;

import java.util.HashMap;

//SDK初始化、短信相关Biz
public class SDKHttpBiz extends HttpBizBase {

	/**
	 * SDK初始化，获取DeviceID
	 * 
	 * @param callBack
	 */
	public static void InitSDK(HttpDataCallBack callBack) {
		String URL = BaseUrl + "InitSDK.ashx";
		HashMap<String, String> parms = GetParamsTable();
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}

	/**
	 * 发送短信验证码
	 * 
	 * @param Mobile 手机号码
	 * @param UserName 用户名
	 * @param Type 短信类型 1注册 2绑定
	 * @param callBack
	 */
	public static void SendSMS(String Mobile, String UserName, int Type,
			HttpDataCallBack callBack) {
		String URL = BaseUrl + "SendSMS.ashx";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("Mobile", Mobile);
		parms.put("PUserName", UserName);
		// Type is sent as its decimal text, so 2 becomes "2".
		parms.put("TypeCode", String.valueOf(Type));
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, callBack);
	}
}
