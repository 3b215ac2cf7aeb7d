/*
 * Maps one platform record from JSON. Points and the money fields are read with strict getters
 * inside caught try blocks, and the remaining strings are read through JDataConvert.GetString.
 */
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
	
	public PlatformModel(JSONObject json) {
		super();
		 try {
			// A missing or non-int Points is caught here, leaving Points at 0.
			this.Points=json.getInt("Points");
			 } catch (JSONException e) {
			 e.printStackTrace();
			 }

		this.OrderID = JDataConvert.GetString(json, "OrderID");
		this.OrderNo = JDataConvert.GetString(json, "OrderNo");
		this.Pay_UserID = JDataConvert.GetString(json, "Pay_UserID");
		this.Pay_UserName = JDataConvert.GetString(json,
				"Pay_UserName");
		this.Get_UserID = JDataConvert.GetString(json, "Get_UserID");
		this.Get_UserName=JDataConvert.GetString(json, "Get_UserName");
		try {
			// isNull is true both for an absent key and for a JSON null, so in either case Money
			// falls back to "0".
			if(!json.isNull("Money")){
				this.Money=json.getString("Money");
			}else Money="0";
			// getString throws when the key is absent. If PayType is missing, TrueMoney and
			// GiveMoney are skipped and stay null, while Money has already been set.
			this.PayType=json.getString("PayType");
			this.TrueMoney=json.getString("TrueMoney");
			this.GiveMoney=json.getString("GiveMoney");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.Status=JDataConvert.GetString(json,"Status");
		this.PostTime=JDataConvert.GetString(json,"PostTime");
		this.Form=JDataConvert.GetString(json,"Form");
	}
}
