/*
 * Carries one business model and the tables built for it: its English and Chinese names, a
 * document flag, and one attribute map per table. The parser test fills it from an OBJECT element
 * and its TABLE children.
 */
package com.welbera.TransEngine.client.bean;

import java.util.List;
import java.util.Map;

/**
 * 业务模型建的表
 */
public class BusinessModelTableBean {
	private String object_name_en;
	private String object_name_cn;
	private String docFlag;
	private List<Map<String,String>> tables;
	public String getObject_name_en() {
		return object_name_en;
	}
	public void setObject_name_en(String object_name_en) {
		this.object_name_en = object_name_en;
	}
	public String getObject_name_cn() {
		return object_name_cn;
	}
	public void setObject_name_cn(String object_name_cn) {
		this.object_name_cn = object_name_cn;
	}
	public String getDocFlag() {
		return docFlag;
	}
	public void setDocFlag(String docFlag) {
		this.docFlag = docFlag;
	}
	public List<Map<String, String>> getTables() {
		return tables;
	}
	public void setTables(List<Map<String, String>> tables) {
		this.tables = tables;
	}
}
