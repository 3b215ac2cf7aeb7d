/*
 * Static helpers for the SDK: a device fingerprint and MD5 hex digests, second-resolution Unix
 * timestamps, a signed query string built from the shared SDK and user state, Base64 and telephony
 * helpers, a list of opened activities, and checks on a package looked up by a fixed name and on
 * the APK bundled in assets. GetDeviceNo, GetViewHttpParams and isNewVersion read the static
 * fields of WELDENOInstace directly. They therefore need CH_SDKInit, and for the user fields a
 * user entity, to have been set first. Activities registered with addActivity stay in one shared
 * static list that finishAllActivity walks.
 */
package com.weldeno.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 公用类
 */
public class CommonUntilImpl {
    private static final String TAG="CommonUntilImpl";
	/**
	 * 获取设备标识码 ： Android ID + 设备ID + SIM序列号 组成UUID 然后MD5
	 */
	public static String GetDeviceNo() {
		// Reads WELDENOInstace.Context, so this throws NullPointerException before CH_SDKInit has
		// set it.
		final TelephonyManager tm = (TelephonyManager) WELDENOInstace.Context
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null identifier into the text "null", so a missing ID
		// still hashes to a fixed value.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(WELDENOInstace.Context
						.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The Android ID hash fills the high 64 bits. The device ID hash is shifted into the upper
		// half of the low 64 bits and ORed with the SIM serial hash. The UUID text is then
		// MD5-hashed into 32 uppercase hex characters.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		// 这里一般不会为空。
		return GetMD5Code(deviceId);
	}

	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xf0 and 0x0f before indexing avoids sign extension: byte -1 (0xFF)
			// gives "FF" and byte 0x0A gives "0A".
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		Log.i("Sign", sb.toString()); //MD5
		return sb.toString();
	}

	/**
	 * <p>
	 * 获取MD5码
	 * </p>
	 */
	public static String GetMD5Code(String s) {
		// Stays "" if the digest cannot be computed.
		String ResultString = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			ResultString = toHexString(messageDigest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ResultString;
	}

	/**
	 * <p>
	 * 获取Unix时间戳
	 * </p>
	 */
	public static String GetNowUnixTime() {
		String ResultString = "0";
		try {
			Timestamp appointTime = Timestamp.valueOf(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(new Date()));

			SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = df.parse(String.valueOf(appointTime));
			long ts_date = date.getTime();
			// Formatting and reparsing drops the milliseconds, and the first ten digits of the
			// 13-digit millisecond count are the whole seconds; any failure leaves "0".
			ResultString = String.valueOf(ts_date).substring(0, 10);
		} catch (Exception e) {
		}

		return ResultString;
	}

	/**
	 * <p>
	 * Unix时间戳转日期
	 * </p>
	 */
	public String UnixTimeToDate(String time, String formats) {
		String ResultString = "";
		try {
			// time is in seconds and is multiplied by 1000 for Date; a non-numeric time or an
			// invalid pattern yields "".
			Long t = Long.parseLong(time);
			t = t * 1000;
			SimpleDateFormat sdf = new SimpleDateFormat(formats);
			ResultString = sdf.format(new Date(t));
		} catch (Exception e) {
		}
		return ResultString;
	}

	/**
	 * <p>
	 * 获取参数信息
	 * </p>
	 */
	public static String GetViewHttpParams() {
		long UserID = WELDENOInstace.uEntity.UserID;
		String UserName = WELDENOInstace.uEntity.UserName;
		String TimeTick = CommonUntilImpl.GetNowUnixTime();
		String Params = "AppID=" + WELDENOInstace.sEntity.AppID + "&";
		Params += "UserID=" + WELDENOInstace.sEntity.AppUserID + "&";
		Params += "SourceID=" + WELDENOInstace.sEntity.AppSourceID + "&";
		Params += "PUserID=" + UserID + "&";
		Params += "PUserName=" + UserName + "&";
		Params += "Times=" + TimeTick + "&";
		// Sign is the MD5 of AppID, AppUserID and SourceID concatenated, then the user ID and name
		// when a user is present, then the timestamp and AppKey. With IDs 1, 2 and 3, no user, and
		// time T, it hashes "123" + T + AppKey. The parameter string always carries PUserID and
		// PUserName even when they are left out of the signature.
		String Sign = String.valueOf(WELDENOInstace.sEntity.AppID);
		Sign += String.valueOf(WELDENOInstace.sEntity.AppUserID);
		Sign += String.valueOf(WELDENOInstace.sEntity.AppSourceID);
		if (UserID > 0 && UserName != "") {
			Sign += String.valueOf(UserID);
			Sign += UserName;
		}
		Sign += TimeTick;
		Sign = CommonUntilImpl.GetMD5Code(Sign
				+ WELDENOInstace.sEntity.AppKey);
		Params += "Sign=" + Sign;
		return Params;
	}

	/**
	 * <p>
	 * 字符串UTF-8编码
	 * </p>
	 */
	public static String ToUtf8(String str) {
		String ResultString = "";
		try {
			// Encoding to UTF-8 and decoding with UTF-8 returns the same text; a null str ends in
			// the catch and gives "".
			ResultString = new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (Exception e) {
		}
		return ResultString;
	}

	/**
	 * <p>
	 * 获取手机号码
	 * </p>
	 */
	public static String GetPhoneNum(Activity activity) {
		String ResultString = "";
		try {
			TelephonyManager tManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Drops the first three characters of the line number; a null number or one shorter
			// than three characters ends in the catch and returns "".
			ResultString = tManager.getLine1Number().substring(3);
		} catch (Exception e) {
		}
		return ResultString;
	}

	/**
	 * Base64加密
	 */
	public static String EnBase64(String s) {
		// NO_WRAP keeps the output on one line; the input bytes come from the platform default
		// charset.
		return new String(android.util.Base64.encode(s.getBytes(),
				android.util.Base64.NO_WRAP));
	}

	/**
	 * Base64解密
	 */
	public static String DeBase64(String s) {
		return new String(android.util.Base64.decode(s,
				android.util.Base64.DEFAULT));
	}
	

	
	private static ArrayList<Activity> list=new ArrayList<Activity>(); 
	public static void addActivity(Activity activity) { 
	        list.add(activity); 
	} 
	
	public static void finishAllActivity() { 
		Log.d(TAG, "open activity num: "+list.size());
		if(list.size()>0){
			// Finishes each non-null registered activity in the order it was added.
			for (Activity activity : list) { 
				if (activity != null) {  
					Log.d(TAG, "object: "+activity);
				   activity.finish(); 
				}
			} 
		}
	} 
	
	
	/**
	 * 判断某个应用程序是否安装了
	 */
	public static boolean isInstalled(Context context, String packagename) {
		boolean hasInstalled = false;
		try {
			// Looks up a fixed package name and returns true only when packagename equals it; if
			// that package is absent, NameNotFoundException gives false.
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.ixdevel.games.apps", 0);

			if (pi.packageName.equals(packagename)) {
				hasInstalled = true;
			} else {
				hasInstalled = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			hasInstalled = false;
		}
		return hasInstalled;
	}
	public static String getApkVersion(Context mContext){
		String version = "";
		AssetManager assetManager = mContext.getAssets();
		try {
			String[] files = assetManager.list("Apk");

			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					// Takes the version from asset names under Apk that have an underscore and a
					// dot after the first character. For example, "app_9.apk" gives the last part
					// "9.apk" and then "9". When several files match, the last one listed wins; no
					// match or a listing error returns "".
					if (files[i].indexOf("_") > 0
							&& files[i].indexOf(".") > 0) {
						Log.i("tester", "===banben文件名"+files[i]);
						String[] split = files[i].split("_");
						Log.i("tester", split[1]+"==" + split[split.length-1]);
						if (split.length > 0) {
							String lastPart = split[split.length-1];

							if (lastPart.indexOf(".") > 0) {
								String[] split2 = lastPart.split("\\.");
								
								Log.i("tester", split2.length+"===" +split2[0]);
								version = split2[0];
							}

						}
					}
				}
			}
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		return version;
	}
	/**
	 * 判断是否有新版本的应用
	 */
	public static boolean isNewVersion(){
		boolean isNewVersion = false;
		PackageManager pm = WELDENOInstace.Context.getPackageManager();
		// 获取已安装应用列表
		List<PackageInfo> infos = pm.getInstalledPackages(0);
		for(PackageInfo pInfo : infos){
			if(pInfo.packageName.equals("com.ixdevel.games.apps")){
				Log.i("tester", "app的版本号"+pInfo.versionCode+"apk的"+getApkVersion(WELDENOInstace.Context));
				// Returns true only when the fixed package is installed with versionCode 9 or
				// higher; the bundled APK version is only logged.
				if(pInfo.versionCode >= 9){
					isNewVersion = true;
				}
				break;
			}
		}
		return isNewVersion;
	}
	
	static public void Installed(String FileName, Activity mActivity) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		// Unlike AssetsAccessUtil.Installed, this builds the URI with Uri.fromFile and adds no
		// NEW_TASK flag, so the installer starts within mActivity's task.
		i.setDataAndType(Uri.fromFile(new File(FileName)),
				"application/vnd.android.package-archive");
		mActivity.startActivity(i);
	}
	
	/**
	 * Same computation as GetNowUnixTime: whole seconds as a ten-digit string, or "0" on failure.
	 */
	public static String Time() {
		String ResultString = "0";
		try {
			Timestamp appointTime = Timestamp.valueOf(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(new Date()));

			SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = df.parse(String.valueOf(appointTime));
			long ts_date = date.getTime();
			ResultString = String.valueOf(ts_date).substring(0, 10);
		} catch (Exception e) {
		}

		return ResultString;
	}
}
