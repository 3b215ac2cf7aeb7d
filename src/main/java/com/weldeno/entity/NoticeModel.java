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
	
	public NoticeModel(JSONObject paramJSONObject)
	{
		super();
		try
		{
			this.ID = paramJSONObject.getInt("ID");
			this.IsNew = paramJSONObject.getString("IsNew");
			this.IsHot = paramJSONObject.getString("IsHot");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		this.Title = JDataConvert.GetString(paramJSONObject, "Title");
		this.Content = JDataConvert.GetString(paramJSONObject, "Content");
		this.ProductID = JDataConvert.GetString(paramJSONObject, "ProductID");
		this.Status = JDataConvert.GetString(paramJSONObject, "Status");
		this.Sequence = JDataConvert.GetString(paramJSONObject, "Sequence");
		this.AddDateTime = JDataConvert
				.GetString(paramJSONObject, "AddDateTime");
		this.TypeName = JDataConvert.GetString(paramJSONObject, "TypeName");
		this.StarDate = JDataConvert.GetString(paramJSONObject, "StarDate");
		this.UpdateField = JDataConvert
				.GetString(paramJSONObject, "UpdateField");
		this.UpdateValue = JDataConvert
				.GetString(paramJSONObject, "UpdateValue");
		this.UpdateField2 = JDataConvert.GetString(paramJSONObject,
				"UpdateField2");
		this.UpdateValue2 = JDataConvert.GetString(paramJSONObject,
				"UpdateValue2");
		this.Err_Num = JDataConvert.GetString(paramJSONObject, "Err_Num");
		this.Err_Msg = JDataConvert.GetString(paramJSONObject, "Err_Msg");
		this.JumpUrl = JDataConvert.GetString(paramJSONObject, "JumpUrl");
		this.ActiveSt = JDataConvert.GetString(paramJSONObject, "ActiveSt");
	}
}
