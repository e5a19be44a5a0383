/*
 * Holds one row relating an object to an attribute. Numeric columns and 0/1 flags are ints that
 * start at 0, while the string columns start as null. AttributeBean differs: its fields start as
 * empty strings and it keeps the length as text.
 */
package com.welbera.TransEngine.server.bean;

/**
 * Description:元数据属性表javabean
 */
public class ObjectAttributeRelBean {
	//对象编码
	private int object_id;
	//对象编码(中文对应好对象编码)
	private String object_name_en;
	//属性编码
	private String attribute_code;
	//属性类型
	private String attribute_type;
	//属性长度
	private int attribute_length;
	//属性默认值
	private String attribute_default;
	//属性是否允许为空
	private String attribute_isNull;
	//是否作为索引字段 0：不作为，1：作为
	private int is_index;
	//是否可版本管理 0：不能 1：能
	private int version;
	//是否为按表规则生成的字段 0:不是 1：是
	private int object_table_rule;
	//是否文件字段 0:不是 1：是
	private int doc_flag;
	
	public int getObject_id() {
		return object_id;
	}
	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}
	public String getObject_name_en() {
		return object_name_en;
	}
	public void setObject_name_en(String object_name_en) {
		this.object_name_en = object_name_en;
	}
	public String getAttribute_code() {
		return attribute_code;
	}
	public void setAttribute_code(String attribute_code) {
		this.attribute_code = attribute_code;
	}
	public String getAttribute_type() {
		return attribute_type;
	}
	public void setAttribute_type(String attribute_type) {
		this.attribute_type = attribute_type;
	}
	public int getAttribute_length() {
		return attribute_length;
	}
	public void setAttribute_length(int attribute_length) {
		// The length is an int here, while AttributeBean holds it as a String, so moving it
		// between the two needs a conversion.
		this.attribute_length = attribute_length;
	}
	public String getAttribute_default() {
		return attribute_default;
	}
	public void setAttribute_default(String attribute_default) {
		this.attribute_default = attribute_default;
	}
	public String getAttribute_isNull() {
		return attribute_isNull;
	}
	public void setAttribute_isNull(String attribute_isNull) {
		// Kept as a String, unlike the int flags, matching AttributeBean's attribute_isnull, which
		// checkFiled compares with "0" and isAddKey with "1".
		this.attribute_isNull = attribute_isNull;
	}
	public int getIs_index() {
		return is_index;
	}
	public void setIs_index(int is_index) {
		// There is no range check, so any int is stored, though the field comment documents only 0
		// and 1.
		this.is_index = is_index;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public int getObject_table_rule() {
		return object_table_rule;
	}
	public void setObject_table_rule(int object_table_rule) {
		this.object_table_rule = object_table_rule;
	}
	public int getDoc_flag() {
		return doc_flag;
	}
	public void setDoc_flag(int doc_flag) {
		this.doc_flag = doc_flag;
	}
}
