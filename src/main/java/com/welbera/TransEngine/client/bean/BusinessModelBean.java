/*
 * Holds a business object's descriptive fields. They can be set one by one, or through
 * setBusiOtherInfoMap, which sends seven recognised keys (OBJECT_ID through DOC_FLAG) to typed
 * fields and stores every other key in a map created on first need. getBusiOtherInfoMap therefore
 * returns null until an unrecognised key arrives, and setBusiOtherInfoMap never puts recognised
 * keys into it.
 */
package com.welbera.TransEngine.client.bean;

import java.util.HashMap;
import java.util.Map;

public class BusinessModelBean {
	/*------大项目管理系统------项目号 */
	private String object_id;
	/*------大项目管理系统------项目中文名*/
	private String object_name_cn;	
	private String object_name_en;
	private String object_time;
	private String is_version;
	private String object_user;
	private String doc_flag;//客户端组件使用
	private Map<String,String> busiOtherInfoMap;
	public String getObject_id() {
		return object_id;
	}
	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}
	public String getObject_name_cn() {
		return object_name_cn;
	}
	public void setObject_name_cn(String object_name_cn) {
		this.object_name_cn = object_name_cn;
	}
	public String getObject_name_en() {
		return object_name_en;
	}
	public void setObject_name_en(String object_name_en) {
		this.object_name_en = object_name_en;
	}
	public String getObject_time() {
		return object_time;
	}
	public void setObject_time(String object_time) {
		this.object_time = object_time;
	}
	public String getIs_version() {
		return is_version;
	}
	public void setIs_version(String is_version) {
		this.is_version = is_version;
	}
	public String getObject_user() {
		return object_user;
	}
	public void setObject_user(String object_user) {
		this.object_user = object_user;
	}
	public String getDoc_flag() {
		return doc_flag;
	}
	public void setDoc_flag(String doc_flag) {
		this.doc_flag = doc_flag;
	}
	/**
	 * Returns the live map, not a copy, so a caller's changes are visible in this bean.
	 */
	public Map<String, String> getBusiOtherInfoMap() {
		return busiOtherInfoMap;
	}
	/**
	 * Matching is exact and case-sensitive, so "DOC_FLAG" sets doc_flag while "doc_flag" lands in
	 * the map. Calling again with the same key replaces the previous value.
	 */
	public void setBusiOtherInfoMap(String key,String value) {
		if("OBJECT_ID".equals(key)){
			setObject_id(value);
		}else if("OBJECT_NAME_CN".equals(key)){
			setObject_name_cn(value);
		}else if("OBJECT_NAME_EN".equals(key)){
			setObject_name_en(value);
		}else if("OBJECT_TIME".equals(key)){
			setObject_time(value);
		}else if("IS_VERSION".equals(key)){
			setIs_version(value);
		}else if("OBJECT_USER".equals(key)){
			setObject_user(value);
		}else if("DOC_FLAG".equals(key)){
			setDoc_flag(value);
		}else {
			if (this.busiOtherInfoMap == null) {
				this.busiOtherInfoMap = new HashMap<String, String>();
			}
			this.busiOtherInfoMap.put(key, value);
		}
	}
	
}
