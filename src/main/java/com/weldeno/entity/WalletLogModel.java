/*
 * Builds one wallet log record from a JSON object, keeping every value as a string. Most values
 * are read through JDataConvert. BMoney and Up are formatted as whole numbers and keep their "0"
 * default when the parsed value is negative. FMoney and Point are read with getDouble and keep
 * their decimal form.
 */
package com.weldeno.entity;

import com.weldeno.view.common.JDataConvert;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletLogModel {
	public String ID;
	public String User_ID;
	public String LoginName;
	public String BMoney="0" ;
	public String FMoney ="0";
	public String Up = "0";
	public String Point;
	public String Type;
	public String DoMen;
	public String Memo;
	public String AddDateTime;
	public String TypeName; 
	public WalletLogModel(JSONObject jObject) throws JSONException {
		ID=JDataConvert.GetString(jObject,"ID");
		User_ID=JDataConvert.GetString(jObject,"User_ID");
		LoginName=JDataConvert.GetString(jObject,"LoginName");
		double bMoney = JDataConvert.GetDouble(jObject,"BMoney");
	        // The "#" pattern drops the fraction using DecimalFormat's default half-even rounding,
	        // e.g. 2.5 gives "2" and 3.5 gives "4".
	        DecimalFormat df = new DecimalFormat("#");
	        if(bMoney>=0){
	        	BMoney= df.format(bMoney);
	        }
		// getDouble throws JSONException when the key is missing or not numeric; a value of 5
		// becomes "5.0".
		FMoney=String.valueOf(jObject.getDouble("FMoney"));
		
		double up= JDataConvert.GetDouble(jObject,"Up");
        if(up>=0){
        	Up=df.format(up) ;
        }
		Point=String.valueOf(jObject.getDouble("Point"));
		Type=JDataConvert.GetString(jObject,"Type");
		DoMen=JDataConvert.GetString(jObject,"DoMen");
		Memo=JDataConvert.GetString(jObject,"Memo");
		AddDateTime=JDataConvert.GetString(jObject,"AddDateTime");
		TypeName=JDataConvert.GetString(jObject,"TypeName");
	}

}
