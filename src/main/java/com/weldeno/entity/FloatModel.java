package com.weldeno.entity;

import android.util.Log;

import com.weldeno.view.common.JDataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatModel
{
	public int ID;
	public int ParentID;// 父节点
	public String Path;
	public String Name;
	public String SImg;
	public String PImg;
	public String Status;
	public String AddDateTime;
	public String StarDate;
	public String EndDate;
	
	public FloatModel(JSONObject paramJSONObject)
	{
		super();
		try
		{
			this.ParentID = paramJSONObject.getInt("ParentID");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Log.i("heihei", ParentID + "mList");
		this.Path = JDataConvert.GetString(paramJSONObject, "Path");
		this.Name = JDataConvert.GetString(paramJSONObject, "Name");
		this.SImg = JDataConvert.GetString(paramJSONObject, "SImg");
		this.PImg = JDataConvert.GetString(paramJSONObject, "PImg");
	}
}
