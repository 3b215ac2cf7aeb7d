/*
 * Wraps one JSON entry: imgurl comes from the key "AddressUrl", text comes from "Content", and
 * flag always starts as false.
 */
package com.weldeno.entity;

import com.weldeno.view.common.JDataConvert;

import org.json.JSONObject;

public class UserCenterSorting
{
	public String imgurl;
	public String text;
	public boolean flag;
	
	public UserCenterSorting(JSONObject json)
	{
		super();
		
		this.flag=false;
		this.imgurl = JDataConvert.GetString(json,
				"AddressUrl");
		this.text=JDataConvert.GetString(json, "Content");
	}
	
}
