/*
 * Holds a payment order. getMoney and getPMoney decode the stored strings with
 * CommonUntilImpl.DeBase64 and parse the result as an int. GetNowSign builds an MD5 digest over
 * selected fields plus the app key.
 */
package com.weldeno.entity;

import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;

public class PayOrderEntity
{
	public String orderno;
	public String Money;
	public int PayType;
	public long UserID;
	public String MName;
	public String PMoney;
	public String OrderNo;
	public String Sign;// MD5
	public String ServerNo;
	public String Status;
	public String OutPayNo;
	public String PayTime;
	
	/**
	 * Any failure in decoding or parsing returns 0, so a real 0 cannot be told apart from an
	 * error. A decoded "6.00" also gives 0, because Integer.valueOf rejects decimals.
	 */
	public int getMoney()
	{
		int monney = 0;
		try
		{
			monney = Integer
					.valueOf(CommonUntilImpl.DeBase64(Money));
			return monney;
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	public int getPMoney()
	{
		int Pmonney = 0;
		try
		{
			Pmonney = Integer
					.valueOf(CommonUntilImpl.DeBase64(PMoney));
			return Pmonney;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public String GetNowSign()
	{
		// The raw Money and PMoney strings are used here, not their decoded values. A null field
		// becomes "null" in the concatenation, and WELDENOInstace.sEntity must already be set or
		// this line throws. Changing the order or the set of fields changes the digest.
		String OrderSign = OutPayNo + UserID
				+ ServerNo + Money + PMoney + PayTime
				+ WELDENOInstace.sEntity.AppKey;
		return CommonUntilImpl.GetMD5Code(OrderSign);
	}
}
