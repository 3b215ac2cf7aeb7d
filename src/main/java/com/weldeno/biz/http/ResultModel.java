/*
 * Holds the Status and Result of a server reply as strings. Construction throws JSONException if
 * either key is missing.
 */
package com.weldeno.biz.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回结果 {"Status":…,"Result":…}
 */
public class ResultModel {

	public String Status;
	public String Result;

	public ResultModel(JSONObject jObject) throws JSONException {
		Status = jObject.getString("Status");
		Result = jObject.getString("Result");
	}
}
