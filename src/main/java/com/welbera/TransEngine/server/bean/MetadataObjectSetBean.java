/*
 * Holds one row of the object table as plain strings. Each field starts as an empty string, so
 * getters never return null unless a setter was given null. Two derived getters turn string flags
 * into booleans, and they default in opposite directions.
 */
package com.welbera.TransEngine.server.bean;

/**
 * Description:对应元数据索引库元数据表。
 */
public class MetadataObjectSetBean {
	// 对象编码
	private String OBJECT_ID = "";
	// 对象名称中文
	private String OBJECT_NAME_CN = "";
	// 对象名称英文
	private String OBJECT_NAME_EN = "";
	// 对象表规则
	private String OBJECT_TABLE_RULE = "";
	// 父对应编码
	private String F_OBJECT_ID = "";
	// 创建时间
	private String OBJECT_TIME = "";
	// 创建用户
	private String OBJECT_USER = "";
	// 状态 00 正常使用 99 禁用
	private String OBJECT_STATE = "";
	// 版本控制标识 0无 1有
	private String IS_VERSION = "";
	// 文件表规则 0无 1有
	private String FILE_TABLE_RULE = "";
	// 在线规则
	private String ONLINE_RULE = "";
	// 准在线规则
	private String NEARLINE_RULE = "";
	// 准在线存储位置
	private String NEARLINE_LOCATION = "";
	// 档案模式，0：有纸档案 1：无纸档案
	private String DOC_FLAG = "";
	//是否参与文本校验
	private String IS_TEXT_SEARCH = "";

	public String getOBJECT_ID() {
		return OBJECT_ID;
	}

	/**
	 * Setters store the argument as given, including null, with no trimming or validation.
	 */
	public void setOBJECT_ID(String object_id) {
		OBJECT_ID = object_id;
	}

	public String getOBJECT_NAME_CN() {
		return OBJECT_NAME_CN;
	}

	public void setOBJECT_NAME_CN(String object_name_cn) {
		OBJECT_NAME_CN = object_name_cn;
	}

	public String getOBJECT_NAME_EN() {
		return OBJECT_NAME_EN;
	}

	public void setOBJECT_NAME_EN(String object_name_en) {
		OBJECT_NAME_EN = object_name_en;
	}

	public boolean getTableRule() {// 为1 为||T结尾
		// Only the exact text "0" gives false, so an unset field ("") or null counts as the table
		// rule being on.
		if("0".equals(OBJECT_TABLE_RULE)){
			return false;
		}else{
			return true;
		}
	}
	
	public String getOBJECT_TABLE_RULE() {
		return OBJECT_TABLE_RULE;
	}

	public void setOBJECT_TABLE_RULE(String object_table_rule) {
		OBJECT_TABLE_RULE = object_table_rule;
	}

	public String getF_OBJECT_ID() {
		return F_OBJECT_ID;
	}

	public void setF_OBJECT_ID(String f_object_id) {
		F_OBJECT_ID = f_object_id;
	}

	public String getOBJECT_TIME() {
		return OBJECT_TIME;
	}

	public void setOBJECT_TIME(String object_time) {
		OBJECT_TIME = object_time;
	}

	public String getOBJECT_USER() {
		return OBJECT_USER;
	}

	public void setOBJECT_USER(String object_user) {
		OBJECT_USER = object_user;
	}

	public String getOBJECT_STATE() {
		return OBJECT_STATE;
	}

	public void setOBJECT_STATE(String object_state) {
		OBJECT_STATE = object_state;
	}

	/**
	 * Returned as stored; unlike MetadataObjBean.getIsVersionBoolean, nothing here converts it to
	 * a boolean.
	 */
	public String getIS_VERSION() {
		return IS_VERSION;
	}

	public void setIS_VERSION(String is_version) {
		IS_VERSION = is_version;
	}

	public String getFILE_TABLE_RULE() {
		return FILE_TABLE_RULE;
	}

	public void setFILE_TABLE_RULE(String file_table_rule) {
		FILE_TABLE_RULE = file_table_rule;
	}

	public String getONLINE_RULE() {
		return ONLINE_RULE;
	}

	public void setONLINE_RULE(String online_rule) {
		ONLINE_RULE = online_rule;
	}

	public String getNEARLINE_RULE() {
		return NEARLINE_RULE;
	}

	public void setNEARLINE_RULE(String nearline_rule) {
		NEARLINE_RULE = nearline_rule;
	}

	public String getNEARLINE_LOCATION() {
		return NEARLINE_LOCATION;
	}

	public void setNEARLINE_LOCATION(String nearline_location) {
		NEARLINE_LOCATION = nearline_location;
	}

	public String getDOC_FLAG() {
		return DOC_FLAG;
	}

	public void setDOC_FLAG(String doc_flag) {
		DOC_FLAG = doc_flag;
	}

	public String getIS_TEXT_SEARCH() {
		return IS_TEXT_SEARCH;
	}

	/**
	 * Whatever is stored here drives getIsTextIndex, so values such as " 1" or "Y" read as false.
	 */
	public void setIS_TEXT_SEARCH(String is_text_search) {
		IS_TEXT_SEARCH = is_text_search;
	}

	public boolean getIsTextIndex() {
		// Only the exact text "1" gives true, so an unset field ("") or null means no text search.
		// getTableRule is the opposite, where an unset field means true.
		if("1".equals(IS_TEXT_SEARCH)){
			return true;
		}else{
			return false;
		}
	}
}
