/*
 * Holds three-letter operation codes for shelving in and out, add, update, delete, query and
 * administrator actions, as public static String fields.
 */
package com.welbera.TransEngine.util;

public class TokenCheckKey {
	/**
	 * 入架
	 */
	public static String CHECK_IN = "CIN";
	/**
	 * 出架
	 */
	public static String CHECK_OUT = "COT";
	
	/**
	 * 增加
	 */
	public static String ADD = "ADD";
	/**
	 * 更新
	 */
	public static String UPDATE = "UPD";
	/**
	 * 删除
	 */
	public static String DEL = "DEL";
	
	/**
	 * 查询
	 */
	public static String QUERY = "QUY";
	
	
	/**
	 * 管理员操作标识
	 */
	
	public static String MAK = "MAK";
}
