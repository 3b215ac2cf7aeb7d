package com.weldeno.entity;

import com.weldeno.view.common.JDataConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformModel  {

	public int Points;// : 10,
	public String OrderID;
	public String OrderNo;
	public String Pay_UserID;// : null,
	public String Pay_UserName;// : null,
	public String Get_UserID;
	public String Get_UserName;
	public String Money;// : "0.00",
	public String PayType;// : null,
	public String TrueMoney;// : null,
	public String GiveMoney;// : null,
	public String Status;// : "1",
	public String PostTime;
	public String Form;
	
	public PlatformModel(JSONObject paramJSONObject) {
		super();
		 try {
			this.Points=paramJSONObject.getInt("Points");
			 } catch (JSONException e) {
			 e.printStackTrace();
			 }

		this.OrderID = JDataConvert.GetString(paramJSONObject, "OrderID");
		this.OrderNo = JDataConvert.GetString(paramJSONObject, "OrderNo");
		this.Pay_UserID = JDataConvert.GetString(paramJSONObject, "Pay_UserID");
		this.Pay_UserName = JDataConvert.GetString(paramJSONObject,
				"Pay_UserName");
		this.Get_UserID = JDataConvert.GetString(paramJSONObject, "Get_UserID");
		this.Get_UserName=JDataConvert.GetString(paramJSONObject, "Get_UserName");
		try {
			if(!paramJSONObject.isNull("Money")){
				this.Money=paramJSONObject.getString("Money");
			}else Money="0";
			this.PayType=paramJSONObject.getString("PayType");
			this.TrueMoney=paramJSONObject.getString("TrueMoney");
			this.GiveMoney=paramJSONObject.getString("GiveMoney");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.Status=JDataConvert.GetString(paramJSONObject,"Status");
		this.PostTime=JDataConvert.GetString(paramJSONObject,"PostTime");
		this.Form=JDataConvert.GetString(paramJSONObject,"Form");
	}
}
