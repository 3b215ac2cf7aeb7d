/*
 * Holds the SDK's initialization data as plain public fields; IsInit and isStallNew are boxed
 * Booleans that start at false.
 */
package com.weldeno.entity;

/**
 * SDK基础数据类
 */
public class SDKInfoEntity{
	
	/*****SDK初始化创建数据***/ 
	public int AppID;
	public long DeviceID;
	public String AppKey;
	public int AppUserID;
	public int AppSourceID;
	public Boolean IsInit = false;
	public Boolean isStallNew = false;
	public float Version;
	public String DeviceNo;
	public boolean orentation;

}
