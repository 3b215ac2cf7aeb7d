// 替身：威富通（SwiftPass）支付 SDK 的 MainApplication（只含 PAY_WX_WAP）
package com.switfpass.pay;

public class MainApplication {
	public static String PAY_WX_WAP = "pay.weixin.wappay";
}
