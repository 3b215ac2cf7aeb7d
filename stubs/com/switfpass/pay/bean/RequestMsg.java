// 替身：威富通（SwiftPass）支付 SDK 的 RequestMsg
package com.switfpass.pay.bean;

public class RequestMsg {
	private String tokenId;
	private String tradeType;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
}
