/*
 * Holds one security question parsed from JSON: questionId comes from the "AddressUrl" key and
 * question from "Content", both read through JDataConvert.GetString.
 */
package com.weldeno.view.security;

import com.weldeno.view.common.JDataConvert;

import org.json.JSONObject;

public class QuestionInfo {
	public String questionId;// 安全问题类型
	public String question;// 具体问题类型
	
	public QuestionInfo(JSONObject jsonObject) {
		questionId = JDataConvert.GetString(jsonObject, "AddressUrl");
		question = JDataConvert.GetString(jsonObject, "Content");
	}
	
	
	@Override
	public String toString() {
		return "QuestionInfo [questionId=" + questionId + ", question="
				+ question + "]";
	}
}
