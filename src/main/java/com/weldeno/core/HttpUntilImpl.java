/*
 * Sends form-encoded POST requests and hands each outcome to an HttpDataCallBack on the thread of
 * a shared static Handler. Both post methods first check for an active network; without one they
 * post a failure, show a message box and send nothing. Otherwise the map becomes a UTF-8 form body
 * and the request is sent asynchronously, with success posting message 0 carrying the response
 * text and failure posting message 1 with a fixed error text. The handler unwraps the
 * HttpDataCallBackEntity and calls its success or fail method.
 */
package com.weldeno.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.callback.HttpDataCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpUntilImpl {
	
/**
 * Built without a Looper argument during class initialization, so it delivers on the thread that
 * first loads this class, which must have a Looper. Exceptions thrown by a callback are printed
 * and do not reach the looper.
 */
private static Handler mHandler = new Handler() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				HttpDataCallBackEntity entity = null;
				try {
					entity = (HttpDataCallBackEntity) msg.obj;
					entity.HttpSuccessCallBack();
				} catch (Exception e) {
					e.printStackTrace();;
				}
				break;
			case 1:
				HttpDataCallBackEntity entityFail = null;
				try {
					entityFail = (HttpDataCallBackEntity) msg.obj;
					entityFail.HttpFailCallBack();
				} catch (Exception e) {
					e.printStackTrace();
					e.getMessage();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 检查网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean checkConnection(Context context) { 
        ConnectivityManager connectivityManager = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        // No active network gives false; otherwise the active network's availability is returned.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
        if (activeNetInfo != null) 
        { 
         return activeNetInfo.isAvailable(); 
        } 
        return false; 
  }
	
	
	public static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Compares the type name with WIFI; any other type, or no network, gives false.
		if (activeNetInfo != null && activeNetInfo.getTypeName().equals("WIFI")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 将参数转换为post参数
	 * @param parms
	 * @return
	 */
	public static List<NameValuePair> setPostParams(HashMap<String, String> parms){
		// HashMap iteration order is unspecified, so form fields may go out in any order.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : parms.entrySet()) {    
			String Key = entry.getKey();
			String Value = entry.getValue();
			params.add(new BasicNameValuePair(Key, Value));
		}  
		return params;
		
	}
	
	public static List<NameValuePair> setPostParamsWeiXin(TreeMap<String, String> parms){
		// TreeMap iterates keys in ascending order, so fields go out sorted by name: keys b, a, c
		// are sent as a, b, c.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : parms.entrySet()) {    
			String Key = entry.getKey();
			String Value = entry.getValue();
			params.add(new BasicNameValuePair(Key, Value));
		}  
		return params;
		
	}
	
	/**
	 * 发送post请求
	 * @param url
	 * @param parms
	 * @param callBack 
	 */
	public static void postForUrlWeiXin(String url, final TreeMap<String, String> parms, final HttpDataCallBack callBack){
		// No request is made without a network; the failure still goes through the handler, so
		// callBack runs on the handler thread just as for a network error.
		if (!checkConnection(WELDENOInstace.Context)) {
			mHandler.obtainMessage(1,new HttpDataCallBackEntity("网络异常", callBack)).sendToTarget();
			CommonControl.MsgBoxShow("错误", "网络不佳或暂无网络，请检查网络连接.", WELDENOInstace.Context);
			return;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		if (parms!=null) {//拼接参数
			HttpEntity bodyEntity;
			// If UTF-8 is unsupported the error is printed and the request goes out with no body;
			// a null map also sends no body.
			try {
				bodyEntity = new UrlEncodedFormEntity(setPostParamsWeiXin(parms), "UTF-8");
				params.setBodyEntity(bodyEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Allows 60 seconds for connect and read, against 10 seconds in postForUrl.
		http.configTimeout(60000);
		http.configSoTimeout(60000);
		// Sets the library's HTTP cache expiry to 10*1000 ms, that is 10 seconds.
		http.configCurrentHttpCacheExpiry(10*1000);
		http.send(HttpRequest.HttpMethod.POST, url, params,
			    new RequestCallBack<String>() {
			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
				        mHandler.obtainMessage(0, new HttpDataCallBackEntity(responseInfo.result, callBack)).sendToTarget();
			        }
			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	// Every failure is reported with the same text; the HttpException and msg
			        	// are not passed on.
			        	mHandler.obtainMessage(1, new HttpDataCallBackEntity("网络异常", callBack)).sendToTarget();
			        }
		});
		
	}
	
	
	
	/**
	 * 发送post请求
	 * @param url
	 * @param parms
	 * @param callBack 
	 */
	public static void postForUrl(String url, final HashMap<String, String> parms, final HttpDataCallBack callBack){
		if (!checkConnection(WELDENOInstace.Context)) {
			mHandler.obtainMessage(1,new HttpDataCallBackEntity("网络异常", callBack)).sendToTarget();
			CommonControl.MsgBoxShow("错误", "网络不佳或暂无网络，请检查网络连接.", WELDENOInstace.Context);
			return;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		if (parms!=null) {//拼接参数
			HttpEntity bodyEntity;
			try {
				bodyEntity = new UrlEncodedFormEntity(setPostParams(parms), "UTF-8");
				params.setBodyEntity(bodyEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// 10-second connect and read timeouts, shorter than the 60 seconds of postForUrlWeiXin.
		http.configTimeout(10000);
		http.configSoTimeout(10000);
		http.configCurrentHttpCacheExpiry(10*1000);
		http.send(HttpRequest.HttpMethod.POST, url, params,
			    new RequestCallBack<String>() {
			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
				        Log.i("HttpContext", "====Result=====:"+responseInfo.result.toString());	
				        mHandler.obtainMessage(0, new HttpDataCallBackEntity(responseInfo.result, callBack)).sendToTarget();
			        }
			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	mHandler.obtainMessage(1, new HttpDataCallBackEntity("网络异常", callBack)).sendToTarget();
			        }
		});
		
	}
	

}
