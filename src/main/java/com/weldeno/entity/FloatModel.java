/*
 * Builds a FloatModel from one JSON object. ParentID is read with a strict getter, and Path, Name,
 * SImg and PImg are read through JDataConvert.GetString; the remaining fields keep their defaults.
 */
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
	
	public FloatModel(JSONObject json)
	{
		super();
		try
		{
			// A missing or non-numeric ParentID throws here; the catch leaves ParentID at 0 and
			// construction carries on.
			this.ParentID = json.getInt("ParentID");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Log.i("heihei", ParentID + "mList");
		this.Path = JDataConvert.GetString(json, "Path");
		this.Name = JDataConvert.GetString(json, "Name");
		this.SImg = JDataConvert.GetString(json, "SImg");
		this.PImg = JDataConvert.GetString(json, "PImg");
	}
}
