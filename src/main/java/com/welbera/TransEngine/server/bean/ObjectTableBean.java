/*
 * Holds one row describing a stored object table: its object id and name, the period it covers,
 * its server and a version flag. Strings start as null and ints at 0.
 */
package com.welbera.TransEngine.server.bean;

/**
 * Description:元数据索引库表javabean
 */
public class ObjectTableBean {
	//对象编码
	private int object_id;
	//对模编码（中文）
	private String object_name_en;
	//表开始时间（分区开始时间）
	private String table_begin_time;
	//表结束时间（分区结束时间）
	private String table_end_time;
	//表要存的icm服务器
	private String icmserver;
	//是否带版本表
	private int version;
	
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
	public String getTable_begin_time() {
		return table_begin_time;
	}
	public void setTable_begin_time(String table_begin_time) {
		// The times are kept as text and never parsed, so their format and their order against the
		// end time are not checked.
		this.table_begin_time = table_begin_time;
	}
	public String getTable_end_time() {
		return table_end_time;
	}
	public void setTable_end_time(String table_end_time) {
		this.table_end_time = table_end_time;
	}
	public String getIcmserver() {
		return icmserver;
	}
	public void setIcmserver(String icmserver) {
		this.icmserver = icmserver;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
}
