/*
 * Plain holder for bank card and card-holder details, all stored as strings.
 */
package com.weldeno.entity;

/**
 * 银行卡信息
 */
public class BankInfoEntity {

	public String BankNo;
	public String CVV2;
	public String ValiDate;
	public String Phone;
	public String IDCode;
	public String RealName;
}
