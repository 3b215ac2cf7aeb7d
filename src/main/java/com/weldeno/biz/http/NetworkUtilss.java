/*
 * Network helpers: availability is handed to HttpUntilImpl.checkConnection, and the local address
 * is found by scanning the network interfaces.
 */
package com.weldeno.biz.http;

import android.content.Context;

import com.weldeno.core.HttpUntilImpl;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public class NetworkUtilss {

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		return HttpUntilImpl.checkConnection(context);
	}

	/**
	 * 获取本机IPv4地址，没有外部地址时返回127.0.0.1
	 */
	public static String getLocalIp(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// Returns the first non-loopback IPv4 address in interface order and skips IPv6. If
			// none is found, or the scan throws, the loopback text below is returned.
			while (interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}
}
