/*
 * Fetches three paged record lists from the server through the shared PostRecord. PostRecord posts
 * the page number and page size for the current user. It then turns each item in Result into the
 * given model class through that class's JSONObject constructor. The three public methods differ
 * only in the endpoint name and the model type.
 */
package com.weldeno.biz.http;

import android.content.Context;

import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.HttpUntilImpl;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.OrderListModel;
import com.weldeno.entity.PlatformModel;
import com.weldeno.entity.WalletLogModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//消费、充值记录Biz
public class RecordHttpBiz extends HttpBizBase {

	/**
	 * 全部记录（钱包流水）
	 */
	public static void AllRecord(Context context, String userId, String page,
			String pageSize, DResponseCallBack<List<WalletLogModel>> callBack) {
		PostRecord("WalletLog.ashx", page, pageSize, WalletLogModel.class, callBack);
	}

	/**
	 * 充值记录（平台币）
	 */
	public static void PayRecord(Context context, String userId, String page,
			String pageSize, DResponseCallBack<List<PlatformModel>> callBack) {
		PostRecord("PayRecord.ashx", page, pageSize, PlatformModel.class, callBack);
	}

	/**
	 * 消费记录（订单）
	 */
	public static void PlatformRecord(Context context, String userId, String page,
			String pageSize, DResponseCallBack<List<OrderListModel>> callBack) {
		PostRecord("OrderList.ashx", page, pageSize, OrderListModel.class, callBack);
	}

	// 状态为1且列表不为空时返回记录列表，否则返回null
	private static <T> void PostRecord(String name, String page, String pageSize,
			final Class<T> type, final DResponseCallBack<List<T>> callBack) {
		String URL = BaseUrl + name;
		HashMap<String, String> parms = GetParamsTable();
		// Reads WELDENOInstace.uEntity, so a user entity must be set before any record request.
		parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
		parms.put("Page", page);
		parms.put("PageSize", pageSize);
		// GetParams is called only after all request keys have been put into the table.
		parms = GetParams(parms);
		HttpUntilImpl.postForUrl(URL, parms, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// A Status other than "1" is treated like an empty list, not as a failure.
					JSONArray array = "1".equals(object.getString("Status")) ? object.getJSONArray("Result") : new JSONArray();
					// An empty or unsuccessful result gives null rather than an empty list, so
					// callers must check for null.
					List<T> models = array.length() > 0 ? new ArrayList<T>() : null;
					for (int i = 0; i < array.length(); i++) {
						// Each model class needs a public constructor taking a JSONObject. If that
						// lookup or a parse throws, the exception is only printed and callBack
						// gets no call.
						models.add(type.getConstructor(JSONObject.class).newInstance(array.getJSONObject(i)));
					}
					callBack.Success(models);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				// A transport failure passes its numeric error code on as text, e.g. -1 becomes
				// "-1".
				callBack.Fail(String.valueOf(ErrCode));
			}
		});
	}
}
