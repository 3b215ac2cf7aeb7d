package com.weldeno.callback;

import com.weldeno.entity.PayOrderEntity;

/**
 * 用户支付回调
 */
public interface UserPayCallBack {

	/**
	 * 支付成功
	 */
	public void PaySuccess(PayOrderEntity entity);

	/**
	 * 支付失败
	 */
	public void PayFailed(String ErrMsg);

	/**
	 * 取消支付
	 */
	public void PayCancel(String Msg);
}
