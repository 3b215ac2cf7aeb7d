/*
 * Holds a logged-in user's data. Each constructor fills only some of the fields; the rest keep
 * their initializers, mostly "" or false, with Money and ByMoney at "0". The three static flags
 * are shared by every instance and start at "-1". getMoney and getByMoeny decode Money and ByMoney
 * with CommonUntilImpl.DeBase64 and parse the result as a float.
 */
package com.weldeno.entity;

import com.weldeno.core.CommonUntilImpl;

/**
 * 用户基础信息实体类
 * 可以用于存储登陆的用户信息
 */
public class UserInfoEntity {
	
	/**
	 * Leaves every field at its initializer, so UserID is 0.
	 */
	public UserInfoEntity(){	
	}
	
	/**
	 * Sets only these seven fields; Mobile, Email, Money and the others keep their "" or "0"
	 * initializers.
	 */
	public UserInfoEntity(long id, String name, String pwd,String token, 
			String logindate, boolean isloginstate, boolean isPwdModifyFlag){	
		this.UserID = id;
		this.UserName = name;
		this.PassWord = pwd;
		this.Token = token;
		this.LoginDate = logindate;
		this.LoginState = isloginstate;
		this.pwdModifyFlag = isPwdModifyFlag;
	}
	/**
	 * showBy, SDKToken, nickName, isThree, Grow and Point are not parameters, so they keep their
	 * defaults.
	 */
	public UserInfoEntity(long id, String name, String password,String mobile,
			String QQ,String Email,String RealName,String IDNum,String ByMoney,
			String Money,String ServerNo,String RoleName,String Token,String QuesType,
			String logindate, boolean isloginstate, boolean isPwdModifyFlag){

		this.UserID = id;
		this.UserName = name; 		
		this.PassWord = password; 
		this.Mobile=mobile;
		this.QQ=QQ;
		this.Email=Email;
		this.RealName=RealName;
		this.IDNum=IDNum;
		this.ByMoney=ByMoney;
		this.Money=Money;
		this.ServerNo=ServerNo;
		this.RoleName=RoleName;
		this.Token = Token;
		this.QuesType=QuesType;
		this.LoginDate = logindate; 
		this.LoginState = isloginstate;
		this.pwdModifyFlag = isPwdModifyFlag;
	}
	
	//添加密保问题后flag的状态值  0：未添加  1：已添加
	public static String questionFlag = "-1";
	//添加邮箱后flag的状态值 0：未添加  1：已添加
	public static String emailFlag = "-1";
	//绑定或修改手机号后flag的状态值 0：未绑定  1：已绑定
	public static String phoneFlag = "-1";
	
	/**
	 * Grow and Point are boxed Floats with no initializer, so they stay null until they are
	 * assigned; unboxing them before then throws NullPointerException.
	 */
	public Float Grow;
	public Float Point;
	
	//用户id
	public long UserID = 0;
	//用户名
	public String UserName;
	//用户密码
	public String PassWord;
	//绑定的手机号
	public String Mobile = "";
	//绑定的QQ号
	public String QQ= "";
	//绑定的邮箱
	public String Email= "";
	//认证的真实姓名
	public String RealName= "";
	//认证的身份证号
	public String IDNum= "";
	//账户剩余平台币
	public String Money = "0";
	//账户剩余邦点
	public String ByMoney = "0";
	public boolean showBy = false;
	//绑定的区服ID
	public String ServerNo= "";
	//绑定的角色ID
	public String RoleName= "";
	//新版本返回的SDKToken
	public String SDKToken = "";
	//token
	public String Token = "";
	//密保问题类型，0：未填写密保信息 1：问题+答案 2：问题+答案+手机 3：手机
	public String QuesType= "";
	//最后的登陆时间
	public String LoginDate = "";
	//用户的是否在线状态
	public boolean LoginState = false;
	//是否是修改密码
	public boolean pwdModifyFlag = false;
	
	//微信登录成功后，存储的NickName
	public String nickName = "";
	//微信登陆成功后返回的是否有3234
	public String isThree = "";
	
	/**点数转化
	 * @return 点数
	 */
	public float getMoney()
	{
		// Float.valueOf accepts decimals, so a decoded "6.00" gives 6.0f here, unlike the int
		// parsing in the payment entities. Any failure returns 0.
		float monney = 0;
		try
		{
			monney = Float
					.valueOf(CommonUntilImpl.DeBase64(Money));
			return monney;
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	/**点数转化
	 * @return 点数
	 */
	public float getByMoeny()
	{
		// Follows the same decode-then-parse path as getMoney, applied to ByMoney.
		float Bymonney = 0;
		try
		{
			Bymonney = Float
					.valueOf(CommonUntilImpl.DeBase64(ByMoney));
			return Bymonney;
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
}
