/*
 * Fetches the notice list for the current app, user and source, and hands it to the caller's typed
 * callback as NoticeModel objects.
 */
package com.weldeno.biz.http;

import android.util.Log;

import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.HttpUntilImpl;
import com.weldeno.entity.NoticeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeHttpBiz extends HttpBizBase {

	public static void noticeHttp(final DResponseCallBack<List<NoticeModel>> callBack) {
		// The identifiers travel in the URL path, so the post sends no parameter map.
		String ApiUrl = ApiUrlNotice + "PostList/"+WELDENOInstace.sEntity.AppID+"/"+ WELDENOInstace.sEntity.AppUserID+"/"+WELDENOInstace.sEntity.AppSourceID+".html";
		HttpUntilImpl.postForUrl(ApiUrl, null, new HttpDataCallBack() {
			private String status;
			private JSONArray jsonArray;
			JSONObject resultModel;

			@Override
			public void HttpSuccess(String result) {
				if (result != null) {
					try {
						 resultModel = new JSONObject(result);
						status = resultModel.getString("Status");
						Log.i("Liter", "状态======》》》》" + status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Status "1" maps each Result element to a NoticeModel, and "0" reports
					// success with a null list. Any other status, a null reply or a JSON failure
					// on either path invokes neither callback.
					if ("1".equals(status)) {
						try {
							jsonArray = resultModel.getJSONArray("Result");
							Log.i("Liter", "jsonArray=====>>>>>" + jsonArray);
							List<NoticeModel> models = new ArrayList<NoticeModel>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = GetJsonObject(jsonArray, i);
								models.add(new NoticeModel(json));
							}
							callBack.Success(models);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if ("0".equals(status)) {
						callBack.Success(null);
					}
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				// The numeric HTTP error code is passed on as text.
				callBack.Fail(String.valueOf(ErrCode));
			}
		});
	}

}
