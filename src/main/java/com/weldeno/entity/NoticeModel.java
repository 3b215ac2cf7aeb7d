/*
 * Maps one notice JSON object onto public fields. ID, IsNew and IsHot are read with strict
 * JSONObject getters inside a single try block. The other string fields go through
 * JDataConvert.GetString, and EndDate is not read at all.
 */
package com.weldeno.entity;

import com.weldeno.view.common.JDataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeModel
{
	
	public int ID;// "ID": 1,
	public String Title;
	public String Content;
	public String IsNew;
	public String IsHot;
	public String ProductID;// "ProductID": 719,
	public String Status;// "Status": "0",
	public String Sequence;// "Sequence": "10",
	public String AddDateTime;
	public String TypeName;// "TypeName": "常见问题",
	public String StarDate;
	public String EndDate;
	public String UpdateField;// "UpdateField": "",
	public String UpdateValue;// 100.00,
	public String UpdateField2;// "UpdateField2": "",
	public String UpdateValue2;// 500.00,
	public String Err_Num;// "Err_Num": 0,
	public String Err_Msg;// "Err_Msg": ""
	public String JumpUrl;
	public String ActiveSt;
	
	public NoticeModel(JSONObject json)
	{
		super();
		try
		{
			// The three strict reads share one try block. If ID is missing or is not an int, the
			// exception also skips IsNew and IsHot, leaving ID at 0 and both strings null. If only
			// IsHot is missing, ID and IsNew are still set.
			this.ID = json.getInt("ID");
			this.IsNew = json.getString("IsNew");
			this.IsHot = json.getString("IsHot");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// These reads come after the try block, so they run even when the strict reads above fail.
		this.Title = JDataConvert.GetString(json, "Title");
		this.Content = JDataConvert.GetString(json, "Content");
		this.ProductID = JDataConvert.GetString(json, "ProductID");
		this.Status = JDataConvert.GetString(json, "Status");
		this.Sequence = JDataConvert.GetString(json, "Sequence");
		this.AddDateTime = JDataConvert
				.GetString(json, "AddDateTime");
		this.TypeName = JDataConvert.GetString(json, "TypeName");
		this.StarDate = JDataConvert.GetString(json, "StarDate");
		this.UpdateField = JDataConvert
				.GetString(json, "UpdateField");
		this.UpdateValue = JDataConvert
				.GetString(json, "UpdateValue");
		this.UpdateField2 = JDataConvert.GetString(json,
				"UpdateField2");
		this.UpdateValue2 = JDataConvert.GetString(json,
				"UpdateValue2");
		this.Err_Num = JDataConvert.GetString(json, "Err_Num");
		this.Err_Msg = JDataConvert.GetString(json, "Err_Msg");
		this.JumpUrl = JDataConvert.GetString(json, "JumpUrl");
		this.ActiveSt = JDataConvert.GetString(json, "ActiveSt");
	}
}
