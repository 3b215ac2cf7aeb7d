/*
 * Holds one payment's values as strings. getMoney and getTrueMoney decode a field with
 * CommonUntilImpl.DeBase64 and parse it as an int.
 */
package com.weldeno.entity;

import com.weldeno.core.CommonUntilImpl;

public class TenpayEntity {
	
	public TenpayEntity(String PayType,String Money,String UserName,String UserID,String TrueMoney)
	{
		this.PayType=PayType;
		this.Money=Money;
		this.UserName=UserName;
		this.UserID=UserID;
		this.TrueMoney=TrueMoney;
	}
	
	public String Money;
	public String PayType;
	public String UserName;
	public String UserID;
	public String TrueMoney;
	
	/**
	 * Returns 0 whenever decoding fails or the decoded text is not an integer; for example, "6.00"
	 * gives 0.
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
	
	public int getTrueMoney()
	{
		int Tmonney = 0;
		try
		{
			Tmonney = Integer
					.valueOf(CommonUntilImpl.DeBase64(TrueMoney));
			return Tmonney;
		}
		catch (Exception e)
		{
			return 0;
		}
	}
}
