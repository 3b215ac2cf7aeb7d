/*
 * Shared groundwork for the SDK's HTTP calls: address constants, starter parameter maps filled
 * from WELDENOInstace.sEntity, and signers. The signers join parameter values, append
 * sEntity.AppKey and store the MD5 of the result as Sign. Subclasses take a starter map, add their
 * fields, sign it, then post it. The JSON helpers return null instead of throwing when a reply
 * cannot be parsed.
 */
package com.weldeno.biz.http;

import android.content.Context;
import android.net.Uri;

import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpBizBase {

	// cms地址
	public static final String ImageUrl = "http://cms.vendor.example";
	public static final String ApiUrlGonglue = "http://sdk.api.vendor.example/SDK/";
	public static final String ApiUrlNotice = "http://sdk.api.vendor.example/";

	// 1基地址

	public static final String BaseUrl1 = "http://sdk.api.vendor.example/Api/";

	public static final String BaseUrl2 = "http://sdk.api.vendor.example/";

	public static final String BaseUrl3 = "http://switch.api.app.vendor.example";

	public static final String BaseUrl4 = "http://sdk.api.vendor.example";
	// 6基地址

	public static final String BaseUrl6 = "http://switch.api.app.vendor.example";
	// 获取公告详情
	public static final String NoticeUrl = "http://sdk.api.vendor.example/SDK/";

	//获取游戏的下载地址
	public static final String AppDownUrl = "http://www.vendor.example/Down/sdk/vendor.apk";

	// 支付地址
	public static final String PayUrl = "http://wap.vendor.example/SDKPay.aspx";


	/**
	 * Prefix that the subclasses join with handler names, so changing it moves all of those
	 * requests at once.
	 */
	protected static final String BaseUrl = BaseUrl1;

	/**
	 * Returns a new map on each call with the app, user and source identifiers as text, so callers
	 * may add fields freely.
	 */
	protected static HashMap<String, String> GetParamsTable() {
		HashMap<String, String> list = new HashMap<String, String>();
		list.put("AppID", String.valueOf(WELDENOInstace.sEntity.AppID));
		list.put("UserID", String.valueOf(WELDENOInstace.sEntity.AppUserID));
		list.put("SourceID", String.valueOf(WELDENOInstace.sEntity.AppSourceID));
		return list;
	}

	protected static HashMap<String, String> GetParamsTable1() {
		return new HashMap<String, String>();
	}

	protected static HashMap<String, String> GetParamsTable2() {
		HashMap<String, String> list = new HashMap<String, String>();
		list.put("AppID", String.valueOf(WELDENOInstace.sEntity.AppID));
		return list;
	}

	/**
	 * 获取带MD5验证的参数
	 * 
	 * @param parms
	 * @return
	 */
	public static HashMap<String, String> GetParams(
			HashMap<String, String> parms) {
		// DeviceNo and the current Unix time are added before signing so the signature covers
		// them; the caller's map is changed and returned.
		parms.put("DeviceNo", WELDENOInstace.sEntity.DeviceNo);
		parms.put("Times", CommonUntilImpl.GetNowUnixTime());
		String Sign = "";
		// Values join in ascending key order: AppID=5, DeviceNo=d, SourceID=3, Times=t, UserID=9
		// give "5d3t9" followed by AppKey. Sign is added afterwards, so it is not part of this
		// signature. Signing the same map a second time would include the old Sign. A null value
		// joins as the text "null".
		Object[] key_arr = parms.keySet().toArray();
		Arrays.sort(key_arr);
		for (Object key : key_arr) {
			String K = String.valueOf(key);
			String V = String.valueOf(parms.get(K));
			Sign += V;
		}

		Sign = CommonUntilImpl.GetMD5Code(Sign + WELDENOInstace.sEntity.AppKey);
		parms.put("Sign", Sign);
		return parms;
	}
	/**
	 * Same sorted-value signature as GetParams, but it does not add DeviceNo or Times.
	 */
	public static HashMap<String, String> GetParams2(
			HashMap<String, String> parms) {

		String Sign = "";
		Object[] key_arr = parms.keySet().toArray();
		Arrays.sort(key_arr);
		for (Object key : key_arr) {
			String K = String.valueOf(key);
			String V = String.valueOf(parms.get(K));
			Sign += V;
		}

		System.out.println("Sgin:=====" + Sign);

		Sign = CommonUntilImpl.GetMD5Code(Sign + WELDENOInstace.sEntity.AppKey);
		parms.put("Sign", Sign);
		return parms;
	}
	/**
	 * TreeMap.values() iterates in ascending key order, so this signs like GetParams2 without an
	 * explicit sort.
	 */
	public static TreeMap<String, String> GetParamsWeiXin(
			TreeMap<String, String> parms) {
		String Sign = "";

		for (String value : parms.values()) {
			Sign += value;
		}
		System.out.println("Sgin:=====" + Sign);

		Sign = CommonUntilImpl.GetMD5Code(Sign + WELDENOInstace.sEntity.AppKey);
		parms.put("Sign", Sign);
		return parms;
	}

	/**
	 * Returns key=value&...&Sign=... text. The values are not encoded and are joined in the
	 * HashMap's iteration order rather than sorted order; the map itself is not changed.
	 */
	public static String GetParamsNew(HashMap<String, String> parms) {
		String UrlParms = "";
		String Sign = "";
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += Key + "=" + Value + "&";

			Sign += Value;
		}

		Sign = CommonUntilImpl.GetMD5Code(Sign + WELDENOInstace.sEntity.AppKey);
		UrlParms += "Sign=" + Sign;
		return UrlParms;
	}

	/**
	 * @param parms
	 * @return
	 */
	protected static String GetParamsUserLogin(HashMap<String, String> parms) {
		String UrlParms = "";
		String Sign = "";
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += Key + "=" + Value + "&";

			Sign += Value;
		}
		Sign = CommonUntilImpl.GetMD5Code(Sign + WELDENOInstace.sEntity.AppKey);
		UrlParms += "Sign=" + Sign;
		return UrlParms;
	}

	/**
	 * Wraps the first element of a JSON array reply in a ResultModel. Malformed text, an empty
	 * array or a failing ResultModel constructor all give null.
	 */
	protected static ResultModel GetJsonObject(String json) {

		ResultModel model = null;
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);
			model = new ResultModel(jsonArray.getJSONObject(0));
		} catch (Exception e) {

		}

		return model;
	}

	protected static JSONObject GetFristJsonObject(String json) {

		JSONObject object = null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			object = jsonArray.getJSONObject(0);
		} catch (Exception e) {

		}

		return object;
	}

	protected static JSONArray GetJsonArray(String json) {

		JSONArray array = null;
		try {
			array = new JSONArray(json);

		} catch (Exception e) {

		}

		return array;
	}

	protected static JSONArray GetJsonArrayForTag(JSONObject json, String Tag) {

		JSONArray array = null;
		try {
			array = json.getJSONArray(Tag);

		} catch (Exception e) {

		}

		return array;
	}

	/**
	 * Null when the index is out of range or the element is not an object.
	 */
	protected static JSONObject GetJsonObject(JSONArray json, int index) {

		JSONObject object = null;
		try {
			object = json.getJSONObject(index);

		} catch (Exception e) {

		}

		return object;

	}

	protected static JSONObject GetJsonObjectForString(String json) {
		JSONObject object = null;
		try {
			object = new JSONObject(json);

		} catch (Exception e) {

		}
		return object;
	}

	/**
	 * Sets AppID, then URL-encodes each value for the query but signs the raw values, in HashMap
	 * iteration order. The signed text is trimmed before MD5.
	 */
	public static String GetParams(HashMap<String, String> parms, Context context) {
		parms.put("AppID", String.valueOf(WELDENOInstace.sEntity.AppID));
		String UrlParms = "";
		String Sign = "";

		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += Key + "=" + Uri.encode(Value) + "&";
			Sign += Value;
		}
		Sign = CommonUntilImpl.GetMD5Code((Sign + WELDENOInstace.sEntity.AppKey).trim());

		// Uri.encode already turns spaces in values into %20, so this only strips spaces from
		// keys.
		UrlParms = UrlParms.replaceAll(" ", "");

		return UrlParms + "Sign=" + Sign;
	}
}
