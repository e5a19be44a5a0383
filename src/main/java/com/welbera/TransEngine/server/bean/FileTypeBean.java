/*
 * Collects file-type attributes into a map that setFileTypeAttr creates on first use, alongside an
 * operation string.
 */
package com.welbera.TransEngine.server.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:存放文件类型表相关javabean
 */
public class FileTypeBean {
	//存放文件类型表中的所有数据
	private Map map = null;
	//存放当前配置中文件类型的操作方法如：拷贝（Copy），引用（KILL），转移(Move),反写#part1#(Write1)
	private String option = "";
	
	public void setFileTypeAttr(String key,String value){
		if(map == null){
			map = new HashMap();
		}
		map.put(key, value);
	}
	
	public String getFileTypeByName(String fileType){
		// Needs at least one setFileTypeAttr call first, since map starts null; a missing key
		// yields the text "null".
		return String.valueOf(map.get(fileType));
	}
	
	public Map getFileTypeS(){
		return map;
	}
	public void setOption(String option) {
		this.option = option;
	}
	
	public String getOption() {
		return option;
	}
}
