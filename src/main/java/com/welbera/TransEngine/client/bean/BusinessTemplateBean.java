/*
 * Holds a template description: id and name strings, a version flag, a list of AttributeBean for
 * the object itself, a list of index strings, and a map from string to AttributeBean lists. All
 * accessors store and return the given references as they are, with no defaults, so every field is
 * null until set.
 */
package com.welbera.TransEngine.client.bean;

import com.welbera.TransEngine.server.bean.AttributeBean;

import java.util.List;
import java.util.Map;

public class BusinessTemplateBean{
	private String id;
	private String object_name;
	private String object_cn_name;
	private String is_version;
	private List<AttributeBean> obj_attribute;
	private List<String> attribute_index;
	/**
	 * Each key maps to its own list. A key that is absent yields null from get, not an empty list.
	 */
	private Map<String,List<AttributeBean>> file_attribute;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getObject_name() {
		return object_name;
	}
	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}
	public String getObject_cn_name() {
		return object_cn_name;
	}
	public void setObject_cn_name(String object_cn_name) {
		this.object_cn_name = object_cn_name;
	}
	public String getIs_version() {
		return is_version;
	}
	public void setIs_version(String is_version) {
		this.is_version = is_version;
	}
	public List<AttributeBean> getObj_attribute() {
		return obj_attribute;
	}
	public void setObj_attribute(List<AttributeBean> obj_attribute) {
		this.obj_attribute = obj_attribute;
	}
	public List<String> getAttribute_index() {
		return attribute_index;
	}
	public void setAttribute_index(List<String> attribute_index) {
		this.attribute_index = attribute_index;
	}
	public Map<String, List<AttributeBean>> getFile_attribute() {
		return file_attribute;
	}
	public void setFile_attribute(Map<String, List<AttributeBean>> file_attribute) {
		this.file_attribute = file_attribute;
	}

}
