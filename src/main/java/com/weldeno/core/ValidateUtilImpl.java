package com.weldeno.core;

import java.util.regex.Pattern;

/**
 * 正则表达式验证工具类
 */
public class ValidateUtilImpl {
	
	//单例对象
	private static ValidateUtilImpl instance;
	
	//正则表达式-账号
	public static final String REGEXP_ACCOUNT = "^[a-zA-Z0-9_]{5,12}$";	
	
	//正则表达式-密码
	public static final String REGEXP_PASSWORD = "^[\\S\\s]{6,20}$";
	
	//正则表达式-密保问题
	public static final String REGEXP_SECRET_QUESTION = "^(([\u4E00-\u9FA5]{1,5}))|[a-zA-Z0-9]{1,10}";	
	
	//正则表达式-手机号码
	public static final String REGEXP_MOBILE_PHONE = "^(1[0-9][0-9]|147|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|5|6|7|8|9])\\d{8}$";	
				
	//正则表达式-邮箱
	public static final String REGEXP_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		
	//正则表达式-QQ号
	public static final String REGEXP_QQ = "^[1-9][0-9]{4,}$";
	
	//正则表达式-身份证号码
	public static final String REGEXP_ID_CARD = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";

	//正则表达式-银行账户
	public static final String REGEXP_BANK_CARD = "^[0-9]{16,19}$";
	
	//正则表达式-短信验证码
	public static final String REGEXP_SMS_CODE = "[0-9]{6}";
	
	//正则表达式-信用卡有效期
	public static final String REGEXP_VALIDATE_CARD_TIME = "[0-9]{4}";
	
	//正则表达式-信用卡验证码
	public static final String REGEXP_CHECK_CODE = "[0-9]{3}";
	
	//正则表达式-中文名
	public static final String REGEXP_CHINESE_NAME = "[\u4E00-\u9FA5]{2,4}";
	
	/**
	 * 单例模式-获取可用的实例对象
	 * @return	实例对象
	 */
	public static ValidateUtilImpl singleton(){
    	if(instance == null)
    		instance = new ValidateUtilImpl();
    	return instance;
    }
	
	/**
     * 构造函数
     */
    private ValidateUtilImpl(){}
    
    /**
     * 判断对象是否为空
     * @param value 
     * @return true or false
     */
    public static boolean isEmpty(Object value){
    	return value == null || value.toString().length() == 0;
    }
	
    
    /**
     * 判断是否是账号
     * @param value 选项值
     * @return boolean 
     */      
    public static boolean matchAccount(String value) {
    	Pattern pt = Pattern.compile(REGEXP_ACCOUNT);
        return pt.matcher(value).matches();
    }
    
    /**
     * 判断是否是密码
     * @param value 选项值
     * @return boolean 
     */      
    public static boolean matchPWD(String value) {
    	if(isEmpty(value)) return false;
    	Pattern pt = Pattern.compile(REGEXP_PASSWORD);
        return pt.matcher(value).matches();
    }
	
	/**
	 * 密保问题
	 * @param value 密保问题
	 * @return boolean
	 */
	public static boolean matchSecretQuestion(String value){
		if(isEmpty(value)) return false;
		Pattern pt = Pattern.compile(REGEXP_SECRET_QUESTION);
        return pt.matcher(value).matches();
    }
    
    /**
     * 手机号码
     * @param value 手机号码
     * @return boolean
     */
    public static boolean matchMobilePhone(String value) {
    	if(isEmpty(value)) return false;
    	Pattern pt = Pattern.compile(REGEXP_MOBILE_PHONE);
        return pt.matcher(value).matches();
    }
    
    /**
     * 邮箱
     * @param value 邮箱
     * @return boolean
     */
    public static boolean matchEmail(String value) {
    	if(isEmpty(value)) return false;
    	Pattern pt = Pattern.compile(REGEXP_EMAIL);
        return pt.matcher(value).matches();
    }
    
    /**
     * QQ号
     * @param value QQ号
     * @return boolean
     */      
    public static boolean matchQQ(String value) {
    	if(isEmpty(value)) return false;
    	Pattern pt = Pattern.compile(REGEXP_QQ);
        return pt.matcher(value).matches();
    }
    
    /**
     * 身份证号码
     * @param value 身份证号码
     * @return boolean
     */      
    public static boolean matchIdCard(String value) {
    	if(isEmpty(value)) return false;
    	Pattern pt = Pattern.compile(REGEXP_ID_CARD);
        return pt.matcher(value).matches();
    }

    /**
     * 银行账户
     * @param value 银行账户
     * @return boolean
     */      
    public static boolean matchBankCard(String value) {
    	if(isEmpty(value)) return false;
    	Pattern pt = Pattern.compile(REGEXP_BANK_CARD);
        return pt.matcher(value).matches();
    }
    
    /**
     * 短信验证码
     * @param value 短信验证码
     * @return boolean
     */
    public static boolean matchSMSCode(String value){
    	if(isEmpty(value)) return false;
    	Pattern pt = Pattern.compile(REGEXP_SMS_CODE);
        return pt.matcher(value).matches();
    }
    
    /**
     * 信用卡有效期
     * @param value 信用卡有效期
     * @return boolean
     */
    public static boolean matchValidateCardTime(String value){
    	if(isEmpty(value)) return false;
    	Pattern pt = Pattern.compile(REGEXP_VALIDATE_CARD_TIME);
        return pt.matcher(value).matches();
    }
    
    /**
     * 安全码即信用卡验证码
     * @param value 安全码
     * @return boolean
     */
    public static boolean matchCheckCode(String value){
    	if(isEmpty(value)) return false;
    	Pattern pt = Pattern.compile(REGEXP_CHECK_CODE);
        return pt.matcher(value).matches();
    }
    
    /**
     * 中文名
     * @param value 中文名
     * @return boolean
     */
	public static boolean matchChineseName(String value){
		if(isEmpty(value)) return false;
		Pattern pt = Pattern.compile(REGEXP_CHINESE_NAME);
        return pt.matcher(value).matches();
    }

}
