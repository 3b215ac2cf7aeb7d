/*
 * Maps one order-list JSON object onto public fields. Money and PayType are read first with strict
 * getters inside a try block. Every other field is read afterwards through JDataConvert: PMoney as
 * a double and the rest as strings, including the amounts GiveMoney, DMoney and SMoney. Because
 * the strict reads are caught and come first, a failure there does not stop the remaining fields
 * from being filled.
 */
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
	
	public OrderListModel(JSONObject json)
	{
		super();
		try
		{
			// If Money is missing or not numeric, getDouble throws and PayType is skipped as well,
			// leaving Money at 0.0 and PayType null. If only PayType is missing, Money is still
			// set.
			this.Money = json.getDouble("Money");
			this.PayType = json.getString("PayType");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		this.OrderID = JDataConvert.GetString(json, "OrderID");
		this.OrderNo = JDataConvert.GetString(json, "OrderNo");
		this.OutOrderNo = JDataConvert.GetString(json,
				"OutOrderNo");
		this.ProductID = JDataConvert.GetString(json, "ProductID");
		this.ServerID = JDataConvert.GetString(json, "ServerID");
		this.PlanID = JDataConvert.GetString(json, "PlanID");
		this.uPlanID = JDataConvert.GetString(json, "uPlanID");
		this.UserID = JDataConvert.GetString(json, "UserID");
		this.SourceID = JDataConvert.GetString(json, "SourceID");
		this.CPAID = JDataConvert.GetString(json, "CPAID");
		this.RoleID = JDataConvert.GetString(json, "RoleID");
		this.PUserID = JDataConvert.GetString(json, "PUserID");
		this.PUserName = JDataConvert.GetString(json, "PUserName");
		this.GiveMoney = JDataConvert.GetString(json,
				"GiveMoney");
		// PMoney is the only field besides Money that is kept as a number; it is read through
		// JDataConvert.GetDouble rather than a strict getter.
		this.PMoney = JDataConvert.GetDouble(json,"PMoney");
		this.DDiscount = JDataConvert.GetString(json, "DDiscount");
		this.DMoney = JDataConvert.GetString(json, "DMoney");
		this.SDiscount = JDataConvert.GetString(json,
				"SDiscount");
		this.SMoney = JDataConvert.GetString(json,"SMoney");
		this.Status = JDataConvert.GetString(json, "Status");
		this.OrderLog = JDataConvert.GetString(json, "OrderLog");
		this.SuccessTime = JDataConvert.GetString(json,
				"SuccessTime");
		this.PostTime = JDataConvert.GetString(json, "PostTime");
		this.IsAsk = JDataConvert.GetString(json, "IsAsk");
		this.StatusName = JDataConvert.GetString(json,
				"StatusName");
	}
}
