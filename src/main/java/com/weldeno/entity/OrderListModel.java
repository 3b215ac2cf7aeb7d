package com.weldeno.entity;

import com.weldeno.view.common.JDataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListModel
{
	
	public String OrderID;
	public String OrderNo;
	public String OutOrderNo;// : "1",
	public String ProductID;// : 1,
	public String ServerID;// : 1,
	public String PlanID;// : "",
	public String uPlanID;// : null,
	public String UserID;
	public String SourceID;// : "6",
	public String CPAID;// : "0",
	public String RoleID;// : "0",
	public String PUserID;// : "0",
	public String PUserName;// : "0",
	public String GiveMoney;// : 6.00,
	public double PMoney;// : 6.00,
	public String DDiscount;// : 10,
	public String DMoney;// : 10,
	public String SDiscount;// : 10,
	public String SMoney;// : 10,
	public String Status;// : "1",
	public String OrderLog;// : "",
	public String SuccessTime;
	public String PostTime;
	public String IsAsk;// : null,
	public String StatusName;// : "充值成功",
	public double Money;
	public String PayType;
	
	public OrderListModel(JSONObject paramJSONObject)
	{
		super();
		try
		{
			this.Money = paramJSONObject.getDouble("Money");
			this.PayType = paramJSONObject.getString("PayType");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		this.OrderID = JDataConvert.GetString(paramJSONObject, "OrderID");
		this.OrderNo = JDataConvert.GetString(paramJSONObject, "OrderNo");
		this.OutOrderNo = JDataConvert.GetString(paramJSONObject,
				"OutOrderNo");
		this.ProductID = JDataConvert.GetString(paramJSONObject, "ProductID");
		this.ServerID = JDataConvert.GetString(paramJSONObject, "ServerID");
		this.PlanID = JDataConvert.GetString(paramJSONObject, "PlanID");
		this.uPlanID = JDataConvert.GetString(paramJSONObject, "uPlanID");
		this.UserID = JDataConvert.GetString(paramJSONObject, "UserID");
		this.SourceID = JDataConvert.GetString(paramJSONObject, "SourceID");
		this.CPAID = JDataConvert.GetString(paramJSONObject, "CPAID");
		this.RoleID = JDataConvert.GetString(paramJSONObject, "RoleID");
		this.PUserID = JDataConvert.GetString(paramJSONObject, "PUserID");
		this.PUserName = JDataConvert.GetString(paramJSONObject, "PUserName");
		this.GiveMoney = JDataConvert.GetString(paramJSONObject,
				"GiveMoney");
		this.PMoney = JDataConvert.GetDouble(paramJSONObject,"PMoney");
		this.DDiscount = JDataConvert.GetString(paramJSONObject, "DDiscount");
		this.DMoney = JDataConvert.GetString(paramJSONObject, "DMoney");
		this.SDiscount = JDataConvert.GetString(paramJSONObject,
				"SDiscount");
		this.SMoney = JDataConvert.GetString(paramJSONObject,"SMoney");
		this.Status = JDataConvert.GetString(paramJSONObject, "Status");
		this.OrderLog = JDataConvert.GetString(paramJSONObject, "OrderLog");
		this.SuccessTime = JDataConvert.GetString(paramJSONObject,
				"SuccessTime");
		this.PostTime = JDataConvert.GetString(paramJSONObject, "PostTime");
		this.IsAsk = JDataConvert.GetString(paramJSONObject, "IsAsk");
		this.StatusName = JDataConvert.GetString(paramJSONObject,
				"StatusName");
	}
}
