/*
 * Builds signed GET requests to the SDK web API for SMS codes, verification mail, password reset
 * by security question and the security question list, and passes the parsed replies to a
 * DResponseCallBack. Most calls start from GetParamsTable, add their own fields, and go through
 * GetParams, which appends a Sign made by MD5 over the values plus the app key. SendSMS uses
 * getRequestData and getSgin over an ordered map instead. Replies are read either as "code|text"
 * strings or as JSON arrays whose first object holds Status and Result. Ids and keys come from the
 * sdk entity on WELDENOInstace, and a successful SMS send writes SDKToken back to the user entity.
 */
package com.weldeno.view.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.weldeno.biz.control.AppControl;
import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.ResultModel;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and each request runs asynchronously through HttpUtils, so the send
 * methods return before any reply reaches the callback.
 */
public class SMSEmailHelper {

	/**
	 * 检索SDK参数，并进行签名排列
	 * @param parms
	 *            SDK扩展参数
	 * @return
	 */
	public static String GetParams(HashMap<String,String> parms,Context context) {
		// 组织参数
		parms.put("AppID", "" + WELDENOInstace.sEntity.AppID + "");
		// GetParams has already re-put AppID above, so a map from GetParamsTable keeps one AppID
		// entry, not two.
		String UrlParms = "";
		String Sign = "";
		// The query text and the signature source come from one pass over the same iterator, so
		// values enter Sign in the same order their keys appear in the URL.
		Iterator<Entry<String, String>> iterator = parms.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> en = iterator.next();
			String Key = en.getKey();
			String Value = en.getValue();
			// 值按 UTF-8 转义（空格为 %20），签名用原值
			UrlParms += Key + "=" + Uri.encode(Value) + "&";
			// The signature uses the raw value, not the escaped one.
			Sign += Value;
		}
		// 生成签名
		Sign = CommonUntilImpl.GetMD5Code((Sign + WELDENOInstace.sEntity.AppKey).trim());
		// Values are already escaped, so this only removes literal spaces left in keys; the
		// trailing & lets Sign follow directly.
		UrlParms = UrlParms.replaceAll(" ", "");
		return UrlParms + "Sign=" + Sign;
	}

	/**
	 * 检索SDK扩展参数
	 * @return
	 */
	protected static HashMap<String,String> GetParamsTable() {
		// A fresh map is built on each call, so callers can add their own fields without affecting
		// other requests.
		HashMap<String, String> list = new HashMap<String, String>();
		list.put("AppID", "" + WELDENOInstace.sEntity.AppID + "");
		list.put("UserID", "" + WELDENOInstace.sEntity.AppUserID + "");
		list.put("SourceID", "" + WELDENOInstace.sEntity.AppSourceID + "");
		return list;
	}

	/**
	 * 发送手机验证信息
	 * 
	 * @param Mobile
	 *            手机号码
	 * @param Type
	 *            短信类型
	 */
	public static void NewSendSMS(final Context context, final String Mobile, final String Type,final DResponseCallBack<String> callBack) {
		HashMap<String,String> params=GetParamsTable();
		params.put("Mobile", Mobile);
		params.put("TypeCode", Type);
		// The username is read from the current user entity.
		params.put("PUserName", WELDENOInstace.uEntity.UserName);
		//生成API请求地址
		String Params=GetParams(params, context);
		String ApiUrl="http://sdk.api.gamesdk.example/Api/SendMsg.ashx?" + Params;
		HttpUtils http = new HttpUtils();
		// Timeouts are in milliseconds, and only this overload sets them; the other requests use
		// the HttpUtils defaults.
		http.configTimeout(10000);
		http.configSoTimeout(8000);
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				// Only replies shaped like "code|text" with a non-empty code are handled; any
				// other body produces no callback.
				if(result.indexOf('|')>0){
					String[] ReturnInfo=result.split("\\|");
					if(ReturnInfo!=null && ReturnInfo.length!=0){
						// For code 1, Success receives the text before the text is stored as
						// SDKToken. Example: "1|abc" calls Success("abc") and then sets SDKToken
						// to abc.
						if(ReturnInfo[0].equals("1")){
							callBack.Success(ReturnInfo[1]);
							if(!TextUtils.isEmpty(ReturnInfo[1]) && WELDENOInstace.uEntity!=null){
								WELDENOInstace.uEntity.SDKToken=ReturnInfo[1];
							}
						}
						else if (ReturnInfo[0].equals("0")) {
							// Code 0 still reports through Success, with "0" as the value, and
							// shows any server text as a toast. Other codes call neither Success
							// nor Fail.
							callBack.Success("0");
							if (ReturnInfo.length>1) {
								Toast.makeText(context, ReturnInfo[1],Toast.LENGTH_SHORT).show();
							}
						}
					}
				}	
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}
	/**
	 * 发送手机验证信息
	 * @param context
	 * @param Mobile
	 * @param username  用户名
	 * @param Type
	 * @param callBack
	 */

	public static void NewSendSMS(final Context context, final String Mobile,final String username, final String Type,final DResponseCallBack<String> callBack) {
		HashMap<String,String> params=GetParamsTable();
		final SharedPreferences sf=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		params.put("Mobile", Mobile);
		params.put("TypeCode", Type);
		// The stored name is used only when the caller passes an empty name. Example: with ""
		// passed and "bob" stored under UserName, PUserName is bob. With nothing stored, getString
		// returns "0" and the empty name is sent.
		if(username.equals("") && !sf.getString("UserName", "0").equals("0") && !sf.getString("UserName", "0").equals("") && sf.getString("UserName", "0")!=null){
			params.put("PUserName", sf.getString("UserName", "0"));
		}else{
			params.put("PUserName", username.trim());
		}
		String Params=GetParams(params, context);
		String ApiUrl="http://sdk.api.gamesdk.example/Api/SendMsg.ashx?" + Params;
		HttpUtils http = new HttpUtils();
		// No timeouts are configured here.
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				if(result.indexOf('|')>0){
					String[] ReturnInfo=result.split("\\|");	
					 // Unlike the first overload, any code other than 1 goes to Fail with the
					 // server text, and only when text follows the bar.
					 if(ReturnInfo[0].equals("1")){
						callBack.Success(ReturnInfo[1]);		
						if(!TextUtils.isEmpty(ReturnInfo[1])&& WELDENOInstace.uEntity!=null){
							WELDENOInstace.uEntity.SDKToken=ReturnInfo[1];
						}
					}else{
						if( ReturnInfo.length>1){
							callBack.Fail(ReturnInfo[1]);
						}	
					}
				}			
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}

	/**
	 * 发送邮件验证信息
	 * @param email
	 *            邮箱地址
	 * @param username
	 *            用户名
	 * @param type
	 *            邮件发送类型
	 */
	public static void sendMail(final Context context, String email, String username, String type, String userId,
			final DResponseCallBack<String> callBack) {
		HashMap<String,String> params=GetParamsTable();
		params.put("Email", email);
		params.put("TypeCode", type);
		// PUserID carries the SDKToken saved by an earlier SMS send, and is null when there is no
		// user entity.
		if(WELDENOInstace.uEntity!=null){
			params.put("PUserID", WELDENOInstace.uEntity.SDKToken);
		}else{
			params.put("PUserID", null);
		}
		params.put("PUserName", username);
		//生成API请求地址
		String Params=GetParams(params, context);
		String ApiUrl="http://sdk.api.gamesdk.example/Api/SendEmail.ashx?" + Params;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				if(result.indexOf('|')>0){
					String[] ReturnInfo=result.split("\\|");
					// Success always receives "1" here, not the server text. Code 0 only shows a
					// toast and leaves the callback uncalled.
					if(ReturnInfo[0].equals("1")){
						callBack.Success("1");
					}else if (ReturnInfo[0].equals("0")) {					
						Toast.makeText(context, ReturnInfo[1],Toast.LENGTH_SHORT).show();					
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}

	/**
	 * 发送手机验证信息(手机注册秘密保护)
	 */
	public static void SendSMS(String Mobile, String Type,final DResponseCallBack<String> callBack) {

		// Insertion order is Mobile, TypeCode, then AgentsID and Times added by getRequestData,
		// and this order fixes both the URL and the signature.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("Mobile", Mobile);
		params.put("TypeCode", Type);
		// 拼接Url地址
		StringBuffer query = getRequestData(params, "UTF-8");// URL地址请求
		String ApiUrl = "http://sdk.api.app.gamesdk.example/Api/Message?" + query;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// This parse only logs a stack trace when the body is not a JSON array; its
					// result is dropped, and GetJsonObject parses the body again.
					new JSONArray(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ResultModel resultModel = GetJsonObject(responseInfo.result);
				// A null model, from bad JSON or an empty array, leads to no callback at all.
				if (resultModel != null) {
					// Status 1 passes Result to Success; any other status passes it to Fail.
					if (resultModel.Status.equals("1")) {
						callBack.Success(resultModel.Result);
					} else {
						callBack.Fail(resultModel.Result);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.Fail(msg);
			}
		});
	}

	/**
	 * 拼接参数
	 *
	 */
	public static StringBuffer getRequestData(LinkedHashMap<String, String> params, String encode) {
		// 添加渠道
		params.put("AgentsID", String.valueOf(AppControl.AgentsID));
		// 时间戳
		params.put("Times", CommonUntilImpl.Time());
		// The caller's map is changed: AgentsID and Times are added before signing, so both are
		// covered by Sign, and Times differs between calls.
		StringBuffer stringBuffer = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// URLEncoder uses form encoding, which turns spaces into +, while GetParams'
				// Uri.encode gives %20.
				stringBuffer.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), encode)).append("&");
			}
			// Example: Mobile=1, TypeCode=2, AgentsID=3 and Times=T give
			// Mobile=1&TypeCode=2&AgentsID=3&Times=T&Sign= followed by the MD5 of "123T" plus the
			// app key.
			stringBuffer.append("Sign=" + getSgin(params));
			return stringBuffer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encoding throws partway, the text built so far is returned without the Sign part.
		return stringBuffer;
	}

	/**
	 * 返回结果验证
	 *
	 */
	protected static ResultModel GetJsonObject(String json) {
		ResultModel model = null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			// Only the first element of the array becomes the ResultModel; any parse or index
			// failure leaves the result null.
			model = new ResultModel(jsonArray.getJSONObject(0));
		} catch (Exception e) {
		}

		return model;
	}

	/*
	 * 返回结果验证2
	 */
	public static JSONArray GetJsonArray(String json) {
		JSONArray array = null;
		try {
			// Returns null when the body is not a JSON array.
			array = new JSONArray(json);
		} catch (Exception e) {
		}

		return array;
	}

	protected static JSONObject GetJsonObject(JSONArray array, int index) {
		JSONObject object = null;
		try {
			// Returns null for an index out of range, an element that is not an object, or a null
			// array.
			object = array.getJSONObject(index);
		} catch (Exception e) {
		}

		return object;
	}

	/**
	 * 获取签名
	 * 
	 * @param params
	 * @return
	 */
	public static String getSgin(Map<String, String> params) {

		try {
			String values = "";
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Values are concatenated in the map's iteration order and, unlike in GetParams,
				// not trimmed before hashing.
				values += entry.getValue();
			}
			return CommonUntilImpl.GetMD5Code(values + WELDENOInstace.sEntity.AppKey);
		} catch (Exception e) {
		}
		// A null return makes getRequestData append the text "Sign=null".
		return null;
	}

	/**
	 * 通过密保问题找回密码
	 * 
	 * @param username
	 *            用户名
	 * @param questionId
	 *            秘保问题id
	 * @param answer
	 *            答案
	 * @param pwd
	 *            密码
	 */
	public static void FindPwdByQuestion(final Context context, String username, String questionId, String answer,
			String pwd,final DResponseCallBack<String> callBack) {
		HashMap<String, String> parms = GetParamsTable();
		context.getSharedPreferences("config", Context.MODE_PRIVATE);
		parms.put("PUserName", username);
		parms.put("QuestionID", questionId);
		// The answer is sent Base64-encoded. The password is sent as an MD5 hash and left out of
		// both URL and signature when null or empty.
		parms.put("Answer", CommonUntilImpl.EnBase64(answer));
		if(pwd!=null && !pwd.equals("")){
			parms.put("PWD", CommonUntilImpl.GetMD5Code(pwd));
		}
		// 生成API请求地址
		String Params = GetParams(parms,context);
		String ApiUrl = "http://sdk.api.gamesdk.example/Api/UpdatePwdBySecret.ashx?" + Params;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// Code 1 gives a fixed success message. Code 0 calls Fail("0") and then shows the
				// server text as a toast. Other codes produce no callback.
				if (result.indexOf("|") > 0) {
					String[] infos = result.split("\\|");
					if (infos[0].equals("1")) {
						callBack.Success("修改密碼成功！！！");
					} else if (infos[0].equals("0")) {
						callBack.Fail("0");
						Toast.makeText(context, infos[1],Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String Error) {
				callBack.Fail(Error);
			}
		});
	}

	/**
	 * 获问题列表
	 */
	public static void InquireSecret(final Context context, final DResponseCallBack<List<QuestionInfo>> callBack) {
		HashMap<String, String> parms = GetParamsTable();
		parms.put("Class", "0");
		// 生成API请求地址
		String Params = GetParams(parms,context);
		String ApiUrl = "http://sdk.api.gamesdk.example/Api/InquireSecret.ashx?" + Params;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ApiUrl, new RequestCallBack<String>() {
			// These fields belong to this callback instance; status stays null unless the first
			// object is read successfully.
			JSONArray jsonArray = null;
			String status;
			JSONObject resultModel;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				jsonArray = GetJsonArray(responseInfo.result);
				try {

					if (jsonArray != null && jsonArray.length() > 0) {
						resultModel = jsonArray.getJSONObject(0);
						status = resultModel.getString("Status");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// For status 1, the Result array becomes a QuestionInfo list. A JSONException here
				// is only logged, and no callback is made.
				if ("1".equals(status)) {
					try {
						jsonArray = resultModel.getJSONArray("Result");
						List<QuestionInfo> models = new ArrayList<QuestionInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = GetJsonObject(jsonArray, i);
							models.add(new QuestionInfo(json));
						}
						callBack.Success(models);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if ("0".equals(status)) {
					// Status 0 is reported as Success(null); a missing or other status produces no
					// callback.
					callBack.Success(null);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				callBack.Fail(msg);

			}
		});
	}
}
