/*
 * Reads the raw resource named config as a Properties file and copies five keys into
 * WELDENOInstace.sEntity. Each value is trimmed, and AppID, AppUserID and AppSourceID are parsed
 * as int and Version as float. WELDENOInstace.Context must be set first.
 */
package com.weldeno.core;

import java.io.InputStream;
import java.util.Properties;

/**
 * 加载游戏配置文件 res/raw/config（key=value）
 */
public class LoadConfigImpl {

	public static void Init() {
		try {
			int id = WELDENOInstace.Context.getResources().getIdentifier("config", "raw",
					WELDENOInstace.Context.getPackageName());
			InputStream in = WELDENOInstace.Context.getResources().openRawResource(id);
			Properties config = new Properties();
			config.load(in);
			in.close();
			// Fields are set in order, so a missing or malformed key stops the copy at that point.
			// Earlier fields keep their new values, later ones stay unchanged, and the exception
			// is only printed.
			WELDENOInstace.sEntity.AppID = Integer.parseInt(config.getProperty("AppID").trim());
			WELDENOInstace.sEntity.AppKey = config.getProperty("AppKey").trim();
			WELDENOInstace.sEntity.AppUserID = Integer.parseInt(config.getProperty("AppUserID").trim());
			WELDENOInstace.sEntity.AppSourceID = Integer.parseInt(config.getProperty("AppSourceID").trim());
			WELDENOInstace.sEntity.Version = Float.parseFloat(config.getProperty("Version").trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
